/*
 * An expandable panel that shows an icon, a title, a value text and up to two ToggleButtons.
 * getMaxHeight lays out both texts once and caches the widths and heights that paint then reuses.
 * Left and right keys or taps move the selection between the two buttons; a tap also sends key 16
 * through GameMain. onClose opens Browser scene 4: with the news handler when there is no right
 * button, and with the game cursor when the right button is selected.
 */
package unnamed;

public final class OptionsPanel extends AnimatedPanel
{
	private ToggleButton leftOption;
	private ToggleButton rightOption;

	private ImageHolder icon;
	private PackedString titleText, valueText;

	private int titleHeight, valueHeight;
	private short[] titleWidths, valueWidths;
	
	NewsItem handler;
	Game cursor;

	public OptionsPanel( ImageHolder _icon, PackedString _titleText, PackedString _valueText, PackedString _leftButton, PackedString _rightButton )
	{
		icon = _icon;
		titleText = _titleText;
		valueText = _valueText;
		if( _leftButton != null )
		{
			leftOption = new ToggleButton( _leftButton );
		}
		if( _rightButton != null )
		{
			rightOption = new ToggleButton( _rightButton );
		}
		// The left button is the default selection; the right one is preselected only when there
		// is no left one.
		if( leftOption != null )
		{
			leftOption.setSelected( true );
		}
		else if( rightOption != null )
		{
			rightOption.setSelected( true );
		}
		highlighted = false;
	}

	public final void paint( Painter m1 )
	{
		// The body is drawn only when clipIntersect returns true, and restoreClip is paired with
		// it inside the same branch; the highlight border is drawn after the clip is restored.
		if( ClipUtil.clipIntersect( m1, getX(), getY(), getPreferredWidth(), getHeight() ) )
		{
			ClipUtil.drawTiles( m1, 0x77000000, getX(), getY(), getPreferredWidth(), getHeight() );
	
			m1.drawImage( icon, getX() + 5, getY() + 5, 0 );
			Object savedFont = Strings.getFont();
			int textX = getX() + icon.image.getWidth() + 10;
			int textY = getY() + 5;
	
			Strings.setFont( GameMain.images [ 1 ] );
			// titleWidths and valueWidths are filled in by getMaxHeight, so it must run before the
			// first paint.
			Strings.drawText( titleText, titleWidths, 1, titleWidths[ 0 ], textX, textY, 0 );
	
			// the value text goes below the title, in the same column
			textY = getY() + titleHeight + 10;
			Strings.setFont( GameMain.images [ 0 ] );
			// The value line count comes from valueHeight, which getMaxHeight caps at 4 lines.
			Strings.drawText( valueText, valueWidths, 1, valueHeight / Strings.getLineHeight(), textX, textY, 0 );
			Strings.setFont( savedFont );
	
			if( leftOption != null )
			{
				// Buttons sit below the taller of the icon block and the text block, e.g. icon 40
				// gives 50, while text 30 + 36 + 15 gives 81, so y is 81.
				leftOption.setPosition( getX() + 5, getY() + (icon.image.getHeight()+10 > titleHeight+valueHeight+15?icon.image.getHeight()+10:titleHeight+valueHeight+15) );
				leftOption.paint( m1 );
			}
			if( rightOption != null )
			{
				rightOption.setPosition( getX()+getPreferredWidth()-5-rightOption.getPreferredWidth(), getY()+(icon.image.getHeight()+10 > titleHeight+valueHeight+15?icon.image.getHeight()+10:titleHeight+valueHeight+15) );
				rightOption.paint( m1 );
			}
			
			ClipUtil.restoreClip( m1 );
		}
		if( highlighted )
		{
			paintBorder( m1 );
		}
	}

	public final void onHide()
	{
		highlighted = false;
	}

	public final void onShow()
	{
		highlighted = true;
		if( leftOption != null )
		{
			leftOption.setSelected( true );
		}
		if( rightOption != null )
		{
			rightOption.setSelected( leftOption == null );
		}
	}

	public final boolean keyEvent( int keyCode, long timeStamp )
	{
		// if we have two options, select them with keys.
		if( rightOption != null && leftOption != null )
		{
			// select the right side.
			if( keyCode == 8 || keyCode == 8192 )
			{
				rightOption.setSelected( true );
				leftOption.setSelected( false );
			}
			// select the left side.
			else if( keyCode == 4 || keyCode == 2048 )
			{
				rightOption.setSelected( false );
				leftOption.setSelected( true );
			}
		}
	
		return false;
	}

	public final boolean keyReleased( int keyCode, long timeStamp )
	{
		return false;
	}

	public final void pointerPressed( int mx, int my, long timeStamp )
	{
		super.pointerPressed( mx, my, timeStamp );
		if( rightOption != null )
		{
			if( HitRect.inBounds( mx, my, rightOption.getX(), rightOption.getY(), rightOption.getPreferredWidth(), rightOption.getHeight() ) )
			{
				if( leftOption != null )
				{
					leftOption.setSelected( false );
				}
				rightOption.setSelected( true );
				// confirm the choice as if by key
				GameMain.getInstance().keyEvent( 16, timeStamp );
			}
		}
		if( leftOption != null )
		{
			if( HitRect.inBounds( mx, my, leftOption.getX(), leftOption.getY(), leftOption.getPreferredWidth(), leftOption.getHeight() ) )
			{
				if( rightOption != null )
				{
					rightOption.setSelected( false );
				}
				leftOption.setSelected( true );
				GameMain.getInstance().keyEvent( 16, timeStamp );
			}
		}
	}

	public final void pointerReleased( int mx, int my, long eventTime )
	{
	}

	public final void pointerDragged( int mx, int my, long eventTime )
	{
	}

	public final void onClose()
	{
		// Taken when there is no right button; the news handler is passed on and the session is
		// cleared.
		if( rightOption == null )
		{
			// with a single option, give the overlay communicator the news item to load.
			Browser overlay = ( Browser )GameMain.scenes [ 4 ];
			overlay.setBottomText( valueText );
			overlay.setTopText( titleText );
			overlay.news = handler;
			overlay.setSession( null );
			overlay.screenIndex = 5;

			GameMain.switchScene( 4 );
		}
		else
		{
			// With two buttons, nothing happens unless the right one is selected.
			if( rightOption.selected )
			{
				// if the right option is selected, give the overlay communicator a link to the next screen.
				Browser overlay = ( Browser )GameMain.scenes [ 4 ];
				overlay.setBottomText( cursor.longDescription );
				overlay.setTopText( titleText );
				overlay.setSession( cursor );
				overlay.news = null;
				overlay.screenIndex = 2;

				GameMain.switchScene( 4 );
			}
		}
	}

	public final int getMinHeight()
	{
		return icon.image.getHeight() + 10;
	}

	public final int getMaxHeight()
	{
		Strings.setFont( GameMain.images [ 1 ] );
		
		if( titleWidths == null )
		{
			// The layout is computed on the first call only, for the width left of the icon
			// column; the heights are recomputed on each call.
			titleWidths = Strings.layoutText( titleText, null, getPreferredWidth() - ( icon.image.getWidth() + 15 ), ( short )0x7c );
		}
		titleHeight = titleWidths [ 0 ] * Strings.getLineHeight();

		Strings.setFont( GameMain.images [ 0 ] );
		if( valueWidths == null )
		{
			valueWidths = Strings.layoutText( valueText, null, getPreferredWidth() - ( icon.image.getWidth() + 15 ), ( short )0x7c );
		}
		// The value text counts for at most 4 lines, however long it is.
		valueHeight = Math.min( valueWidths [ 0 ], 4 ) * Strings.getLineHeight();
		int buttonheight = 0;
		if( leftOption != null )
		{
			buttonheight = leftOption.getHeight() + 5;
		}
		if( rightOption != null )
		{
			// When both buttons exist, the right one's height replaces the left one's.
			buttonheight = rightOption.getHeight() + 5;
		}
		// The panel's height is the taller of the two columns plus the button row, e.g. icon 40 +
		// 10 + 25 = 75 against text 30 + 48 + 15 + 25 = 118, which gives 118.
		int l = icon.image.getHeight() + 10 + buttonheight;
		int r = titleHeight + valueHeight + 15 + buttonheight;
		if( l > r )
		{
			return l;
		}
		return r;
	}
	
	public final boolean isSelected()
	{
		// True only when a left button exists and is selected.
		if( leftOption != null &&
				leftOption.selected == true )
		{
			return true;
		}
		return false;
	}
}
