package unnamed;

final class HelpAction implements Updatable {

    private final MainMenuScreen screen;

    HelpAction(MainMenuScreen screen) {
        this.screen = screen;
    }

    @Override
    public final void update() {
        screen.dispatchCommand("HELP");
    }
}
