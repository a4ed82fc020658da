/*
 * Takes the overlay's pending action, clears the overlay, then runs that action if any.
 */
package unnamed;

final class RunnableCallback implements ActionHandler
{
	public final void onDialogResult( Animation w )
	{
		Runnable task = GameMain.overlay.activeAction;
		GameMain.overlay = null;
		if( task != null )
		{
			task.run();
		}
	}
	public final void onClose()
	{
	}
}
