package net.dortefen.xlog;

import ch.qos.logback.classic.Level;
import ch.qos.logback.classic.Logger;
import ch.qos.logback.classic.LoggerContext;
import ch.qos.logback.classic.spi.Configurator;
import ch.qos.logback.classic.spi.ILoggingEvent;
import ch.qos.logback.core.ConsoleAppender;
import ch.qos.logback.core.Layout;
import ch.qos.logback.core.encoder.LayoutWrappingEncoder;
import ch.qos.logback.core.spi.ContextAwareBase;
import ch.qos.logback.core.util.StatusPrinter;

/**
 * Configures logback programmatically with one console appender using StandardLayout. The root
 * level comes from logging.level, and single loggers can be overridden through
 * logging.level.<name> properties.
 */
public class BasicConfigurator extends ContextAwareBase implements Configurator {

  // this property is used specify the global root logging level
  private static final String LEVEL_PROPERTY = "logging.level"; // logging.level

  // this property is used to specify individual logger levels
  // -Dlogging.level.<logger_name>=<level>
  // example: -Dlogging.level.com.myapp.Foo=DEBUG

  static {
    if (XLog.isDebugEnabled())
      System.out.println("- creating " + BasicConfigurator.class.getName());
  }

  /**
   * An unset or unrecognised logging.level value falls back to INFO.
   */
  public void configure(LoggerContext context) {
    addInfo("Setting up default XLog configuration in " + this.getClass().getName());

    if (XLog.isDebugEnabled()) StatusPrinter.print(context);

    // create a log format layout
    Layout<ILoggingEvent> layout = new StandardLayout();
    // The context is set before start() so that start-up status messages are recorded in this
    // context.
    layout.setContext(context);
    layout.start();

    // encoder for the layout
    LayoutWrappingEncoder<ILoggingEvent> encoder = new LayoutWrappingEncoder<>();
    encoder.setContext(context);
    encoder.setLayout(layout);

    // create a console appender
    ConsoleAppender<ILoggingEvent> ca = new ConsoleAppender<>();
    ca.setContext(context);
    ca.setName("console");
    ca.setEncoder(encoder);
    // Logback appenders that are not started drop events, so this must run before the appender
    // receives any events.
    ca.start();

    // create a logback specific (LB) root logger instance
    Logger rootLogger = context.getLogger(Logger.ROOT_LOGGER_NAME);
    rootLogger.addAppender(ca);

    // set the default root log level with the following precedence:
    // 1. logging.level system property (-Dlogging.level=DEBUG)
    // 2. default to INFO
    rootLogger.setLevel(Level.toLevel(System.getProperty(LEVEL_PROPERTY), Level.INFO));
    if (XLog.isDebugEnabled()) System.out.println("- default logging level: " + rootLogger.getLevel());

    // override the level of individual loggers (e.g. com.foo.Bar) from logging.level.<name> properties
    processLoggerLevelProperties(context);
    // Status is dumped only when errors or warnings were recorded while configuring.
    StatusPrinter.printInCaseOfErrorsOrWarnings(context);
  }

  private void processLoggerLevelProperties(LoggerContext context) {

    // get all system properties that begin with logging.level.
    String levelPropertyPrefix = "logging.level.";
    // Each matching property sets one logger independently, so the unspecified property order does
    // not matter. The trailing dot in the prefix keeps logging.level itself out of this loop.
    System.getProperties().stringPropertyNames().forEach(propName -> {
      if (propName.startsWith(levelPropertyPrefix))  {

        // get the logger name and level
        String loggerName = propName.substring(levelPropertyPrefix.length());
        String levelStr = System.getProperty(propName);
        // An unrecognised level string yields null, which makes the logger inherit its parent's
        // level.
        Level level = Level.toLevel(levelStr, null);

        // create the logger and set the level
        Logger logger = context.getLogger(loggerName);
        // getLogger creates the logger if it does not exist yet.
        logger.setLevel(level);
        if (XLog.isDebugEnabled()) System.out.printf("- %s logging level: %s \n", loggerName, level);
      }
    });
  }
}
