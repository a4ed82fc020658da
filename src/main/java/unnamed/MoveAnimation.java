/*
 * Slides a widget from a start point to a target in equal steps, reusing the inherited width field
 * as the duration and height as the step length per tick. setContent works out the steps once, and
 * tick moves the content, reports event 1 while it is away from the target and event 2 once it is
 * there.
 */
package unnamed;

public final class MoveAnimation extends Animation
{
	private int targetX, targetY, currentX, currentY, stepX, stepY;

	public MoveAnimation( int sx, int sy, int dx, int dy, int duration )
	{
		currentX = sx;
		currentY = sy;
		targetX = dx;
		targetY = dy;
		width = duration;
	}

	public final void setContent( Widget2 w )
	{
		super.setContent( w );
		if( w == null )
		{
			return;
		}
		int dist = ClipUtil.approxDistance( currentX - targetX, currentY - targetY );
		if( dist != 0 )
		{
			// Requires a nonzero duration when the points differ; a distance of 30 over duration 3
			// gives step length 10 and, for a horizontal move, stepX 10 and stepY 0.
			height = dist / width;
			stepX = ( targetX - currentX ) * height / dist;
			stepY = ( targetY - currentY ) * height / dist;
		}
	}

	public final void tick()
	{
		super.tick();
		// A positive state holds the content at its start point without moving it.
		if( state > 0 )
		{
			content.setPosition( currentX, currentY );
			return;
		}
		if( currentX == targetX && currentY == targetY )
		{
			content.removeTimer( this );
			dispatchEvent( 2 );
		}
		else
		{
			dispatchEvent( 1 );
		}
		// Within two steps of the target, or when both steps are zero, it snaps straight to the
		// target, so it never overshoots.
		if( ( stepX != 0 || stepY != 0 ) && ClipUtil.approxDistance( currentX - targetX, currentY - targetY ) > ( height << 1 ) )
		{
			currentX += stepX;
			currentY += stepY;
		}
		else
		{
			currentX = targetX;
			currentY = targetY;
		}
		content.setPosition( currentX, currentY );
	}
}
