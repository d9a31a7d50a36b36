/*
 * checks the pattern StandardLayout picks from system properties: the default shape, a full
 * replacement through logging.format, and colour through logging.highlight. The pattern is fixed
 * when a layout is built, as getPattern on an unstarted layout shows, so format() builds and
 * starts a new one after each test sets its properties.
 */
package net.dortefen.xlog;

import static org.junit.Assert.*;

import java.util.Map;
import java.util.Properties;

import org.junit.After;
import org.junit.Test;

import ch.qos.logback.classic.Level;
import ch.qos.logback.classic.LoggerContext;
import ch.qos.logback.classic.spi.LoggingEvent;

public class StandardLayoutTest {
  private final Properties saved = (Properties) System.getProperties().clone();

  @After
  public void restoreProperties() {
    System.setProperties(saved);
  }

  // format one event with a new layout, as the system properties stand
  private static String format() {
    LoggerContext context = new LoggerContext();
    StandardLayout layout = new StandardLayout();
    layout.setContext(context);
    layout.start();
    // the logger name is long enough to show the default pattern shortening it to c.m.Foo
    LoggingEvent event = new LoggingEvent(null, context.getLogger("com.myapp.Foo"), Level.INFO, "hello", null, null);
    event.setThreadName("worker");
    // the event carries its own MDC map here, so no XLog context is involved
    event.setMDCPropertyMap(Map.of("user", "ada"));
    return layout.doLayout(event);
  }

  @Test
  public void defaultShapeShowsTheContextInBraces() {
    String line = format();
    // the level is padded to five characters, so INFO plus the separator gives two spaces, and the
    // line ends with a line separator matched by \R
    assertTrue(line, line.matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d,\\d{3} \\[worker\\] INFO  c.m.Foo \\{user=ada\\} - hello \\R"));
  }

  @Test
  public void loggingFormatReplacesThePattern() {
    System.setProperty("logging.format", "%level %logger: %message");
    // the custom pattern has no newline, so the output is exactly the pattern's text
    assertEquals("INFO com.myapp.Foo: hello", format());
  }

  @Test
  public void highlightColoursTheDefaultPatternOnly() {
    System.setProperty("logging.highlight", "true");
    assertTrue(new StandardLayout().getPattern().contains(" %highlight(%-5level) "));
    // only the padded level sits inside the colour codes; the logger, context and message stay
    // plain
    assertTrue(format().contains("\u001b[34mINFO \u001b[0;39m c.m.Foo {user=ada} - hello"));

    System.setProperty("logging.format", "%level %message");
    // with logging.format set, highlight has no effect and the pattern is returned verbatim
    assertEquals("%level %message", new StandardLayout().getPattern());
  }
}
