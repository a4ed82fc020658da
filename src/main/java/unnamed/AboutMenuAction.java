package unnamed;

final class AboutMenuAction implements Updatable {

    private final MainMenuScreen screen;

    AboutMenuAction(MainMenuScreen screen) {
        this.screen = screen;
    }

    @Override
    public final void update() {
        screen.dispatchCommand("ABOUT");
    }
}
