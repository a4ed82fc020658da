/*
 * Wraps a single GameMain.showDownMessage call as a Runnable task.
 */
package unnamed;

final class ExitTask implements Runnable {
	public final void run() {
		GameMain.showDownMessage();
	}
}
