/*
 * Task that switches the game to scene 3 when run.
 */
package unnamed;

final class OpenUpdateTask implements Runnable {

	public final void run() {
		GameMain.switchScene(3);
	}
}
