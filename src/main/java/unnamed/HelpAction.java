package unnamed;

final class HelpAction implements Updatable {

    private final Browser screen;

    HelpAction(Browser screen) {
        this.screen = screen;
    }

    @Override
    public final void update() {
        screen.openPanel("HELP");
    }
}
