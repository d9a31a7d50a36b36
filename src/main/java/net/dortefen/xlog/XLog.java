/*
 * Static logging front end over SLF4J. Each call looks up the logger of the calling class through
 * Util.getCallingClass, so output is filed under the caller, not XLog. The f variants build the
 * message with String.format before passing it on. fatal maps to ERROR, since SLF4J has no fatal
 * level. LogContext puts key-value pairs into the SLF4J MDC, and isDebugEnabled switches on the
 * setup messages that the configurator and layout print.
 */
package net.dortefen.xlog;

import java.util.Map;
import java.util.Objects;

import org.slf4j.LoggerFactory;
import org.slf4j.MDC;
import org.slf4j.helpers.Util;

public class XLog {

  /**
   * Prefix strings of growing indentation that callers can put in front of messages.
   */
  public static final String H1 = "== ";
  public static final String H2 = "   -- ";
  public static final String H3 = "      .. ";
  public static final String H4 = "         __ ";

  public static final String INSERT =   "      +  ";
  public static final String UPDATE =   "      @  ";
  public static final String NOCHANGE = "      o  ";
  public static final String DELETE =   "      -  ";

  public static void trace(String string) {
    LoggerFactory.getLogger(Util.getCallingClass()).trace(string);
  }
  /**
   * The string is formatted before the level check, so the cost, and any IllegalFormatException,
   * comes even when TRACE is off. The same holds for every f variant.
   */
  public static void tracef(String string, Object... args) {
    LoggerFactory.getLogger(Util.getCallingClass()).trace(String.format(string, args));
  }

  public static void debug(String string) {
    LoggerFactory.getLogger(Util.getCallingClass()).debug(string);
  }
  public static void debugf(String string, Object... args) {
    LoggerFactory.getLogger(Util.getCallingClass()).debug(String.format(string, args));
  }

  public static void info(String string) {
    LoggerFactory.getLogger(Util.getCallingClass()).info(string);
  }
  public static void infof(String string, Object... args) {
    LoggerFactory.getLogger(Util.getCallingClass()).info(String.format(string, args));
  }

  public static void warn(String string) {
    LoggerFactory.getLogger(Util.getCallingClass()).warn(string);
  }
  public static void warn(Throwable t) {
    // The throwable's localized message becomes the log text, so t must not be null.
    LoggerFactory.getLogger(Util.getCallingClass()).warn(t.getLocalizedMessage(), t);
  }
  public static void warn(String string, Throwable t) {
    LoggerFactory.getLogger(Util.getCallingClass()).warn(string, t);
  }
  public static void warnf(String string, Object... args) {
    LoggerFactory.getLogger(Util.getCallingClass()).warn(String.format(string, args));
  }

  public static void error(String string) {
    LoggerFactory.getLogger(Util.getCallingClass()).error(string);
  }
  public static void error(Throwable t) {
    LoggerFactory.getLogger(Util.getCallingClass()).error(t.getLocalizedMessage(), t);
  }
  public static void error(String string, Throwable t) {
    LoggerFactory.getLogger(Util.getCallingClass()).error(string, t);
  }
  public static void errorf(String string, Object... args) {
    LoggerFactory.getLogger(Util.getCallingClass()).error(String.format(string, args));
  }

  /**
   * Logged at ERROR, since SLF4J has no higher level.
   */
  public static void fatal(String string) {
    LoggerFactory.getLogger(Util.getCallingClass()).error(string);
  }
  public static void fatal(Throwable t) {
    LoggerFactory.getLogger(Util.getCallingClass()).error(t.getLocalizedMessage(), t);
  }
  public static void fatal(String string, Throwable t) {
    LoggerFactory.getLogger(Util.getCallingClass()).error(string, t);
  }
  public static void fatalf(String string, Object... args) {
    LoggerFactory.getLogger(Util.getCallingClass()).error(String.format(string, args));
  }

  public static class LogContext {
    public void add(String key, Object value) {
      // String.valueOf stores a null value as the text "null" and does not remove the key.
      MDC.put(key, String.valueOf(value));
    }
    public void remove(String key) {
      MDC.remove(key);
    }
    public void clear() {
      MDC.clear();
    }
    public void load(Map<String,Object> entries) {
      // A null map fails here, before any entry is added. Each entry overwrites a key of the same
      // name, and other keys already present stay.
      Objects.requireNonNull(entries);
      for (String key: entries.keySet()) {
        this.add(key, entries.get(key));
      }
    }
  }

  /**
   * The shared instance holds no fields. All the data lives in the MDC, which SLF4J keeps per
   * thread.
   */
  private static LogContext logContext = new LogContext();
  public static LogContext context() {
    return logContext;
  }

  private static final String DEBUG_PROPERTY = "xlog.debug";
  /**
   * The property is read again on every call, and it counts as on only when its value is "true" in
   * any letter case.
   */
  static boolean isDebugEnabled() {
    return Boolean.getBoolean(DEBUG_PROPERTY);
  }
}
