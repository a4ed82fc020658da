/*
 * Stacks its children top to bottom, shifted up by a scroll offset, and paints them clipped to its
 * own rectangle. Up/down keys and drags inside it go through scrollBy, which reruns layoutChildren
 * so the offset is clamped before positions are recomputed.
 */
package unnamed;

import java.util.Enumeration;

/**
 * A column of widgets, scrolled with up / down and by dragging: the text
 * pane of the game page and the about screen. Children flagged 5 are
 * centred.
 */
public final class ScrollPane extends Widget2 implements InputListener
{
	private int scrollOffset = 0;

	public final void layoutChildren()
	{
		int contentHeight = 0;
		for( Enumeration e = children.elements(); e.hasMoreElements(); )
		{
			contentHeight += ( ( Widget2 )e.nextElement() ).getHeight();
		}
		// Clamps the offset to 0 through content height minus pane height; when the content is
		// shorter the upper bound is negative and max gives 0. For example, content 300 in a pane
		// 200 high caps the offset at 100.
		scrollOffset = Math.max( 0, Math.min( scrollOffset, contentHeight - getHeight() ) );
		int y = getY() - scrollOffset;
		for( Enumeration e = children.elements(); e.hasMoreElements(); )
		{
			Widget2 child = ( Widget2 )e.nextElement();
			// Flag 5 centres a child: pane width 240 and child width 100 give getX() + 70.
			child.setPosition( child.hasFlag( ( byte )5 ) ? getX() + ( ( getPreferredWidth() - child.getPreferredWidth() ) >> 1 ) : getX(), y );
			y += child.getHeight();
		}
	}

	public final void paint( Painter m1 )
	{
		int clipX = m1.graphics.getClipX();
		int clipY = m1.graphics.getClipY();
		int clipWidth = m1.graphics.getClipWidth();
		int clipHeight = m1.graphics.getClipHeight();
		m1.graphics.clipRect( getX(), getY(), getPreferredWidth(), getHeight() );
		super.paint( m1 );
		// Restores the caller's clip so later painting is not confined to this pane.
		m1.setClip( clipX, clipY, clipWidth, clipHeight );
	}

	private void scrollBy( int distance )
	{
		scrollOffset += distance;
		layoutChildren();
	}

	public final boolean keyEvent( int keyCode, long eventTime )
	{
		if( keyCode == 1 || keyCode == 512 )
		{
			scrollBy( -20 );
		}
		else if( keyCode == 2 || keyCode == 32768 )
		{
			scrollBy( 20 );
		}
		// Returns false even after scrolling.
		return false;
	}

	public final boolean keyReleased( int keyCode, long eventTime )
	{
		return false;
	}

	public final void pointerPressed( int x, int y, long eventTime )
	{
	}

	public final void pointerReleased( int x, int y, long eventTime )
	{
	}

	public final void pointerDragged( int x, int y, long eventTime )
	{
		if( HitRect.inBounds( x, y, getX(), getY(), getPreferredWidth(), getHeight() ) )
		{
			scrollBy( -TouchRegions.deltaY( y ) );
		}
	}
}
