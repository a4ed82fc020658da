/*
 * Menu action that navigates the main menu screen to its card row and opens the LANGUAGE popup.
 */
package unnamed;

final class MainMenuLanguageAction implements Updatable {
	private final MainMenuScreen screen;

	MainMenuLanguageAction(MainMenuScreen screen) {
		this.screen = screen;
	}

	public final void update() {
		MainMenuScreen.navigateTo(screen, MainMenuScreen.getCardRow(screen));
		screen.showPopup("LANGUAGE");
	}
}
