package unnamed;

final class MessageTask implements Runnable {
	private final String message;

	MessageTask(String message) {
		MessageTask self = this;
		this.message = message;
	}
	public final void run() {
		Strings.load(this.message);
	}
}
