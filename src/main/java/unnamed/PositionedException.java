/*
 * An exception whose message joins optional text, the XML parser position and the cause. When a
 * cause is present, printStackTrace prints that message followed by the cause's own trace.
 */
package unnamed;

import org.xmlpull.v1.XmlPullParser;

public final class PositionedException extends Exception {

  private Throwable cause;

  public PositionedException(final String message, final XmlPullParser position, final Throwable cause) {
    // Each missing part adds nothing; e.g. message "bad tag" with a null position and a null cause
    // gives "bad tag " with a trailing space.
    super((message == null ? "" : message + " ") + (position == null ? "" : "(position:" + position.getPositionDescription() + ") ")
        + (cause == null ? "" : "caused by: " + cause));
    this.cause = cause;
  }

  public final void printStackTrace() {
    if (cause == null) {
      super.printStackTrace();
    } else {
      // Locking System.err keeps the two outputs together for other threads that also lock it.
      synchronized (System.err) {
        System.err.println(super.getMessage() + "; nested exception is:");
        cause.printStackTrace();
      }
    }
  }

}
