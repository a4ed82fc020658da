/*
 * Forwards the "ABOUT" command to the NewsScreen it was built with on every update.
 */
package unnamed;

final class AboutAction implements Updatable {

    private final NewsScreen screen;

    AboutAction(NewsScreen screen){
        this.screen = screen;
    }

    @Override
    public final void update() {
        screen.dispatchCommand("ABOUT");
    }
}
