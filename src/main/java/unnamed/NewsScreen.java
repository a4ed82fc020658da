/*
 * Shows entries from NewsLoader as collapsible panels under a title, with an advert bar above, a
 * command bar below and a pop-up menu. refresh builds the widget tree, attach sizes the list and
 * slides its children in, and reset tears it down. Input moves focus between the advert bar, which
 * has it while listCursor.isActive(), and the list, or opens the menu in state 1. Leaving goes
 * through dispatchCommand, whose last slide-out animation tells onDialogResult which scene to
 * switch to.
 */
package unnamed;

import java.util.Enumeration;

public final class NewsScreen extends BaseScreen implements InputListener 
{
	private ArrangedContainer contentLayout;
	private LinearLayout normalCommands, focusedCommands;
	private ItemList itemList;
	private AdvertBar listCursor;
	private NewsLoader gameRecords;
	private TextLabel titleLabel;
	/**
	 * When true, refresh builds a new NewsLoader; when false, gameRecords keeps any loader from an
	 * earlier refresh, or stays null.
	 */
	public boolean useRecordStore;
	/**
	 * 0 while the list takes input, 1 while the pop-up menu is open; keyEvent and the pointer
	 * methods branch on it.
	 */
	private int state = 0;
	private MenuScreen menu;
	private TouchRegions keyMapper;

	public NewsScreen(GameWorld host)
	{
		super( host );
		keyMapper = new TouchRegions();
		keyMapper.addRegion( TouchRegions.leftRegion );
		keyMapper.addRegion( TouchRegions.rightRegion );
	}

	public final void refresh()
	{
		super.refresh();
		itemList = new ItemList();
		itemList.setSize( width, height );
		
		contentLayout = new ArrangedContainer();
		
		listCursor = new AdvertBar( width );
		listCursor.setFlag( true, (byte)7 );
		
		contentLayout.addChild( listCursor );
		// The advert bar starts at minus its own height inside contentLayout.
		listCursor.setPosition( listCursor.getX(), -listCursor.getHeight() );
		
		titleLabel = new TextLabel( MainMenuScreen.selectedTitle, itemList.getPreferredWidth() - 6, 25, GameMain.images[2], null ) ;
		Strings.setFont( titleLabel.font );
		titleLabel.setFlag( true, (byte)1 );
		titleLabel.setFlag( true, (byte)10 );
		// semi-transparent black background
		titleLabel.backgroundColor = 0x99000000;
		titleLabel.alignment = 3;
		
		itemList.addChild( titleLabel );
		
		if( useRecordStore )
		{
			// A loader failure sends the app to scene 1 with an error dialog and returns before
			// the command bars and menu are rebuilt.
			try
			{
				gameRecords = new NewsLoader();
			}
			catch( Exception e )
			{
				e.printStackTrace();
				GameMain.switchScene( 1 );	
				GameMain.showOverlay( new Dialog( Strings.getString( 58, null ), GameMain.images[1], 4, null ) );
				return;
			}
		}
		
		if( gameRecords != null && gameRecords.newsItems.size() > 0 )
		{
			Enumeration e = gameRecords.newsItems.elements();
			while( e.hasMoreElements() )
			{
				NewsItem record = (NewsItem)e.nextElement();
				OptionsPanel panel = new OptionsPanel( GameManager.getInstance().content.loadImage( record.imageName, false ), record.title, record.description, null, null );
				panel.handler = record;
				// Width is set before updateHeights, then the panel is shrunk to collapsedHeight,
				// so each entry starts collapsed.
				panel.setSize( itemList.getPreferredWidth() - 6, panel.getHeight() );
				panel.updateHeights();
				panel.setSize( panel.getPreferredWidth(), panel.collapsedHeight );
				panel.setFlag( true, (byte)1 );
				panel.setFlag( true, (byte)10 );
				panel.backgroundColor = 0x99000000;
				itemList.addChild( panel );
			}
		} 
		else
		{
			// With no loader or no items, one message label takes the entries' place; its height
			// is the laid-out line count times the line height, so three lines at 14 pixels give
			// 42.
			PackedString str = Strings.getString( 69, null );
			Strings.setFont( GameMain.images[1] );
			TextLabel label = new TextLabel( str, itemList.getPreferredWidth(), 3 * Strings.getLineHeight(), GameMain.images[1], null );
			short[] sizes = Strings.layoutText( str, null, itemList.getPreferredWidth(), (short)124 );
			label.setSize( itemList.getPreferredWidth() - 6, sizes[0] * Strings.getLineHeight() );
			label.setFlag( true, (byte)1 );
			label.setFlag( true, (byte)10 );
			label.backgroundColor = 0x99000000;
			label.alignment = 1;
			itemList.addChild( label );
		}
		// Parks every child, title included, at x = width, off the right edge, for the slide-in in
		// attach.
		for( int i = 0; i < itemList.childCount(); i++ )
		{
			itemList.getChild( i ).setPosition( width, itemList.getChild( i ).getY() );
		}		
		
		normalCommands = new LinearLayout( (byte)1 );
		focusedCommands = new LinearLayout( (byte)1 );

		scene.addChild( new ClippedImageItem( GameManager.getInstance().content.loadImage( GameManager.getInstance().content.theme.backgroundImage, true ) ) );

		AlignedWidget aw = new AlignedWidget( itemList, (byte)7 );
		aw.setPosition( 0, listCursor.getHeight() + 5 );
		scene.addChild( aw );
		scene.addChild( contentLayout );
		
		normalCommands.setFlag( true, (byte)8 );
		focusedCommands.setFlag( true, (byte)8 );
		contentLayout.addChild( normalCommands );
		
		// Strings holds one global font, so it is saved, switched to measure images[1], and
		// restored; each command bar is one line plus 2 pixels tall.
		Object cr = Strings.getFont();
		Strings.setFont( GameMain.images[1] );
		int fh = Strings.getLineHeight();
		Strings.setFont( cr );
		normalCommands.setSize( width - 6, fh + 2 );
		focusedCommands.setSize( width - 6, fh + 2 );
		
		normalCommands.addChild( new TextLabel( Strings.getString( 7, null ), 100, fh, GameMain.images[1] ) );
		focusedCommands.addChild( new TextLabel( Strings.getString( 8, null ), 100, fh, GameMain.images[1] ) );
		
		// One spacer instance serves both bars; only one bar is in contentLayout at a time.
		SquareSpacer spacer = new SquareSpacer( 1 );
		spacer.setFlag( true, (byte)6 );
		normalCommands.addChild( spacer );
		focusedCommands.addChild( spacer );
		
		TextLabel option = new TextLabel( Strings.getString( 1, null ), 100, fh, GameMain.images[1] );
		option.setFlag( true, (byte)4 );
		option.alignment = 8;
		normalCommands.addChild( option );
		
		option = new TextLabel( Strings.getString( 9, null ), 100, fh, GameMain.images[1] );
		option.setFlag( true, (byte)4 );
		option.alignment = 8;
		focusedCommands.addChild( option );
		
		menu = new MenuScreen();				
		menu.addChild( new ExpandableItem( menu, Strings.getString( 10, null ), new HelpAction( this ) ) );
		menu.addChild( new ExpandableItem( menu, Strings.getString( 11, null ), new AboutAction( this ) ) );
		if( !GameMain.forceLocale )
		{
			menu.addChild( new ExpandableItem( menu, Strings.getString( 65, null ), new LanguageAction( this ) ) );
		}
		menu.addChild( new ExpandableItem( menu, Strings.getString( 2, null ), new ExitAction() ) );
		// Puts the menu's bottom edge on the command bar's top edge.
		menu.setPosition( 5, height - menu.getHeight() - normalCommands.getHeight() );
		menu.placeChildren( 5, height );
		scene.addChild( menu );
	}

	/**
	 * Empties what refresh built and drops the menu; keyEvent and dispatchCommand use menu, so
	 * refresh has to run again before they do.
	 */
	public final void reset()
	{
		super.reset();
		itemList.removeAllChildren();
		itemList.timers.removeAllElements();
		contentLayout.removeAllChildren();
		contentLayout.timers.removeAllElements();
		host.removeAllChildren();
		host.timers.removeAllElements();
		normalCommands.removeAllChildren();
		focusedCommands.removeAllChildren();
		listCursor.removeAllChildren();
		listCursor.timers.removeAllElements();
		menu = null;
	}

	/**
	 * Always returns true, so every key counts as handled here.
	 */
	public final boolean keyEvent( int keyCode, long state )
	{
		// While the menu is open only code 64 acts, closing it; other keys are swallowed so the
		// list does not move under the menu.
		if( this.state == 1 )
		{
			if( keyCode == 64 )
			{
				goBack();
			}
			return true;
		}
		// Code 32 opens the menu: focus leaves the advert bar, the panel highlight is dropped, the
		// bars are swapped and the menu is registered as a listener before it shows.
		if( keyCode == 32 )
		{
			if( listCursor.isActive() )
			{
				selectItem();
			}

			Widget2 selected = itemList.getSelectedChild();
			if( selected != null && selected instanceof OptionsPanel )
			{
				( (OptionsPanel)selected ).highlighted = false;
			}
			contentLayout.removeChild( normalCommands );
			contentLayout.addChild( focusedCommands );
			this.state = 1;
			GameManager.getInstance().addListener( menu );
			GameManager.getInstance().consumed = true;
			menu.show();
		}
		else if( keyCode == 64 )
		{
			// Code 64 first moves focus from the advert bar to the list; from the list it slides
			// everything out with LIST_BACK, which leads to scene 1.
			if( listCursor.isActive() )
			{
				selectItem();
			}
			else
			{
				dispatchCommand( "LIST_BACK" );
			}
		}
		else if( keyCode != 16 && keyCode != 4096 )
		{
			// old lets the code tell whether navigation changed the list's selection.
			int old = itemList.selectedIndex;

			if( listCursor.isActive() && ( keyCode == 2 || keyCode == 32768 ) )
			{
				selectItem();
			}
			else
			{
				itemList.keyEvent( keyCode, state );
			}
			// If codes 1 or 512 left the selection unchanged, focus goes back to the advert bar.
			if( !listCursor.isActive() && ( keyCode == 1 || keyCode == 512 ) && old == itemList.selectedIndex )
			{
				deselectItem();
			}
		}
		else if( listCursor.isActive() )
		{
			try
			{
				AdvertLink link = (AdvertLink)GameManager.getInstance().content.adverts.elementAt( listCursor.selectedIndex );
				if( link.url.startsWith( "eaodp://" ) )
				{
					System.out.println( "game id: " + link.getAdId() );
					Game info = GameManager.getInstance().content.findGame( String.valueOf( link.getAdId() ) );
					( (Browser)GameMain.scenes[4] ).setBottomText( info.longDescription );
					( (Browser)GameMain.scenes[4] ).setTopText( info.title );
					( (Browser)GameMain.scenes[4] ).setSession( info );
					( (Browser)GameMain.scenes[4] ).news = null;
					( (Browser)GameMain.scenes[4] ).screenIndex = 5;
					GameMain.switchScene( 4 );
				}
				if( link.url.startsWith( "http://" ) )
				{
					DataManager.download( link.url );
				}
			}
			catch( Exception e )
			{
				e.printStackTrace();
			}
		}
		else
		{
			// On the list, codes 16 and 4096 act only on an OptionsPanel: a selected panel starts
			// a purchase of its game, otherwise LIST_EXIT slides the list out and then closes the
			// selected child.
			final int selectedIdx = itemList.selectedIndex;
			if (selectedIdx >= 0 && itemList.getChild( selectedIdx ) instanceof OptionsPanel)
			{
				OptionsPanel op = (OptionsPanel)itemList.getChild( selectedIdx );
				Game info = op.cursor;
				if (op.isSelected())
					DataManager.onPurchase(info);
				else
					dispatchCommand("LIST_EXIT");
			}				
		}
		return true;
	}

	/**
	 * Closes the menu if open, slides the advert bar up by its height and every list child left by
	 * the screen width over 3, with states 0, 2, 4 by index. Only the last child's animation
	 * carries command and reports to this screen; refresh always leaves at least two children, the
	 * title plus entries or the message, so that child exists.
	 */
	public final void dispatchCommand( String command )
	{
		if( menu.active )
		{
			goBack();
		}
		listCursor.addTimer( new MoveAnimation( listCursor.getX(), listCursor.getY(), listCursor.getX(), listCursor.getY() - listCursor.getHeight(), 3 ) );
		for( int i = 0; i < itemList.childCount(); i++ )
		{
			Widget2 w = itemList.getChild( i );
			w.removeTimers();
			Animation anim = new MoveAnimation( w.getX(), w.getY(), w.getX() - width, w.getY(), 3 );
			anim.setState( i << 1 );
			if( i == itemList.childCount() - 1 )
			{
				anim.name = command;
				( (MoveAnimation)anim ).addListener( this );
			}
			w.addTimer( anim );
		}
	}

	/**
	 * Gives focus to the advert bar and removes the selected panel's highlight.
	 */
	private void deselectItem()
	{
		Widget2 w = itemList.getSelectedChild();
		if( w != null && w instanceof OptionsPanel )
		{
			( (OptionsPanel)w ).highlighted = false;
		}
		listCursor.show();
	}

	/**
	 * Takes focus from the advert bar to the list and highlights the selected panel.
	 */
	private void selectItem()
	{
		listCursor.hide();
		Widget2 w = itemList.getSelectedChild();
		if( w != null && w instanceof OptionsPanel )
		{
			( (OptionsPanel)w ).highlighted = true;
		}
	}

	/**
	 * Undoes what code 32 did in keyEvent: highlight back, bars swapped back, state 0, menu
	 * unregistered and hidden.
	 */
	private void goBack()
	{
		Widget2 w = itemList.getSelectedChild();
		if( w != null && w instanceof OptionsPanel )
		{
			( (OptionsPanel)w ).highlighted = true;
		}
		contentLayout.removeChild( focusedCommands );
		contentLayout.addChild( normalCommands );
		state = 0;
		GameManager.getInstance().removeListener( menu );
		menu.hide();
	}

	public final boolean keyReleased( int key, long state )
	{
		return true;
	}

	public final void pointerPressed( int x, int y, long state )
	{
		// Presses in keyMapper's regions are replayed through GameMain as codes 64 or 32, so
		// keyEvent's rules apply to them.
		final int key = keyMapper.getRegionIndex( x, y );
		switch( key )
		{
			case -2:
				GameMain.getInstance().keyEvent( 64, state );
				break;
			case -1:
				GameMain.getInstance().keyEvent( 32, state );
				break;
			default:
				break;			
		}
		// With the advert bar focused, a press below y 87 sends code 2, moving focus into the
		// list, and any other press sends code 16, opening the advert.
		if( listCursor.isActive() )
		{
			if( y > 87 )
			{
				GameMain.getInstance().keyEvent( 2, state );
			}
			else
			{
				GameMain.getInstance().keyEvent( 16, state );
			}
		}
		else
		{
			// With the list focused, a press at y 60 or less gives focus to the advert bar, and a
			// press inside the selected panel acts as code 16.
			if( y <= 60 )
			{
				deselectItem();
			}
			else
			{
				Widget2 w = itemList.getSelectedChild();
				if( w != null && w instanceof OptionsPanel )
				{
					OptionsPanel panel = (OptionsPanel)w;
					if( HitRect.inBounds( x, y, panel.getX(), panel.getY(), panel.getPreferredWidth(), panel.getHeight() ) )
					{
						GameMain.getInstance().keyEvent( 16, state );
					}
				}
			}
		}
		// state is read after the replayed keys, so a press that just opened the menu does not
		// also reach the list.
		if( this.state == 0 )
		{
			itemList.pointerPressed( x, y, state );
		}
	}

	public final void pointerReleased( int x, int y, long state )
	{
	}

	public final void pointerDragged( int x, int y, long state )
	{
		if( this.state == 0 )
		{
			itemList.pointerDragged( x, y, state );
		}
	}

	public final void attach()
	{
		super.attach();

		listCursor.randomizeSelection();
		
		// Fits the list between the advert bar and the command bar with 5 pixels above and below:
		// height 320, bar 40 and commands 22 give 248.
		itemList.setSize( width, height - listCursor.getHeight() - normalCommands.getHeight() - 10 );
		itemList.setPosition( itemList.getX(), listCursor.getHeight() + 5 );
		itemList.layoutChildren();
		
		// Each child slides from x = width to three pixels inside the list over 4, with odd states
		// 1, 3, 5 by index; the last one's animation is named LISTFINISHED and reports to this
		// screen.
		for( int i = 0; i < itemList.childCount(); i++ )
		{
			itemList.getChild( i ).removeTimers();
			Animation anim = new MoveAnimation( width, itemList.getChild( i ).getY(), itemList.getX() + 3, itemList.getChild( i ).getY(), 4 );
			if( i == itemList.childCount() - 1 )
			{
				anim.name = "LISTFINISHED";
				( (MoveAnimation)anim ).addListener( this );
			}
			anim.setState( ( i << 1 ) + 1 );
			itemList.getChild( i ).addTimer( anim );
		}		

		GameManager.getInstance().addListener( this );
		// Index 1 is the first entry after the title label at index 0.
		itemList.setSelectedIndex( 1 );
	}

	public final void detach()
	{
		super.detach();
	}

	/**
	 * On LISTFINISHED, AnimatedPanel children become listeners and the selection is highlighted;
	 * LIST_EXIT closes the selected child; LIST_BACK, ABOUT, HELP and LANGUAGE switch to scenes 1,
	 * 6, 7 and 8.
	 */
	public final void onDialogResult( Animation source )
	{
		super.onDialogResult( source );
		if( source.name.equals( "LISTFINISHED" ) )
		{
			for( int i = 0; i < itemList.childCount(); i++ )
			{
				if( itemList.getChild( i ) instanceof AnimatedPanel )
				{
					GameManager.getInstance().addListener( (AnimatedPanel)itemList.getChild( i ) );
				}
			}
			Widget2 active = itemList.getSelectedChild();
			if( active != null && active instanceof OptionsPanel )
			{
				( (OptionsPanel)active ).highlighted = true;
			}
		} 
		else if( source.name.equals( "LIST_EXIT" ) )
		{
			Widget2 active = itemList.getSelectedChild();
			if( active != null && active instanceof LifecycleListener )
			{
				( (LifecycleListener)active ).onClose();
			}
		} 
		else if( source.name.equals( "LIST_BACK" ) )
		{
			GameMain.switchScene( 1 );
		} 
		else if( source.name.equals( "ABOUT" ) )
		{
			GameMain.switchScene( 6 );
		} 
		else if( source.name.equals( "HELP" ) )
		{
			GameMain.switchScene( 7 );
		} 
		else if( source.name.equals( "LANGUAGE" ) )
		{
			GameMain.switchScene( 8 );
		}		
	}
}
