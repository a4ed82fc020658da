package unnamed;

import java.util.Vector;

public class LazyState {

    /**
     * Shared instance
     */
    final private static LazyState instance = new AudioSupport();

    /**
     * Returns the shared instance
     *
     * @return shared instance
     */
    final public static LazyState getInstance() {
        return instance;
    }

    /**
     * Applies the pending state, if any
     */
    final public void apply() {
        if (stateIndex != -1) {
            onApply(stateIndex);
        }
    }

    /**
     * Pending state, -1 when none
     */
    protected int stateIndex = -1;

    protected LazyState() {
        new Vector();
        new Vector();
        new Vector();
    }

    protected void onApply(int state) {
    }
}
