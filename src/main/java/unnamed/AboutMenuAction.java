/*
 * Menu action whose update opens the ABOUT panel on the Browser it was given.
 */
package unnamed;

final class AboutMenuAction implements Updatable {

    private final Browser screen;

    AboutMenuAction(Browser screen) {
        this.screen = screen;
    }

    @Override
    public final void update() {
        screen.openPanel("ABOUT");
    }
}
