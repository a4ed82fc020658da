package unnamed;

/**
 * An item of the language list: a selectable panel with one line of text.
 * Tapping the selected item chooses it, as fire does.
 */
public final class IconButton extends AnimatedPanel
{
	private PackedString text;

	public IconButton( PackedString _text )
	{
		text = _text;
	}

	public final void paint( Painter m1 )
	{
		super.paint( m1 );
		Object savedFont = Strings.getFont();
		Strings.setFont( GameMain.images [ 1 ] );
		Strings.drawText( text, getX() + 10, getY() + ( ( getHeight() - Strings.getLineHeight() ) >> 1 ) );
		Strings.setFont( savedFont );
	}

	public final int getMinHeight()
	{
		Strings.setFont( GameMain.images [ 1 ] );
		return Strings.getLineHeight() + 10;
	}

	public final int getMaxHeight()
	{
		return getMinHeight() + 10;
	}

	public final boolean keyEvent( int keyCode, long timeStamp )
	{
		return false;
	}

	public final boolean keyReleased( int keyCode, long timeStamp )
	{
		return false;
	}

	public final void pointerPressed( int mx, int my, long timeStamp )
	{
		if( highlighted && HitRect.inBounds( mx, my, getX(), getY(), getPreferredWidth(), getHeight() ) )
		{
			GameMain.getInstance().keyEvent( 16, timeStamp );
		}
	}
}
