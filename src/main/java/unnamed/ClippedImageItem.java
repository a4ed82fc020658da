/*
 * A widget that draws an optional image, cut from the top by clipPercent, and then paints each
 * attached Animation timer over it. Its size comes from the image at construction; with a null
 * image, setSize is skipped and only the timers are painted. The drawing point is shifted from the
 * widget's corner according to the anchor bits before drawImage gets the same anchor.
 */
package unnamed;

import java.util.Enumeration;

public final class ClippedImageItem extends Widget2
{
	public ImageHolder image;
	public int anchor;
	public int clipPercent = 100;

	public ClippedImageItem( ImageHolder image )
	{
		super();
		this.image = image;
		if( image != null )
		{
			setSize( image.image.getWidth(), image.image.getHeight() );
		}
	}

	public final void update()
	{
		super.update();
	}

	public final void paint( Painter g )
	{
		super.paint( g );
		if( image != null )
		{
			int cx = 0, cy = 0, cw = 0, ch = 0;
			int x = this.x;
			int y = this.y;
			if( clipPercent != 100 )
			{
				cx = g.graphics.getClipX();
				cy = g.graphics.getClipY();
				cw = g.graphics.getClipWidth();
				ch = g.graphics.getClipHeight();
				// Keeps only the bottom clipPercent of the image: a height of 80 at 25 percent
				// gives clipHeight 20, and the clip starts 60 pixels down; the clip saved above is
				// put back after drawing.
				int clipHeight = ( image.image.getHeight() * clipPercent ) / 100;
				int offset = image.image.getHeight() - clipHeight;
				g.setClip( this.x, this.y + offset, image.image.getWidth(), clipHeight );							
			}
			if( ( anchor & 1 ) != 0 )
			{
				x += getPreferredWidth() >> 1;
			}
			else if( ( anchor & 8 ) != 0 )
			{
				x += getPreferredWidth();
			}
			if( ( anchor & 2 ) != 0 )
			{
				y += getHeight() >> 1;
			}
			else if( ( anchor & 0x20 ) != 0 )
			{
				y += getHeight();
			}
			g.drawImage( image, x, y, anchor );
			if( clipPercent != 100 )
            {
				g.setClip( cx, cy, cw, ch );
			}
		}
		Enumeration e = this.timers.elements();
		while( e.hasMoreElements() )
		{
			Animation timer = (Animation)e.nextElement();
			timer.paint( g );
		}
	}
}
