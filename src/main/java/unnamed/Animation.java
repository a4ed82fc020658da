package unnamed;

import java.util.Enumeration;
import java.util.Vector;

/**
 * Timer base: Widget2.update() ticks it once a frame on the widget it is
 * attached to (its content). It waits "state" frames, then runs and tells
 * its listeners: 1 while running (onClose), 2 when done (onDialogResult).
 * The inherited width and height are left to subclasses (duration, step).
 */
public class Animation extends Widget2 {

    public String name;

    /** Frames to wait before running */
    public int state;

    /** Frames advanced by the last tick: 0 while waiting, 1 once running */
    public int ticks;

    public Widget2 content;

    private Vector listeners = new Vector();

    /**
     * Sets the delay before running. The screens stagger rows with i << 1, so row 3 waits 6
     * frames.
     */
    public final void setState(int state) {
        this.state = state;
    }

    public void setContent(Widget2 content) {
        this.content = content;
    }

    public final Widget2 getContent() {
        return content;
    }

    /**
     * Listeners are never removed. A handler added twice is called twice.
     */
    public final void addListener(ActionHandler listener) {
        listeners.addElement(listener);
    }

    public void tick() {
        if (state > 0) {
            state--;
            ticks = 0;
        } else {
            ticks = 1;
        }
    }

    /**
     * Event 2 calls onDialogResult; any other value calls onClose. Handlers are called in the
     * order they were added.
     */
    public final void dispatchEvent(int event) {
        for (Enumeration e = listeners.elements(); e.hasMoreElements(); ) {
            ActionHandler handler = (ActionHandler) e.nextElement();
            if (event == 2) {
                handler.onDialogResult(this);
            } else {
                handler.onClose();
            }
        }
    }
}
