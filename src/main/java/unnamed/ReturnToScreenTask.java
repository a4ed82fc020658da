/*
 * Task that shows the given main menu screen's help prompt as an overlay when run.
 */
package unnamed;

final class ReturnToScreenTask implements Runnable {
	private final MainMenuScreen screen;


	ReturnToScreenTask(MainMenuScreen screen) {
		this.screen = screen;
	}

	public final void run() {
		GameMain.showOverlay(MainMenuScreen.getHelpPrompt(screen));
	}
}
