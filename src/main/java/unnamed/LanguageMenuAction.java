package unnamed;

final class LanguageMenuAction implements Updatable {

    private final MainMenuScreen screen;

    LanguageMenuAction(MainMenuScreen screen) {
        this.screen = screen;
    }

    public final void update() {
        screen.dispatchCommand("LANGUAGE");
    }
}
