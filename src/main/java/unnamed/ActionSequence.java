/*
 * Runs its Animation actions one after another, ticking only the current one. Each action's
 * completion arrives in onDialogResult and advances the index; after the last one it dispatches
 * event 2 and removes itself from its content's timers.
 */
package unnamed;

import java.util.Vector;

public final class ActionSequence extends Animation implements ActionHandler
{
	private Vector actions = new Vector();
	private int index = 0;

	public final void addAction( Animation action )
	{
		actions.addElement( action );
		action.setContent( getContent() );
		action.addListener( this );
	}

	public final void tick()
	{
		super.tick();
		if( state > 0 )
		{
			return;
		}
		if( index >= actions.size() )
		{
			return;
		}
		Animation action = ( Animation )actions.elementAt( index );
		action.tick();
		dispatchEvent( 1 );
	}

	public final void onClose()
	{
	}

	public final void onDialogResult( Animation action )
	{
		index++;
		if( index >= actions.size() )
		{
			dispatchEvent( 2 );
			getContent().removeTimer( this );
		}
	}
}
