package unnamed;

public abstract class AnimatedPanel extends Widget2 implements LifecycleListener, InputListener
{
	public boolean highlighted = false;
	/** The height of this panel when not highlighted. */
	int collapsedHeight = 0;
	/** The height of this panel when highlighted. */
	private int expandedHeight = 0;

	public abstract int getMinHeight();

	/** Specifies the maximum size of the panel when highlighted. */
	public abstract int getMaxHeight();

	/** Initializes or updates heights. */
	public void updateHeights()
	{
		// Children are laid out first, because the subclass height calculations measure against
		// the current layout.
		layoutChildren();
		collapsedHeight = getMinHeight();
		expandedHeight = getMaxHeight();
	}

	public void paint( Painter m1 )
	{
		super.paint( m1 );
		ClipUtil.drawTiles( m1, 0x77000000, getX(), getY(), getPreferredWidth() - 1, getHeight() - 1 );
		if( highlighted )
		{
			paintBorder( m1 );
		}
	}

	public final void paintBorder( Painter m1 )
	{
		m1.setColor( 0xFFFFFF );
		for( int i = 0; i < 3; i++ )
		{
			// Three 1-pixel rectangles, each inset by i on every side, give a 3-pixel border
			// inside the panel's bounds.
			m1.graphics.drawRect( getX() + i, getY() + i, getPreferredWidth() - ( i << 1 ) - 1, getHeight() - ( i << 1 ) - 1 );
		}
	}

	public final void update()
	{
		super.update();
		int h = ( highlighted ? expandedHeight : collapsedHeight );
		if( this.height < h )
		{
			// move 3/8 of the way toward the target height
			int nh = ( ( this.height + 1 ) * 0x5 + h * 0x3 ) / 0x8;
			setSize( getPreferredWidth(), nh );
		}
		else if( this.height > h )
		{
			// The -1 does the same when shrinking. With height 11 and target 10, (10*5+30)/8 = 10.
			int nh = ( ( this.height - 1 ) * 0x5 + h * 0x3 ) / 0x8;
			setSize( getPreferredWidth(), nh );
		}
	}

	public void onHide()
	{
		highlighted = false;
	}

	public void onShow()
	{
		highlighted = true;
	}

	public void onClose()
	{
	}

	public void pointerPressed( int mx, int my, long eventTime )
	{
	}

	public void pointerReleased( int mx, int my, long eventTime )
	{
	}

	public void pointerDragged( int mx, int my, long eventTime )
	{
	}

	public abstract boolean keyEvent( int keyCode, long timeStamp );

	public abstract boolean keyReleased( int keyCode, long timeStamp );
}
