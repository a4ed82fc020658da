/*
 * Menu action that navigates the main menu screen to its card row and then shows the exit prompt
 * overlay.
 */
package unnamed;

final class MainMenuExitAction implements Updatable {
	private final MainMenuScreen screen;

	MainMenuExitAction(MainMenuScreen screen) {
		this.screen = screen;
	}

	public final void update() {
		MainMenuScreen.navigateTo(screen, MainMenuScreen.getCardRow(screen));
		GameMain.showOverlay(MainMenuScreen.exitPrompt);
	}
}
