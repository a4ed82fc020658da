/*
 * Arranges child widgets in a single row or column: each added child is wrapped in an
 * AlignedWidget, and every size, position, layout or addChild change reruns relayout. Children
 * flagged with 6 share the space left by the others equally and are centred in their share, while
 * other children keep their own size along the axis.
 */
package unnamed;

import java.util.Enumeration;

public final class LinearLayout extends Widget2
{
	/** 1 lays children out horizontally, 0 vertically. */
	private byte orientation = 0;

	public LinearLayout( byte _orientation )
	{
		orientation = _orientation;
	}

	public final void setSize( int _width, int _height )
	{
		super.setSize( _width, _height );
		relayout();
	}

	public final void setPosition( int _x, int _y )
	{
		super.setPosition( _x, _y );
		relayout();
	}

	public final void layout()
	{
		relayout();
		updateChildren();
	}

	private void relayout()
	{
		/* Count space occupied by non-fillable elements. */
		Enumeration elements = children.elements();
		int occupiedSpace = 0;
		int fixedChildren = 0;
		while( elements.hasMoreElements() )
		{
			Widget2 child = ( Widget2 )elements.nextElement();
			if( !child.hasFlag( ( byte )6 ) )
			{
				occupiedSpace += sizeOf( child );
				fixedChildren++;
			}
		}
		/* Compute how many pixels each flexible element gets. */
		int availableSpace = 0;
		// Counts the flexible children; with none, increasePerChild stays 0 and the division is
		// skipped.
		availableSpace = children.size() - fixedChildren;
		int increasePerChild = 0;
		if( availableSpace > 0 )
		{
			// Horizontal layouts divide the preferred width and vertical ones the height; e.g.
			// height 100 with 40 fixed and three flexible children gives 20 each, with integer
			// division dropping remainders.
			increasePerChild = ( ( orientation == 1 ? getPreferredWidth() : getHeight() ) - occupiedSpace ) / availableSpace;
		}
		/* Position each element. */
		elements = children.elements();
		int currentPosition = ( orientation == 1 ? getX() : getY() );
		while( elements.hasMoreElements() )
		{
			Widget2 child = ( Widget2 )elements.nextElement();
			if( child.hasFlag( ( byte )6 ) )
			{
				if( orientation == 0 )
				{
					// Centres the child in its share: half the share minus half its own size,
					// which goes negative when the child is larger than its share.
					child.setPosition( getX(), currentPosition + ( increasePerChild >> 1 ) - ( sizeOf( child ) >> 1 ) );
				}
				else
				{
					child.setPosition( currentPosition + ( increasePerChild >> 1 ) - ( sizeOf( child ) >> 1 ), getY() );
				}
			}
			else if( orientation == 0 )
			{
				child.setPosition( getX(), currentPosition );
			}
			else
			{
				child.setPosition( currentPosition, getY() );
			}
			// Flexible children advance by their share and fixed ones by their own size, so
			// positions accumulate from the container's origin.
			currentPosition += ( child.hasFlag( ( byte )6 ) ? increasePerChild : sizeOf( child ) );
		}
	}

	public final void addChild( Widget2 child )
	{
		super.addChild( new AlignedWidget( child, orientation ) );
		relayout();
	}

	public final void update()
	{
		super.update();
	}

	private int sizeOf( Widget2 child )
	{
		// Size along the layout axis: height when vertical, preferred width when horizontal.
		return 0 == orientation ? child.getHeight() : child.getPreferredWidth();
	}
}
