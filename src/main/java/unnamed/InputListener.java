/*
 * Declares key and pointer callbacks carrying event times; key callbacks return a boolean, the
 * pointer ones return nothing.
 */
package unnamed;

/** Receives the input events that GameManager dispatches. */
public interface InputListener
{
	public boolean keyEvent( int keyCode, long eventTime );

	public boolean keyReleased( int keyCode, long eventTime );

	public void pointerPressed( int x, int y, long eventTime );

	public void pointerReleased( int x, int y, long eventTime );

	public void pointerDragged( int x, int y, long eventTime );
}
