package unnamed;

import javax.microedition.media.Manager;

/**
 * Checks WAV playback support
 */
public final class AudioSupport extends LazyState {

    /**
     * Looks up the supported content types
     */
    AudioSupport() {
        String[] types = Manager.getSupportedContentTypes(null);
        for (int i = 0; i < types.length; ++i) {
            if (types[i].equals("audio/x-wav")) {
                return;
            }
        }
    }

    /**
     * Only checks for a pending state
     */
    protected final void onApply(int state) {
        if (this.stateIndex == -1) {
            return;
        }
    }
}
