import java.util.Map;

import net.dortefen.xlog.XLog;

// logs a few lines through XLog: run it as the README shows
public class Example {
  public static void main(String[] args) {
    XLog.info(XLog.H1 + "example");
    XLog.debugf("seen with -Dlogging.level=DEBUG: %d", 42);

    // the log context shows in braces
    XLog.context().add("user", "ada");
    XLog.context().load(Map.of("job", 7));
    XLog.infof(XLog.INSERT + "%s rows", 3);
    // clear it, or user and job stay on the warn and error lines below
    XLog.context().clear();

    XLog.warn("disk almost full");
    XLog.error(new IllegalStateException("something broke"));
  }
}
