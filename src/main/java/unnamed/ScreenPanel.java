/*
 * A container that stretches each child to its own width and height whenever a child is added,
 * then calls updateChildren. paint first resets the clip to the full screen.
 */
package unnamed;

import java.util.Enumeration;

public final class ScreenPanel extends Widget2
{
	public final void layout()
	{
		Enumeration e = children.elements();
		while( e.hasMoreElements() )
		{
			( ( Widget2 )e.nextElement() ).setSize( getPreferredWidth(), getHeight() );
		}
		updateChildren();
	}

	public final void addChild( Widget2 child )
	{
		super.addChild( child );
		layout();
	}

	/** Resets the clip to the whole screen before painting the children. */
	public final void paint( Painter m1 )
	{
		m1.setClip( 0, 0, GameMain.getScreenWidth(), GameMain.getScreenHeight() );
		super.paint( m1 );
	}
}
