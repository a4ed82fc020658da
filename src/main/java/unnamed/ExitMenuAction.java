/*
 * Shows MainMenuScreen's shared exit prompt as an overlay on every update.
 */
package unnamed;

final class ExitMenuAction implements Updatable {
    
    @Override
    public final void update() {
        GameMain.showOverlay(MainMenuScreen.exitPrompt);
    }
}
