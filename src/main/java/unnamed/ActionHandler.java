/*
 * Callbacks for a close notice and for an Animation reporting back to its listener.
 */
package unnamed;

public interface ActionHandler {
	public void onClose();
	public void onDialogResult(Animation w);
}
