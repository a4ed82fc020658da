/*
 * Forwards the "HELP" command to the NewsScreen it was built with on every update.
 */
package unnamed;

final class HelpAction implements Updatable {

    private final NewsScreen screen;

    HelpAction(NewsScreen screen) {
        this.screen = screen;
    }

    @Override
    public final void update() {
        screen.dispatchCommand("HELP");
    }
}
