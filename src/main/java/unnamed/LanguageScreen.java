/*
 * Builds and drives the language selection screen. refresh builds a list holding a header and one
 * IconButton per language, plus a bottom bar with a soft-key label. attach sizes the list and
 * slides the entries in from the right; finishList slides them out to the left. The name on the
 * last entry's animation tells onDialogResult what to do when the slide ends. Key 64, the right
 * soft key, opens a shutdown dialog on the intro or exits the list otherwise. Other keys go to the
 * list, and keys 16 and 4096 also open a dialog that runs a DataLoadTask.
 */
package unnamed;

public final class LanguageScreen extends BaseScreen implements ActionHandler, InputListener
{
	private ItemList langList;
	private TextLabel header;
	private LinearLayout list;
	public static boolean showIntro = true;
	private ArrangedContainer menuBar;
	private TouchRegions keyMap;

	public LanguageScreen( GameWorld _world )
	{
		super( _world );
		keyMap = new TouchRegions();
		// pointerPressed reports a touch in this right region as index -2.
		keyMap.addRegion( TouchRegions.rightRegion );
	}

	public final void refresh()
	{
		super.refresh();
		langList = new ItemList();
		langList.setSize( width, height );
		menuBar = new ArrangedContainer();

		PackedString caption = new PackedString( "Select language" );
		header = new TextLabel( caption, 240, 25, GameMain.images [ 2 ], GameMain.scaledImages [ 2 ] );
		Strings.setFont( header.font );
		short[] captionWidths = Strings.layoutText( caption, null, header.getPreferredWidth(), ( short )0x7c );
		// The first element of the layout result is used as a line count, so the header is that
		// many lines tall.
		header.setSize( langList.getPreferredWidth() - 6, captionWidths[ 0 ] * Strings.getLineHeight() );
		header.setFlag( true, ( byte )1 );
		header.setFlag( true, ( byte )10 );
		header.backgroundColor = 0x99000000;
		header.alignment = 1;
		langList.addChild( header );

		// The flags field is read as the number of languages, giving one button per index.
		int numLangs = GameMain.getInstance().flags;
		System.out.println("numLangs = " + numLangs);
		for( int i4 = 0; i4 < numLangs; i4++ )
		{
			PackedString text = Strings.getLanguageName( i4, null );
			// create a button for this language.
			IconButton item = new IconButton( text );
			item.setSize( langList.getPreferredWidth() - 6, item.getHeight() );
			item.updateHeights();
			item.setSize( item.getPreferredWidth(), item.collapsedHeight );
			item.setFlag( true, ( byte )1 );
			item.setFlag( true, ( byte )10 );
			item.backgroundColor = 0x99000000;
			langList.addChild( item );
			// Each button is registered with GameManager so it receives the input it broadcasts.
			GameManager.getInstance().addListener( item );
		}
		// Moves every child, the header included, to x = width, just off the right edge, where the
		// slide-in in attach begins.
		for( int i4 = 0; i4 < langList.childCount(); i4++ )
		{
			langList.getChild( i4 ).setPosition( width, langList.getChild( i4 ).getY() );
		}
		// create the parent container.
		list = new LinearLayout( ( byte )1 );

		Widget2 sep = new SquareSpacer( 1 );
		scene.addChild( new ClippedImageItem( GameManager.getInstance().content.loadImage( GameManager.getInstance().content.theme.backgroundImage, true ) ) );
		AlignedWidget al = new AlignedWidget( langList, ( byte )7 );
		al.setPosition( 0, 40 );
		scene.addChild( al );
		scene.addChild( menuBar );
		list.setFlag( true, ( byte )8 );
		menuBar.addChild( list );
		// The Strings font is shared state, so it is switched only to measure the bar's line
		// height and is then restored.
		Object state = Strings.getFont();
		Strings.setFont( GameMain.images[ 1 ] );
		int lineHeight = Strings.getLineHeight();
		Strings.setFont( state );
		list.setSize( width - 6, lineHeight+2 );
		sep.setFlag( true, ( byte )6 );
		list.addChild( sep );
		// now add the label.
		TextLabel arrow = null;
		if( LanguageScreen.showIntro == true )
		{
			arrow = new TextLabel( Strings.getString( 2, null ), 100, lineHeight, GameMain.images [ 1 ] );
		}
		else
		{
			arrow = new TextLabel( Strings.getString( 1, null ), 100, lineHeight, GameMain.images [ 1 ] );
		}
		arrow.setFlag( true, ( byte )4 );
		arrow.alignment = 8;
		list.addChild( arrow );
	}

	public final boolean keyEvent( int keyCode, long timeStamp )
	{
		// right soft key
		if( keyCode == 64 )
		{
			if( LanguageScreen.showIntro == true )
			{
				Dialog d = new Dialog( Strings.getString( 54, null ), GameMain.images [ 1 ], 1, new SdkShutdownTask() );
				GameMain.showOverlay( d );
			}
			else
			{
				finishList( "LIST_EXIT" );
			}
		}
		else
		{
			langList.keyEvent( keyCode, timeStamp );
			// The list handles the key first, so its selection has already changed when the dialog
			// opens.
			if( keyCode == 16 || keyCode == 4096 )
			{
				GameMain.showOverlay( new Dialog( Strings.getString( 66, null ), GameMain.images [ 0 ], 1, new DataLoadTask( this ) ) );
			}
		}
		return true;
	}

	public final boolean keyReleased( int keyCode, long timeStamp )
	{
		return false;
	}

	public final void attach()
	{
		super.attach();
		// For a screen 320 high the margin is 80; the list then starts at y 85 and fills the space
		// down to the bottom bar, less 10.
		int topMargin = GameMain.getScreenHeight() / 4;
		langList.setSize( width, this.height - topMargin - list.getHeight() - 10 );
		langList.setPosition( langList.getX(), topMargin + 5 );
		langList.layoutChildren();
		/** Slide each entry in from the right edge. */
		for( int i2 = 0; i2 < langList.childCount(); i2++ )
		{
			Animation anim = new MoveAnimation( width, langList.getChild( i2 ).getY(), langList.getX() + 3, langList.getChild( i2 ).getY(), 4 );
			if( i2 == langList.childCount() - 1 )
			{
				// Only the last entry's animation is named and listened to, so onDialogResult runs
				// once for the whole slide.
				anim.name = "LISTFINISHED";
				anim.addListener( this );
			}
			// Each entry's animation gets its own state value, rising with its index: 1, 3, 5 and
			// so on.
			anim.setState( ( i2 << 1 ) + 1 );
			langList.getChild( i2 ).addTimer( anim );
		}
		// The index is shifted by one because child 0 is the header; a localeIndex of -1 or less
		// falls back to 1, the first language.
		langList.setSelectedIndex( ( GameMain.localeIndex + 1 > 0 ? GameMain.localeIndex + 1 : 1 ) );
		GameManager.getInstance().addListener( this );
	}

	public final void finishList( String handler )
	{
		for ( int i = 0; i < langList.childCount(); i++ )
		{
			Widget2 child = langList.getChild( i );
			Animation anim = new MoveAnimation( child.getX(), child.getY(), child.getX() - width, child.getY(), 3 );
			// The slide-out uses even values (0, 2, 4, ...) where the slide-in used odd ones.
			anim.setState( i << 1 );
			if( i == langList.childCount() - 1 )
			{
				anim.name = handler;
				anim.addListener( this );
			}
			child.addTimer( anim );
		}
	}

	static ItemList getLangList( LanguageScreen screen )
	{
		return screen.langList;
	}

	public final void detach()
	{
		super.detach();
	}

	public final void onDialogResult( Animation action )
	{
		super.onDialogResult( action );
		// Only LIST_EXIT acts here; clearing showIntro makes later refreshes and key 64 take the
		// non-intro branch.
		if( action.name.equals( "LIST_EXIT" ) )
		{
			LanguageScreen.showIntro = false;
			GameMain.switchScene( 1 );
		}
	}

	public final void pointerPressed( int mx, int my, long eventTime )
	{
		// Index 0 means no region was hit. The press still goes to the list either way.
		int keyHit = keyMap.getRegionIndex( mx, my );
		if( keyHit != 0 )
		{
			switch( keyHit )
			{
				case -2:
					// touch on the right soft key area
					GameMain.getInstance().keyEvent( 64, eventTime );
				break;
			}
		}
		langList.pointerPressed( mx, my, eventTime );
	}

	public final void pointerReleased( int mx, int my, long eventTime )
	{
	}

	public final void pointerDragged( int mx, int my, long eventTime )
	{
		langList.pointerDragged( mx, my, eventTime );
	}
}
