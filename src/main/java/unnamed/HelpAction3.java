package unnamed;

final class HelpAction3 implements Updatable {
	private final MainMenuScreen screen;

	HelpAction3(MainMenuScreen screen) {
		this.screen = screen;
	}

	public final void update() {
		MainMenuScreen.navigateTo(screen, MainMenuScreen.getCardRow(screen));
		GameMain.showOverlay(MainMenuScreen.exitButton);
	}
}
