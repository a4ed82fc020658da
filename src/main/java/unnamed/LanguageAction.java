/*
 * Forwards the "LANGUAGE" command to the NewsScreen it was built with on every update.
 */
package unnamed;

final class LanguageAction implements Updatable {

    private final NewsScreen screen;

    LanguageAction(NewsScreen screen) {
        this.screen = screen;
    }

    public final void update() {
        screen.dispatchCommand("LANGUAGE");
    }
}
