package unnamed;

final class OptionsAction implements Updatable {
	private final MainMenuScreen screen;

	OptionsAction(MainMenuScreen screen) {
		this.screen = screen;
	}

	public final void update() {
		MainMenuScreen.navigateTo(screen, MainMenuScreen.getCardRow(screen));
		screen.showPopup("LANGUAGE");
	}
}
