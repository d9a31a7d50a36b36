/*
 * Builds the logback pattern for console output. The constructor takes it from the logging.format
 * system property, or DEFAULT_FORMAT if that is unset. When logging.highlight is true,
 * getHighlightFormat colors the level, but only for the default pattern. The result goes to
 * PatternLayout through setPattern.
 */
package net.dortefen.xlog;

import ch.qos.logback.classic.PatternLayout;

public class StandardLayout extends PatternLayout {
  private static final String PREFIX = "%date [%thread]";
  private static final String LEVEL  = "%-5level";
  private static final String SUFFIX = "%logger{1} {%mdc} - %message %n";

  /**
   * Expands to "%date [%thread] %-5level %logger{1} {%mdc} - %message %n".
   */
  protected static final String DEFAULT_FORMAT = String.format("%s %s %s", PREFIX, LEVEL, SUFFIX);

  // specify a custom logging format
  // ex: -Dlogging.format=%date %-5level %logger{1} - %message %n
  private static final String FORMAT_PROPERTY = "logging.format";

  // enables highlighting of the level (default format only)
  protected static final String USE_HIGHLIGHT_PROPERTY = "logging.highlight";

  static {
    if (XLog.isDebugEnabled())
      System.out.println("- creating " + StandardLayout.class.getName());
  }

  public StandardLayout() {

    // select the best log format
    String format = System.getProperty(FORMAT_PROPERTY, DEFAULT_FORMAT);
    if (XLog.isDebugEnabled()) System.out.println("- logging format: " + format);

    boolean useHighlight = Boolean.getBoolean(USE_HIGHLIGHT_PROPERTY);
    if (useHighlight) {
      format = getHighlightFormat(format);
    }
    super.setPattern(format);
  }

  private String getHighlightFormat(final String format) {
    String _format = format;

    // Plain string equality, so a logging.format value spelled exactly like the default is
    // highlighted too.
    if (DEFAULT_FORMAT.equals(format)) {
      // The doubled %% comes out of String.format as a single %, giving "%date [%thread]
      // %highlight(%-5level) %logger{1} {%mdc} - %message %n".
      _format = String.format("%s %%highlight(%s) %s", PREFIX, LEVEL, SUFFIX);
      System.out.println("- " + USE_HIGHLIGHT_PROPERTY + " enabled - logging format: " + _format);
    } else {
      System.out.println("- " + USE_HIGHLIGHT_PROPERTY + " property is not supported for non-default format");
    }
    return _format;
  }
}
