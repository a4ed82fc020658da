/*
 * Builds and drives a game listing screen. It has an AdvertBar across the top, a list with a title
 * row and one OptionsPanel per game (or a message when there are none), a bottom command bar and a
 * pop-up command menu. refresh creates all the widgets off-screen, attach slides them in and gives
 * the list focus, and reset tears them down again. keyEvent routes input between the advert
 * footer, the list and the menu according to listState and the advert bar's state, and pointer
 * input is turned into the same key codes. Leaving slides every row out, and the last row's
 * animation then runs the chosen action or scene switch through onDialogResult.
 */
package unnamed;

import java.util.Enumeration;

public final class GamesScreen extends BaseScreen implements InputListener {
	
	private ArrangedContainer mainPanel;
	private LinearLayout upButton;
	private LinearLayout downButton;
	private ItemList itemList;
	private AdvertBar serverSelector;
	private TextLabel titleLabel;
	
	/**
	 * 0 means the list has input; 1 means the command menu is open and swallows keys.
	 */
	private int listState = 0;
	
	private MenuScreen commandMenu;
	
	/**
	 * Two edge touch regions whose hits are turned into keys 64 and 32.
	 */
	private TouchRegions navigator = new TouchRegions(); 
	
	public GamesScreen(GameWorld w) {
		super(w);
		navigator.addRegion(TouchRegions.leftRegion);
		navigator.addRegion(TouchRegions.rightRegion);
	}
	public final void refresh() {
		super.refresh();
		
		itemList = new ItemList();
		itemList.setSize(width, height);

		mainPanel = new ArrangedContainer();
		
		serverSelector = new AdvertBar(width);
		serverSelector.setFlag(true, (byte) 7);
		
		mainPanel.addChild(serverSelector);
		// The advert bar starts above the top edge, and attach's randomizeSelection slides it in.
		serverSelector.setPosition(serverSelector.getX(), -serverSelector.getHeight());
		
		PackedString s = MainMenuScreen.selectedTitle;

		titleLabel = new TextLabel(s, itemList.getPreferredWidth() - 6, 25, GameMain.images[2], null);
		Strings.setFont(titleLabel.font);
		titleLabel.setFlag(true, (byte) 1);
		titleLabel.setFlag(true, (byte) 10);

		titleLabel.backgroundColor = 0x99000000;
		titleLabel.alignment = 3;
		itemList.addChild(titleLabel);
			
		if (MainMenuScreen.selectedList != null && MainMenuScreen.selectedList.size() > 0) {
			for (Enumeration e = MainMenuScreen.selectedList.elements(); e.hasMoreElements(); ) {
				Game info = (Game)e.nextElement();
				PackedString command = null;
				// Games with a URL show string 15. Others show the purchase label, a space, string
				// 63 and the price.
				if (info.hasUrl()) {
					command = Strings.getString(15, null);
				} else {
					command = info.purchaseLabel.concatString(" ").concat(Strings.getString(63, null)).concat(info.price);
				}
				OptionsPanel p = new OptionsPanel(GameManager.getInstance().content.getImage(info.iconImage, false), info.title,
                        info.shortDescription,
						command,
						Strings.getString(14, null));
				// The panel keeps its Game for the purchase path in keyEvent.
				p.cursor = info;
				
				// The width is fixed first so updateHeights measures at that width, and the panel
				// then starts at its collapsedHeight.
				p.setSize(itemList.getPreferredWidth() - 6, p.getHeight());
				p.updateHeights();
				p.setSize(p.getPreferredWidth(), p.collapsedHeight);
				p.setFlag(true, (byte) 1);
				p.setFlag(true, (byte) 10);
				p.backgroundColor = 0x99000000;
				itemList.addChild(p);
			}
		} else {
			PackedString noGamesMessage = Strings.getString(69, null);
			Strings.setFont(GameMain.images[1]);
			TextLabel label = new TextLabel(noGamesMessage, itemList.getPreferredWidth(), 3 * Strings.getLineHeight(), GameMain.images[1], null);
			// The first entry of layoutText's result is the line count, so the label is exactly as
			// tall as the wrapped message.
			short[] arr = Strings.layoutText(noGamesMessage, null, itemList.getPreferredWidth(), (short) 124);
			label.setSize(itemList.getPreferredWidth() - 6, arr[0] * Strings.getLineHeight());

			label.setFlag(true, (byte) 1);
			label.setFlag(true, (byte) 10);
			label.backgroundColor = 0x99000000;
			label.alignment = 1;
			itemList.addChild(label);
		}
		// Every row, the title included, starts just off the right edge for attach's slide-in.
		for (int i = 0; i < itemList.childCount(); ++i) {
			itemList.getChild(i).setPosition(width, itemList.getChild(i).getY());
		}
		
		upButton = new LinearLayout((byte) 1);
		downButton = new LinearLayout((byte) 1);

		scene.addChild(new ClippedImageItem(GameManager.getInstance().content.getImage(GameManager.getInstance().content.theme.backgroundImage, true)));
		AlignedWidget aw = new AlignedWidget(itemList, (byte) 7);
		aw.setPosition(0, serverSelector.getHeight() + 5);
		scene.addChild(aw);
		scene.addChild(mainPanel);
		upButton.setFlag(true, (byte) 8);
		downButton.setFlag(true, (byte) 8);
		mainPanel.addChild(upButton);

		// Line height is measured in the button font and the old font is then restored, since
		// Strings holds one current font for all callers.
		Object oldFont = Strings.getFont();
		Strings.setFont(GameMain.images[1]);
		int h = Strings.getLineHeight();
		Strings.setFont(oldFont);
		
		upButton.setSize(width - 6, h + 2);
		downButton.setSize(width - 6, h + 2);
		upButton.addChild(new TextLabel(Strings.getString(7, null), 100, h, GameMain.images[1]));
		downButton.addChild(new TextLabel(Strings.getString(8, null), 100, h, GameMain.images[1]));
		//seperator
		SquareSpacer spacer = new SquareSpacer(1);
		spacer.setFlag(true, (byte) 6);
		upButton.addChild(spacer);
		downButton.addChild(spacer);
		
		// The right-hand labels use alignment 8 to sit at the right edge, opposite the left
		// labels.
		TextLabel w = new TextLabel(Strings.getString(1, null), 100, h, GameMain.images[1]);
		w.setFlag(true, (byte) 4);
		w.alignment = 8;
		upButton.addChild(w);
		
		w = new TextLabel(Strings.getString(9, null), 100, h, GameMain.images[1]);
		w.setFlag(true, (byte) 4);
		w.alignment = 8;
		downButton.addChild(w);
		
		commandMenu = new MenuScreen();
		commandMenu.addChild(new ExpandableItem(commandMenu,
									    Strings.getString(10, null),
									    new HelpCommand(this)));
		commandMenu.addChild(new ExpandableItem(commandMenu,
												Strings.getString(11, null),
												new AboutCommand(this)));
		// The language item is offered only when the locale is not forced.
		if (GameMain.forceLocale == false) {
			commandMenu.addChild(new ExpandableItem(commandMenu,
												Strings.getString(65, null),
												new LanguageCommand(this)));
		}
		commandMenu.addChild(new ExpandableItem(commandMenu,
				Strings.getString(2, null),
				new ExitCommand()));
		// The command menu is anchored just above the command bar.
		commandMenu.setPosition(5, height - commandMenu.getHeight() - upButton.getHeight());
		commandMenu.placeChildren(5, height);
		scene.addChild(commandMenu);
	}
	
	public final void reset() {
		super.reset();
		itemList.removeAllChildren();
		itemList.removeTimers();
		mainPanel.removeAllChildren();
		mainPanel.removeTimers();
		host.removeAllChildren();
		host.removeTimers();
		upButton.removeAllChildren();
		downButton.removeAllChildren();
		serverSelector.removeAllChildren();
		serverSelector.removeTimers();
		// commandMenu is dropped with the rest, so refresh has to rebuild it before keyEvent or
		// selectCommand run again.
		commandMenu = null;
	}
	
	public final boolean keyEvent(int k, long t) {
		// While the menu is open, every key is consumed and only 64 closes it.
		if (listState == 1) {
			if (k == 64) {
				exitList();
			}
			return true;
		}
		if (k == 32) {
			// Opening the menu first retracts an advert footer that is out and removes the row
			// highlight. It then swaps the up bar for the down bar and registers the menu with
			// GameManager for input.
			if (serverSelector.isActive()) {
				expand();
			}
			Widget2 selected = itemList.getSelectedChild();
			if (selected != null) {
				if (selected instanceof OptionsPanel) {
					((OptionsPanel)selected).highlighted = false;
				}
			}
			mainPanel.removeChild(upButton);
			mainPanel.addChild(downButton);
			listState = 1;
			GameManager.getInstance().addListener(commandMenu);
			GameManager.getInstance().consumed = true;
			commandMenu.show();
		} else if (k == 64) {
			// Key 64 retracts the advert footer when it is out. Otherwise the list leaves, and
			// LIST_BACK switches to scene 1.
			if (serverSelector.isActive()) {
				expand();
			} else {
				selectCommand("LIST_BACK");
			}
		} else if (k == 16 || k == 4096) {
			if (serverSelector.isActive()) {
				try {
					AdvertLink activeGame = (AdvertLink)GameManager.getInstance().content.adverts.elementAt(serverSelector.selectedIndex);
					if (activeGame.url.startsWith("eaodp://")) {
						System.out.println("game id: " + activeGame.getAdId());
						Game info = GameManager.getInstance().content.findGame(String.valueOf(activeGame.getAdId()));
						
						((Browser)GameMain.scenes[4]).setBottomText(info.longDescription);
						((Browser)GameMain.scenes[4]).setTopText(info.title);
						((Browser)GameMain.scenes[4]).setSession(info);
						((Browser)GameMain.scenes[4]).news = null;
						((Browser)GameMain.scenes[4]).screenIndex = 2;
						GameMain.switchScene(4);
					}
					if (activeGame.url.startsWith("http://")) {
						DataManager.showError(activeGame.url);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				int cursor = -1;
				// A selected panel triggers a purchase. Otherwise the list slides out and
				// LIST_EXIT closes the panel in onDialogResult. Row 0 is the title label, so
				// selecting it does nothing here.
				if ((cursor = itemList.selectedIndex) >= 0 && itemList.getChild(cursor) instanceof OptionsPanel) {
					OptionsPanel panel = (OptionsPanel)itemList.getChild(cursor);
					Game info = panel.cursor;
					if (panel.isSelected()) {
						DataManager.onPurchase(info);
					} else {
						selectCommand("LIST_EXIT");
					}
				}
			}
		} else {
			// The cursor is saved before the move so that an unchanged selection can be detected
			// below.
			int cursor = itemList.selectedIndex;
			// With the footer out, keys 2 and 32768 retract it and return focus to the list. Other
			// keys move the list.
			if (serverSelector.isActive() && (k == 2 || k == 32768)) {
				expand();
			} else {
				itemList.keyEvent(k, t);
			}
			// If key 1 or 512 could not move the list selection, the advert footer is shown
			// instead.
			if (serverSelector.isActive() == false && (k == 1 || k == 512)) {
				if (cursor == itemList.selectedIndex) {
					collapse();
				}
			}
		}
		return true;
	}
	
	public final void selectCommand(String command) {
		if (commandMenu.active) {
			exitList();
		}
		// The advert bar slides up by its own height with duration 3.
		serverSelector.addTimer(new MoveAnimation(serverSelector.getX(), serverSelector.getY(), serverSelector.getX(), serverSelector.getY() - serverSelector.getHeight(), 3));
		
		for (int i = 0; i < itemList.childCount(); ++i) {
			Widget2 w = itemList.getChild(i);
			w.removeTimers();
			Animation m = new MoveAnimation(w.getX(), w.getY(), w.getX() - width, w.getY(), 3);
			// Rows get the state values 0, 2, 4 and so on, while attach uses the odd values 1, 3,
			// 5.
			m.setState(i << 1);
			// Only the last row reports back, so the command fires once. refresh always adds the
			// title row, so there is always a last row.
			if (i == itemList.childCount() - 1) {
				m.name = command;
				m.addListener(this);
			}
			w.addTimer(m);
		}
	}
	
	/**
	 * Moves focus to the advert: the selected row loses its highlight and the footer slides out.
	 */
	private void collapse() {
		Widget2 selected = itemList.getSelectedChild();
		if (selected != null) {
			if (selected instanceof OptionsPanel) {
				((OptionsPanel)selected).highlighted = false;
			}
		}
		serverSelector.show();
	}
	
	/**
	 * Moves focus back to the list: the footer slides back and the selected row is highlighted
	 * again.
	 */
	private void expand() {
		serverSelector.hide();
		Widget2 selected = itemList.getSelectedChild();
		if (selected != null) {
			if (selected instanceof OptionsPanel) {
				((OptionsPanel)selected).highlighted = true;
			}
		}
	}
	
	/**
	 * Closes the menu and restores the up bar, list input and row highlight, and the menu stops
	 * receiving GameManager input.
	 */
	private void exitList() {
		Widget2 selected = itemList.getSelectedChild();
		if (selected != null) {
			if (selected instanceof OptionsPanel) {
				((OptionsPanel)selected).highlighted = true;
			}
		}
		mainPanel.removeChild(downButton);
		mainPanel.addChild(upButton);
		listState = 0;
		GameManager.getInstance().removeListener(commandMenu);
		commandMenu.hide();
	}
	
	public final boolean keyReleased(int k, long t) {
		return true;
	}
	public final void pointerPressed(int x, int y, long t) {
		// Edge-region hits become keys 64 and 32, and the tap still goes through the checks below.
		switch (navigator.getRegionIndex(x, y)) {
			case -2:
				GameMain.getInstance().keyEvent(64, t);
				break;
			case -1:
				GameMain.getInstance().keyEvent(32, t);
				break;
		}
		// With the footer out, a tap below y 87 returns focus to the list and any other tap opens
		// the advert. Otherwise, a tap within the 60-pixel advert bar shows the footer.
		if (serverSelector.isActive()) {
			if (y > 87) {
				GameMain.getInstance().keyEvent(2, t);
			} else {
				GameMain.getInstance().keyEvent(16, t);
			}
		} else {
			if (y <= 60) {
				collapse();
			}
		}
		// The list only sees taps while the menu is closed.
		if (listState == 0) {
			itemList.pointerPressed(x, y, t);
		}
	}
	public final void pointerDragged(int x, int y, long t) {}
	public final void pointerReleased(int x, int y, long t) {
		if (listState == 0) {
			itemList.pointerReleased(x, y, t);
		}
	}
	public final void attach() {
		super.attach();
		serverSelector.randomizeSelection();
		// The list takes the full height minus the advert bar, the command bar and 10 pixels, and
		// starts 5 pixels below the advert bar.
		itemList.setSize(width, (height - serverSelector.getHeight()) - upButton.getHeight() - 10);
		itemList.setPosition(itemList.getX(), serverSelector.getHeight() + 5);
		itemList.layoutChildren();
		for (int i = 0; i < itemList.childCount(); ++i) {
			itemList.getChild(i).removeTimers();
			// Each row slides from the right edge to 3 pixels inside the list with duration 4, and
			// the last row's LISTFINISHED callback finishes the setup.
			MoveAnimation m = new MoveAnimation(width, itemList.getChild(i).getY(), itemList.getX() + 3, itemList.getChild(i).getY(), 4);
			if (i == itemList.childCount()-1) {
				m.name = "LISTFINISHED";
				m.addListener(this);
			}
			m.setState((i << 1) + 1);
			itemList.getChild(i).addTimer(m);
		}
		GameManager.getInstance().addListener(this);
		// Index 1 is the first game or the no-games message, because index 0 is the title.
		itemList.setSelectedIndex(1);
	}
	public final void detach() {
		super.detach();
	}
	public final void onDialogResult(Animation w) {
		super.onDialogResult(w);
		// After the slide-in, AnimatedPanel rows are registered with GameManager and the selected
		// row is highlighted.
		if (w.name.equals("LISTFINISHED")) {
			for (int i = 0; i < itemList.childCount(); ++i) {
				if (itemList.getChild(i) instanceof AnimatedPanel) {
					GameManager.getInstance().addListener((AnimatedPanel)itemList.getChild(i));
				}
			}
			Widget2 selected = itemList.getSelectedChild(); 
			if (selected != null) {
				if (selected instanceof OptionsPanel) {
					((OptionsPanel)selected).highlighted = true;
				}
			}
		} else if (w.name.equals("LIST_EXIT")) {
			Widget2 selected = itemList.getSelectedChild(); 
			if (selected != null) {
				if (selected instanceof LifecycleListener) {
					((LifecycleListener)selected).onClose();
				}
			}
		} else if (w.name.equals("LIST_BACK")) {
			// Scene switches run only after the exit slide has reported back.
			GameMain.switchScene(1);
		} else if (w.name.equals("ABOUT")) {
			GameMain.switchScene(6);
		} else if (w.name.equals("HELP")) {
			GameMain.switchScene(7);
		} else if (w.name.equals("LANGUAGE")) {
			GameMain.switchScene(8);
		}
	}
}
