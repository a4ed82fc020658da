package unnamed;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.Vector;

/** User interface protocol state manager, a singleton.
 *
 * Takes care of the graphical user interface state,
 * and dispatches UI events.
 */
public final class GameManager implements InputListener
{
	private static GameManager instance;
	/** The current screen */
	public Widget2 currentScreen;
	/** Standard modal handling */
	public boolean consumed = false; // if true event was consumed from current receiver
	public Vector listeners;
	public Catalog content;

	/** Gets the GameManager instance. */
	public static GameManager getInstance()
	{
		if( null == instance )
		{
			instance = new GameManager();
		}
		return instance;
	}

	protected GameManager()
	{
		// Creating the manager resets the shared widget frame counter.
		Widget2.frameCounter = 0L;
		listeners = new Vector();

		/** try to load data from rms file. */
		byte[] data = DataManager.loadFile( DataManager.remoteURL );
		if( data != null )
		{
			System.out.println( "load content from rms" );
			// A catalog stored under DataManager.remoteURL takes precedence over the one packaged
			// with the application.
			content = DataManager.parseCatalog( new ByteArrayInputStream( data ) );
		}else
		{
			// if it cannot be loaded, load from jarred version.
			System.out.println( "load content from jar" );
			content = DataManager.parseCatalog(( InputStream )null );
		}
	}

	public final void clearCurrentScreen()
	{
		if( currentScreen != null )
		{
			// Only the children are removed; currentScreen itself stays set.
			currentScreen.children.removeAllElements();
		}
	}

	public final void addListener( InputListener listener )
	{
		listeners.addElement( listener );
	}

	public final void removeListener( InputListener listener )
	{
		listeners.removeElement( listener );
	}

	/** Standard Modal Event Handling */
	public final boolean keyEvent( int keyCode, long eventTime )
	{
		Enumeration e = listeners.elements();
		// Listeners get the event in the order they were added. Any of them can stop delivery to
		// the rest by setting consumed to true. The flag is reset for every event, and the method
		// returns true whatever happens.
		consumed = false;
		while( e.hasMoreElements() && !consumed )
		{
			( ( InputListener )e.nextElement() ).keyEvent( keyCode, eventTime );
		}
		return true;
	}

	public final boolean keyReleased( int keyCode, long eventTime )
	{
		Enumeration e = listeners.elements();
		consumed = false;
		while( e.hasMoreElements() && !consumed )
		{
			( ( InputListener )e.nextElement() ).keyReleased( keyCode, eventTime );
		}
		return true;
	}

	public final void pointerPressed( int mx, int my, long eventTime )
	{
		Enumeration e = listeners.elements();
		consumed = false;
		while( e.hasMoreElements() && !consumed )
		{
			( ( InputListener )e.nextElement() ).pointerPressed( mx, my, eventTime );
		}
	}

	public final void pointerReleased( int mx, int my, long eventTime )
	{
		Enumeration e = listeners.elements();
		consumed = false;
		while( e.hasMoreElements() && !consumed )
		{
			( ( InputListener )e.nextElement() ).pointerReleased( mx, my, eventTime );
		}
	}

	public final void pointerDragged( int mx, int my, long eventTime )
	{
		Enumeration e = listeners.elements();
		consumed = false;
		while( e.hasMoreElements() && !consumed )
		{
			( ( InputListener )e.nextElement() ).pointerDragged( mx, my, eventTime );
		}
	}
}
