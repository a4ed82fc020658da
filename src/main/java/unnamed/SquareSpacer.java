/*
 * Widget with equal width and height, for example 16 gives 16 by 16.
 */
package unnamed;

public final class SquareSpacer extends Widget2
{
	public SquareSpacer( int size )
	{
		setSize( size, size );
	}
}
