/*
 * checks that BasicConfigurator sets up logback from system properties: the root logger gets a
 * console appender with a StandardLayout and level INFO, logging.level changes the root level, and
 * logging.level.<name> sets only the named logger. The first test reads the global context, which
 * logback configured itself on first use, while the others call configure() for a fresh context so
 * that properties set just before are read.
 */
package net.dortefen.xlog;

import static org.junit.Assert.*;

import java.util.Properties;

import org.junit.After;
import org.junit.Test;
import org.slf4j.LoggerFactory;

import ch.qos.logback.classic.Level;
import ch.qos.logback.classic.Logger;
import ch.qos.logback.classic.LoggerContext;
import ch.qos.logback.core.ConsoleAppender;
import ch.qos.logback.core.encoder.LayoutWrappingEncoder;

public class BasicConfiguratorTest {
  /**
   * JUnit makes a new instance for each test method, so this clone holds the properties as they
   * stood before that test ran
   */
  private final Properties saved = (Properties) System.getProperties().clone();

  @After
  public void restoreProperties() {
    // the clone replaces the whole property set, so keys a test added are gone too
    System.setProperties(saved);
  }

  // configure a fresh context the way logback does
  private static LoggerContext configure() {
    LoggerContext context = new LoggerContext();
    BasicConfigurator configurator = new BasicConfigurator();
    configurator.setContext(context);
    configurator.configure(context);
    return context;
  }

  @Test
  public void logbackRunsItOnFirstUse() {
    // this context was not built by configure(), so the test only passes if logback found the
    // configurator itself and no logging.level was set at startup
    LoggerContext context = (LoggerContext) LoggerFactory.getILoggerFactory();
    Logger root = context.getLogger(Logger.ROOT_LOGGER_NAME);
    ConsoleAppender<?> console = (ConsoleAppender<?>) root.getAppender("console");
    assertTrue(((LayoutWrappingEncoder<?>) console.getEncoder()).getLayout() instanceof StandardLayout);
    assertEquals(Level.INFO, root.getLevel());
  }

  @Test
  public void rootLevelComesFromLoggingLevel() {
    System.setProperty("logging.level", "DEBUG");
    assertEquals(Level.DEBUG, configure().getLogger(Logger.ROOT_LOGGER_NAME).getLevel());

    System.setProperty("logging.level", "LOUD");
    // an unknown level name falls back to INFO instead of failing
    assertEquals(Level.INFO, configure().getLogger(Logger.ROOT_LOGGER_NAME).getLevel());
  }

  @Test
  public void loggerLevelComesFromItsOwnProperty() {
    System.setProperty("logging.level.com.myapp.Foo", "WARN");
    LoggerContext context = configure();
    assertEquals(Level.WARN, context.getLogger("com.myapp.Foo").getLevel());
    // the parent keeps a null level and so inherits from the root; the property reaches only the
    // exact logger name
    assertNull(context.getLogger("com.myapp").getLevel());
    assertEquals(Level.INFO, context.getLogger(Logger.ROOT_LOGGER_NAME).getLevel());
  }
}
