package unnamed;

final class AboutCommand2 implements Updatable {
	
	private final MainMenuScreen navigator;
	
	AboutCommand2(MainMenuScreen nav) {
		this.navigator= nav;
	}

	public final void update() {
		MainMenuScreen.navigateTo(this.navigator, MainMenuScreen.getCardRow(this.navigator));
		this.navigator.showPopup("ABOUT");
	}
}
