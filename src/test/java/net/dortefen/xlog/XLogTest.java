/*
 * checks that XLog logs under the calling class at each level, attaches throwables, and copies its
 * context into each event's MDC map. Before each test a ListAppender on the global root logger
 * collects events in order, and this class's logger is opened to TRACE so low levels get through
 * whatever the root level is. After each test the appender is detached, the level reset and the
 * context cleared so nothing carries into the next test.
 */
package net.dortefen.xlog;

import static org.junit.Assert.*;

import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.slf4j.LoggerFactory;

import ch.qos.logback.classic.Level;
import ch.qos.logback.classic.Logger;
import ch.qos.logback.classic.LoggerContext;
import ch.qos.logback.classic.spi.ILoggingEvent;
import ch.qos.logback.core.read.ListAppender;

public class XLogTest {
  private final LoggerContext context = (LoggerContext) LoggerFactory.getILoggerFactory();
  /**
   * the appender keeps events in its public list in arrival order, and must be started before it
   * records anything
   */
  private final ListAppender<ILoggingEvent> events = new ListAppender<>();

  @Before
  public void catchEvents() {
    // catch every event on the root logger, this class's logger open to all levels
    events.start();
    context.getLogger(Logger.ROOT_LOGGER_NAME).addAppender(events);
    // the level goes on this logger, not the root, so events still reach the root appender while
    // other loggers keep their levels
    context.getLogger(XLogTest.class).setLevel(Level.TRACE);
  }

  @After
  public void release() {
    context.getLogger(Logger.ROOT_LOGGER_NAME).detachAppender(events);
    // a null level makes the logger inherit from its parent again
    context.getLogger(XLogTest.class).setLevel(null);
    XLog.context().clear();
  }

  private ILoggingEvent last() {
    // throws if nothing was logged, so call it only after a log call
    return events.list.get(events.list.size() - 1);
  }

  @Test
  public void logsUnderTheCallingClassAtEachLevel() {
    XLog.trace("t");
    XLog.tracef("t%d", 1);
    XLog.debug("d");
    XLog.debugf("d%d", 2);
    XLog.info("i");
    XLog.infof("i%s", "3");
    XLog.warn("w");
    XLog.warnf("w%d", 4);
    XLog.error("e");
    XLog.errorf("e%d", 5);
    XLog.fatal("f");
    XLog.fatalf("f%d", 6);

    // each level has a plain and an f-form call, so levels[i / 2] matches texts[i]; fatal maps to
    // ERROR, so the last two entries repeat it, e.g. i = 11 gives index 5, ERROR
    Level[] levels = {Level.TRACE, Level.DEBUG, Level.INFO, Level.WARN, Level.ERROR, Level.ERROR};
    String[] texts = {"t", "t1", "d", "d2", "i", "i3", "w", "w4", "e", "e5", "f", "f6"};
    assertEquals(texts.length, events.list.size());
    for (int i = 0; i < texts.length; i++) {
      ILoggingEvent event = events.list.get(i);
      // the logger name is the caller's class, not XLog's own
      assertEquals(XLogTest.class.getName(), event.getLoggerName());
      assertEquals(levels[i / 2], event.getLevel());
      assertEquals(texts[i], event.getFormattedMessage());
    }
  }

  @Test
  public void throwableFormsCarryTheThrowable() {
    Exception e = new IllegalStateException("broken");
    XLog.warn(e);
    XLog.warn("w", e);
    XLog.error(e);
    XLog.error("e", e);
    XLog.fatal(e);
    XLog.fatal("f", e);

    // the forms taking only a throwable use its message, "broken", as the text
    String[] texts = {"broken", "w", "broken", "e", "broken", "f"};
    assertEquals(texts.length, events.list.size());
    for (int i = 0; i < texts.length; i++) {
      ILoggingEvent event = events.list.get(i);
      // two warn calls come first; error and fatal both give ERROR
      assertEquals(i < 2 ? Level.WARN : Level.ERROR, event.getLevel());
      assertEquals(texts[i], event.getFormattedMessage());
      assertEquals(IllegalStateException.class.getName(), event.getThrowableProxy().getClassName());
    }
  }

  @Test
  public void contextShowsInTheEvents() {
    XLog.context().add("user", "ada");
    XLog.context().load(Map.of("job", 7, "step", "load"));
    XLog.info("all");
    // non-string values come out as strings, so job 7 becomes "7"
    assertEquals(Map.of("user", "ada", "job", "7", "step", "load"), last().getMDCPropertyMap());

    XLog.context().remove("job");
    XLog.info("removed");
    assertEquals(Map.of("user", "ada", "step", "load"), last().getMDCPropertyMap());

    XLog.context().clear();
    XLog.info("cleared");
    assertTrue(last().getMDCPropertyMap().isEmpty());
  }

  @Test(expected = NullPointerException.class)
  public void loadOfNullThrows() {
    // load does not ignore a null map; it throws
    XLog.context().load(null);
  }
}
