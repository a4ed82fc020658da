package unnamed;

/** A selectable item: told when it gains or loses the selection, and when it is chosen. */
public interface LifecycleListener
{
	public void onShow();

	public void onHide();

	public void onClose();
}
