package unnamed;

final class OpenHelpTask implements Runnable {

	public final void run() {
		GameMain.switchScene(3);
	}
}
