/*
 * Task that shows GameMain's down message when run.
 */
package unnamed;

final class ReleaseTask implements Runnable {

	public final void run() {
		GameMain.showDownMessage();
	}
}
