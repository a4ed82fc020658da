/*
 * Lays out a container's children after the base layout, moving each child to a centred or
 * edge-aligned position chosen by its flags. Adding a child runs this layout again.
 */
package unnamed;

import java.util.Enumeration;

public final class ArrangedContainer extends Widget2
{
	public final void layoutChildren()
	{
		super.layoutChildren();
	
		Enumeration e = children.elements();
		
		while( e.hasMoreElements() )
		{
			Widget2 w = (Widget2)e.nextElement();
			
			// Centring example: own preferred width 200 and child width 50 give x = 100 - 25 = 75,
			// keeping the child's y.
			if( w.hasFlag( (byte)7 ) )
			{
				w.setPosition( ( getPreferredWidth() >> 1 ) - ( w.getPreferredWidth() >> 1 ), w.getY() );
			}	
			else if( w.hasFlag( (byte)8 ) )
			{
				w.setPosition( ( GameMain.world.getPreferredWidth() >> 1 ) - ( w.getPreferredWidth() >> 1 ), getY() + getHeight() - w.getHeight() );
			}
					
			// Vertical checks run after the horizontal ones and overwrite the coordinates they
			// set, and flag 5 is checked last, so it decides both.
			if( w.hasFlag( (byte)3 ) )
			{
				w.setPosition( w.getX(), ( getHeight() >> 1 ) - ( w.getHeight() >> 1 ) );
			} 	
			else if( w.hasFlag( (byte)4 ) )
			{
				w.setPosition( getX() + getPreferredWidth() - w.getPreferredWidth(), w.getY() );
			}					
						
			if( w.hasFlag( (byte)5 ) )
			{
				w.setPosition( ( getPreferredWidth() >> 1 ) - ( w.getPreferredWidth() >> 1 ), ( getHeight() >> 1 ) - ( w.getHeight() >> 1 ) );
			}
		}
		
		updateChildren();
	}
	
	public final void addChild( Widget2 w )
	{
		super.addChild( w );
		layoutChildren();
	}	
}
