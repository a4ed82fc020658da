package unnamed;

final class HelpCommand implements Updatable {

    private final GameListScreen screen;

    HelpCommand(GameListScreen screen) {
        this.screen = screen;
    }

    @Override
    public final void update() {
        screen.dispatchCommand("HELP");
    }
}
