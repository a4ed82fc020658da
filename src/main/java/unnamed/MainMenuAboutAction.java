/*
 * On update, moves the menu to the row from getCardRow, then opens the ABOUT popup.
 */
package unnamed;

final class MainMenuAboutAction implements Updatable {
	
	private final MainMenuScreen navigator;
	
	MainMenuAboutAction(MainMenuScreen nav) {
		this.navigator= nav;
	}

	public final void update() {
		MainMenuScreen.navigateTo(this.navigator, MainMenuScreen.getCardRow(this.navigator));
		this.navigator.showPopup("ABOUT");
	}
}
