/*
 * Menu action whose update opens the LANGUAGE panel on the Browser it was given.
 */
package unnamed;

final class LanguageMenuAction implements Updatable {

    private final Browser screen;

    LanguageMenuAction(Browser screen) {
        this.screen = screen;
    }

    public final void update() {
        screen.openPanel("LANGUAGE");
    }
}
