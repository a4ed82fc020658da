package unnamed;

final class LanguageAction implements Updatable {

    private final GameListScreen screen;

    LanguageAction(GameListScreen screen) {
        this.screen = screen;
    }

    public final void update() {
        screen.dispatchCommand("LANGUAGE");
    }
}
