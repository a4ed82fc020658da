/*
 * Runnable that passes its stored string to Strings.load when run.
 */
package unnamed;

final class OpenLinkTask implements Runnable {
	private final String message;

	OpenLinkTask(String message) {
		this.message = message;
	}
	public final void run() {
		Strings.load(this.message);
	}
}
