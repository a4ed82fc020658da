package unnamed;

final class PlayAction implements Updatable {
	private final MainMenuScreen screen;

	PlayAction(MainMenuScreen screen) {
		this.screen = screen;
	}

	public final void update() {
		MainMenuScreen.navigateTo(screen, MainMenuScreen.getCardRow(screen));
		screen.showPopup("HELP");
	}
}
