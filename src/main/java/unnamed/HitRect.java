/*
 * Rectangle tagged with an index, tested for point containment with inclusive left/top and
 * exclusive right/bottom edges.
 */
package unnamed;

public final class HitRect
{
	private int x;
	private int y;
	private int width;
	private int height;
	int index;

	public HitRect( int _x, int _y, int _width, int _height, int _index )
	{
		x = _x;
		y = _y;
		width = _width;
		height = _height;
		index = _index;
	}

	public final boolean contains( int px, int py )
	{
		// Example: x=10 and width=5 accept px from 10 through 14, but not 15.
		if( px >= x && px < x + width && py >= y && py < y + height )
		{
			return true;
		}
		return false;
	}

	public static boolean inBounds ( int px, int py, int x, int y, int width, int height )
	{
		if( px >= x && px < x + width && py >= y && py < y + height )
		{
			return true;
		}
		return false;
	}
}
