/*
 * An Updatable that, on each update, opens the browser's HELP panel.
 */
package unnamed;

final class HelpMenuAction implements Updatable {

    private final Browser screen;

    HelpMenuAction(Browser screen) {
        this.screen = screen;
    }

    @Override
    public final void update() {
        screen.openPanel("HELP");
    }
}
