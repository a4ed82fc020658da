package unnamed;

final class HelpCommand implements Updatable {

    private final NewsScreen screen;

    HelpCommand(NewsScreen screen) {
        this.screen = screen;
    }

    @Override
    public final void update() {
        screen.dispatchCommand("HELP");
    }
}
