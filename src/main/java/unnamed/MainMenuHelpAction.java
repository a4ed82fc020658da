/*
 * Menu action that navigates the main menu screen to its card row and opens the HELP popup.
 */
package unnamed;

final class MainMenuHelpAction implements Updatable {
	private final MainMenuScreen screen;

	MainMenuHelpAction(MainMenuScreen screen) {
		this.screen = screen;
	}

	public final void update() {
		MainMenuScreen.navigateTo(screen, MainMenuScreen.getCardRow(screen));
		screen.showPopup("HELP");
	}
}
