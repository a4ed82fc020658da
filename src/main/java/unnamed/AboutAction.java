package unnamed;

final class AboutAction implements Updatable {

    private final GameListScreen screen;

    AboutAction(GameListScreen screen){
        this.screen = screen;
    }

    @Override
    public final void update() {
        screen.dispatchCommand("ABOUT");
    }
}
