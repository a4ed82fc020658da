/*
 * Builds and drives the main menu. refresh assembles a background, a row of zooming cards (one per
 * menu node), an advert bar, a category wheel, a text menu and a title bar whose two labels show
 * the active panel's commands. Input goes to the active panel first, and unhandled codes move
 * focus between panels through setScreen or open other scenes by number. showPopup slides the
 * cards away with a named animation that reports back to onDialogResult, which sets selectedTitle
 * and selectedList and switches scene. reset drops the panels and clears every container's
 * children and timers.
 */
package unnamed;

import java.util.Enumeration;
import java.util.Vector;

public final class MainMenuScreen extends BaseScreen implements InputListener {
	/**
	 * The panel that gets input first and supplies the title bar texts: cardRow, scroller,
	 * carousel, menu, or null after reset.
	 */
	private Screen currentPanel;
	private ArrangedContainer layers;
	private LinearLayout spriteLayer;
	public static Dialog exitPrompt;
	private Dialog welcomePrompt;
	private Dialog helpPrompt;
	private Carousel cardRow;
	private AdvertBar scroller;
	private CarouselMenu carousel;
	/**
	 * Set when a card, wheel entry or news card is chosen, just before the scene switch.
	 */
	public static Vector selectedList;
	public static PackedString selectedTitle;
	private MenuScreen menu;
	private TouchRegions keyMap;
	private TextLabel headerText;
	private TextLabel footerText;

	public MainMenuScreen(GameWorld screen) {
		super(screen);
		// The two touch regions act as soft keys in pointerPressed.
		keyMap = new TouchRegions();
		keyMap.addRegion(TouchRegions.leftRegion);
		keyMap.addRegion(TouchRegions.rightRegion);
	}
	public final void refresh() {
		super.refresh();

		LanguageScreen.showIntro = false;
		layers = new ArrangedContainer();
		spriteLayer = new LinearLayout((byte) 1);
		SquareSpacer spacer;
		(spacer = new SquareSpacer(1)).setFlag(true, (byte) 6);
		{
			final ScreenPanel panel = this.scene;
			GameManager mgr = GameManager.getInstance();
			panel.addChild(new ClippedImageItem(mgr.content.getImage(GameManager.getInstance().content.theme.backgroundImage, true)));
		}
		this.scene.addChild(this.layers);
		this.scroller = new AdvertBar(this.width);
		this.scroller.setFlag(true, (byte) 7);
		// Starts one bar-height above the top edge, out of view.
		this.scroller.setPosition(this.scroller.getX(), -this.scroller.getHeight());
		this.spriteLayer.setFlag(true, (byte) 8);
		// Measures the line height of font images[1], then restores the previous font so the
		// global font state is left as it was.
		Object oldFont = Strings.getFont();
		Strings.setFont(GameMain.images[1]);
		int lineHeight = Strings.getLineHeight();
		Strings.setFont(oldFont);
		spriteLayer.setSize(width - 6, lineHeight + 2);
		this.headerText = new TextLabel(Strings.getString(7, null), 100, lineHeight, GameMain.images[1]);
		spriteLayer.addChild(headerText);
		spriteLayer.addChild(spacer);
		this.footerText = new TextLabel(Strings.getString(2, null), 100, lineHeight, GameMain.images[1]);
		this.footerText.setFlag(true, (byte) 4);
		{
			TextLabel label = this.footerText;
			label.alignment = 8;
		}
		spriteLayer.addChild(this.footerText);
		this.menu = new MenuScreen();
		Widget2 target = menu;
		MenuScreen screen = menu;
		// Menu entries are help, about, language (only when forceLocale is false) and exit; each
		// action is given this screen.
		target.addChild(new ExpandableItem(screen, Strings.getString(10, null), new MainMenuHelpAction(this)));
		Widget2 target2 = menu;
		MenuScreen screen2 = menu;
		target2.addChild(new ExpandableItem(screen2, Strings.getString(11, null), new MainMenuAboutAction(this)));
		if (GameMain.forceLocale == false) {
			Widget2 target3 = menu;
			MenuScreen screen3 = menu;
			target3.addChild(new ExpandableItem(screen3, Strings.getString(65, null), new MainMenuLanguageAction(this)));
		}
		Widget2 target3 = menu;
		MenuScreen screen3 = menu;
		target3.addChild(new ExpandableItem(screen3, Strings.getString(2, null), new MainMenuExitAction(this)));
		// Sits just above the title bar at the bottom.
		this.menu.setPosition(5, this.height - this.menu.getHeight() - spriteLayer.getHeight());
		this.menu.placeChildren(5, this.height);
		this.scene.addChild(this.menu);
		this.carousel = new CarouselMenu();
		this.carousel.setSize(2, 2);
		// Wheel items come from the first menu node's categories; a missing image falls back to
		// the default button image.
		Enumeration enumeration = ((MenuNode) GameManager.getInstance().content.menuNodes.elementAt(0)).categories.elements();
		while (enumeration.hasMoreElements()) {
			MenuEntry entry = (MenuEntry) enumeration.nextElement();
			ImageHolder img;
			String label = entry.label;
			img = GameManager.getInstance().content.getImage(label, false);
			if (img == null) {
				Catalog catalog = GameManager.getInstance().content;
				img = catalog.getImage("imgs/buttons/eaDef.png", false);
			}
			this.carousel.addChild(new ImageItem(img, entry.command));
		}
		CarouselMenu wheel;
		(wheel = carousel).leftLabel = new TextLabel(280, 70, GameMain.images[2], GameMain.scaledImages[2]);
		wheel.rightLabel = new TextLabel(280, 70, GameMain.images[2], GameMain.scaledImages[2]);
		wheel.leftLabel.setTextObject(((ImageItem) wheel.getChild(wheel.selectedIndex)).label);
		// offset keeps the real category count, so padded copies can be mapped back with a modulo.
		wheel.offset = wheel.childCount();
		// pad the wheel with repeated items until it has at least six and a whole number of rounds
		if (wheel.childCount() < 6) { for (int index = 0; wheel.childCount() < 6 || wheel.childCount() % wheel.offset != 0; index++) {
			// Example: 4 categories stop at 8 items (copies of 0 to 3), 5 stop at 10, and 1 stops
			// at 6. Six or more are left as they are.
			wheel.addChild(new ImageItem(((ImageItem) wheel.getChild(index % wheel.childCount())).image, ((ImageItem) wheel.getChild(index)).label));
		} }
		// The radius grows with the item count: 8 items give 8*90*326/1024 = 229.
		wheel.radius = wheel.childCount() * 90 * 326 / 1024;
		// Centred horizontally. The extra half screen height places it lower than the position
		// onDialogResult later gives it.
		this.carousel.setPosition(0 + (GameMain.getScreenWidth() >> 1) - (this.carousel.getPreferredWidth() >> 1), -150 + GameMain.getScreenHeight() - (this.carousel.getHeight() >> 1) + (GameMain.getScreenHeight() >> 1));
		this.cardRow = new Carousel();
		this.layers.addChild(this.cardRow);
		this.layers.addChild(this.scroller);
		Enumeration enumeration1 = GameManager.getInstance().content.menuNodes.elements();
		while (enumeration1.hasMoreElements()) {
			// Each card starts at scale 85, centred on the row, with altCommand and command as its
			// two texts.
			MenuNode node = (MenuNode) enumeration1.nextElement();
			ImageHolder img;
			String label = node.label;
			img = GameManager.getInstance().content.getImage(label, false);
			if (img == null) {
				Catalog catalog = GameManager.getInstance().content;
				img = catalog.getImage("imgs/buttons/eaDefSmall.png", false);
			}
			ZoomingIcon icon;
			(icon = new ZoomingIcon(img)).normalFace = node.altCommand;
			icon.smallFace = node.command;
			Carousel row = this.cardRow;
			ZoomingIcon placed = icon;
			Carousel cards = row;
			int cx = row.getX() + (cards.getPreferredWidth() >> 1);
			int cy = cards.getY() + (cards.getHeight() >> 1);
			placed.setPosition(cx - (placed.getPreferredWidth() >> 1), cy - (placed.getHeight() >> 1));
			placed.scale = 85;
			placed.targetScale = 85;
			cards.items.addElement(placed);
		}
		// For a height of 432 the top is 452 minus half the row height, low on the screen; attach
		// then slides the row up by half the screen height.
		this.cardRow.setPosition((this.width >> 1) - (this.cardRow.getPreferredWidth() >> 1), (this.height >> 1) - (this.cardRow.getHeight() >> 1) + 60 + (this.height - 60 - 20 >> 1));
		Carousel cards = this.cardRow;
		// Two labels per side; only the one at activeIndex is filled here.
		cards.leftArrows = new TextLabel[2];
		cards.leftArrows[0] = new TextLabel(230, 40, GameMain.images[2], GameMain.scaledImages[2]);
		cards.leftArrows[1] = new TextLabel(230, 40, GameMain.images[2], GameMain.scaledImages[2]);
		cards.rightArrows = new TextLabel[2];
		cards.rightArrows[0] = new TextLabel(230, 48, GameMain.images[1], GameMain.scaledImages[1]);
		cards.rightArrows[1] = new TextLabel(230, 48, GameMain.images[1], GameMain.scaledImages[1]);
		cards.leftArrows[0].alignment = 3;
		cards.leftArrows[1].alignment = 3;
		cards.rightArrows[0].alignment = 3;
		cards.rightArrows[1].alignment = 3;
		cards.leftArrows[0].layoutChildren();
		cards.leftArrows[1].layoutChildren();
		cards.rightArrows[0].layoutChildren();
		cards.rightArrows[1].layoutChildren();
		cards.layoutChildren();
		// -1 marks an empty row. Otherwise the first card zooms to full size and its texts are
		// shown.
		cards.selectedIndex = -1;
		if (cards.items.size() > 0) {
			cards.selectedIndex = 0;
			ZoomingIcon first;
			(first = (ZoomingIcon) cards.items.elementAt(0)).targetScale = 100;
			cards.leftArrows[cards.activeIndex].setTextObject(first.normalFace);
			cards.leftArrows[cards.activeIndex].targetChars = 4;
			cards.rightArrows[cards.activeIndex].setTextObject(first.smallFace);
			cards.rightArrows[cards.activeIndex].targetChars = 4;
		}
		// Pinned to the bottom edge and carrying an SdkShutdownTask; it is shown by key 64 on the
		// card row.
		exitPrompt = new Dialog(Strings.getString(54, null), GameMain.images[1], 1, new SdkShutdownTask());
		exitPrompt.setPosition(0, this.height - exitPrompt.getHeight());
		welcomePrompt = new Dialog(Strings.getString(61, null), GameMain.images[1], 1, new ReleaseTask());
		welcomePrompt.leftAction = new OpenUpdateTask();
		welcomePrompt.rightAction = new ReturnToScreenTask(this);
		helpPrompt = new Dialog(Strings.getString(60, null), GameMain.images[0], 4, null);
		// firstLaunch is static, so the welcome dialog appears only on the first refresh in a run.
		if (MainMenuScreen.firstLaunch) {
			GameMain.showOverlay(welcomePrompt);
			firstLaunch = false;
		}
		this.layers.addChild(this.carousel);
		this.layers.addChild(this.spriteLayer);
		// The card row is the first panel to receive input.
		setScreen(this.cardRow);
	}
	/**
	 * setScreen(null) still sees the old panel in currentPanel, so that panel is hidden before the
	 * other references go. Every container's children and timers are then cleared, so refresh must
	 * run again before the screen is used.
	 */
	public final void reset() {
		super.reset();

		{ carousel = null; }
		{ this.menu = null; }
		setScreen(null);
		{ this.cardRow = null; }
		this.spriteLayer.removeAllChildren();
		{ LinearLayout layout; (layout = this.spriteLayer).timers.removeAllElements(); }
		this.layers.removeAllChildren();
		{ ArrangedContainer container; (container = this.layers).timers.removeAllElements(); }
		this.scene.removeAllChildren();
		{ ScreenPanel panel; (panel = this.scene).timers.removeAllElements(); }
		this.host.removeAllChildren();
		{ GameWorld owner; (owner = this.host).timers.removeAllElements(); }
	}
	/**
	 * Called with a named animation; showPopup's card animation carries "3DMenu". Node "24" always
	 * goes to scene 3. Otherwise the active panel supplies selectedTitle and selectedList before
	 * scene 2 opens. From the wheel, selectedIndex % offset undoes the padding: with 4 categories
	 * padded to 8, index 6 picks category 2 of node "21".
	 */
	public final void onDialogResult(Animation widget) {
		super.onDialogResult(widget);
		if (widget.name.equals("3DMenu")) { if (((MenuNode) GameManager.getInstance().content.menuNodes.elementAt(this.cardRow.selectedIndex)).name.equals("24")) { GameMain.switchScene(3); return; } if (this.currentPanel == this.carousel) {
			{ CarouselMenu wheel;MenuEntry entry;selectedTitle = (entry = (MenuEntry) GameManager.getInstance().content.findMenuNode("21").categories.elementAt((wheel = this.carousel).selectedIndex % wheel.offset)).command; selectedList = entry.games; }
			// Places the wheel half a screen height higher than refresh did.
			this.carousel.setPosition(0 + (GameMain.getScreenWidth() >> 1) - (this.carousel.getPreferredWidth() >> 1), -150 + GameMain.getScreenHeight() - (this.carousel.getHeight() >> 1));
		} else if (this.currentPanel == this.cardRow) {
			{ MenuNode node;selectedTitle = (node = (MenuNode) GameManager.getInstance().content.menuNodes.elementAt(this.cardRow.selectedIndex)).altCommand; selectedList = node.games; }
		} GameMain.switchScene(2); return; }
		if (widget.name.equals("ABOUT")) { GameMain.switchScene(6); return; }
		if (widget.name.equals("LANGUAGE")) { GameMain.switchScene(8); return; }
		if (widget.name.equals("HELP")) { GameMain.switchScene(7); }
	}
	/**
	 * Codes match mapKeyCode bits (512 is '2', 4096 is '5', 32768 is '8'). A key the active panel
	 * does not take is handled per panel; on the card row, 2 and 32768 only activate when the
	 * first card is selected. Every path returns true, so no key falls through.
	 */
	public final boolean keyEvent(int code, long time) {
		if (this.currentPanel.keyEvent(code, time) == true) return true;
		if (this.currentPanel == this.cardRow) { if (code == 1 || code == 512) { setScreen(this.scroller); } else if (code == 64) { GameMain.showOverlay(MainMenuScreen.exitPrompt); } else if (code == 32) { setScreen(this.menu); } else if (code == 16 || code == 4096 || (this.cardRow.selectedIndex == 0 ? 1 : 0) != 0 && (code == 2 || code == 32768)) {
			// Node "21" opens the category wheel, "23" opens scene 5 reading from the record
			// store, "24" opens scene 3, and any other plays the popup animation.
			if (((MenuNode) GameManager.getInstance().content.menuNodes.elementAt(this.cardRow.selectedIndex)).name.equals("21")) {
				setScreen(this.carousel);
			}
			else if (((MenuNode) GameManager.getInstance().content.menuNodes.elementAt(this.cardRow.selectedIndex)).name.equals("23")) {
				((NewsScreen) GameMain.scenes[5]).useRecordStore = true;
				selectedTitle = ((MenuNode) GameManager.getInstance().content.menuNodes.elementAt(this.cardRow.selectedIndex)).altCommand;
				GameMain.switchScene(5);
			}
			else if (((MenuNode) GameManager.getInstance().content.menuNodes.elementAt(this.cardRow.selectedIndex)).name.equals("24")) {
				GameMain.switchScene(3);
			}
			else {
				showPopup("3DMenu");
			}
		} }
		else if (this.currentPanel == this.scroller) { if (code == 64 || code == 2 || code == 32768) { setScreen(this.cardRow); } else if (code == 16 || code == 4096) {
		// Only indices inside the advert list are used. Exceptions from the lookup or scene setup
		// are printed, and the key is still consumed.
		try { if (this.scroller.selectedIndex < GameManager.getInstance().content.adverts.size()) { AdvertLink advert;
							// Adverts with this prefix open the game found by the advert's id in
							// scene 4, on screen index 1, with any news cleared.
							if ((advert = (AdvertLink) GameManager.getInstance().content.adverts.elementAt(this.scroller.selectedIndex)).url.startsWith("eaodp://")) {
				System.out.println( new StringBuffer().append("game id: ").append(advert.getAdId()).toString());
				Game session = GameManager.getInstance().content.findGame(String.valueOf(advert.getAdId()));
				((Browser) GameMain.scenes[4]).setBottomText(session.longDescription);
				((Browser) GameMain.scenes[4]).setTopText(session.title);
				((Browser) GameMain.scenes[4]).setSession(session);
				((Browser) GameMain.scenes[4]).news = null;
				((Browser) GameMain.scenes[4]).screenIndex = 1;
				GameMain.switchScene(4);
			}
			// Adverts with a plain web URL are passed to DataManager.showError instead.
			if (advert.url.startsWith("http://")) { DataManager.showError(advert.url); } } }
	catch (Exception ex) { ex.printStackTrace(); }
	} }
		else if (this.currentPanel == this.carousel) { if (code == 64 || code == 1 || code == 512) { setScreen(this.cardRow); } else if (code == 16 || code == 4096) {
		showPopup("3DMenu");
	} else if (code == 32) {
		this.setScreen(this.menu);
	} }
		else if (this.currentPanel == this.menu) { if (code == 64) { this.setScreen(this.cardRow); } }
		return true;
	}
	/**
	 * Hides the old panel, shows the new one and sets the title bar from its commands; null blanks
	 * both labels.
	 */
	private void setScreen(Screen screen) {
		if (this.currentPanel != null) this.currentPanel.hide();
		this.currentPanel = screen;
		if (this.currentPanel != null) {
			this.setTitles(this.currentPanel.leftCommand(), this.currentPanel.rightCommand());
			this.currentPanel.show();
		}
		else {
			this.setTitles(null, null);
		}
	}
	/**
	 * A null text becomes a single space rather than leaving the previous text in place.
	 */
	private void setTitles(PackedString header, PackedString footer) {
		if (header != null) {
			this.headerText.setTextObject(header);
		}
		else {
			this.headerText.setText(" ");
		}
		if (footer != null) {
			this.footerText.setTextObject(footer);
		}
		else {
			this.footerText.setText(" ");
		}
	}
	/**
	 * Slides the advert bar up by its own height and the card row below the bottom edge over 4
	 * steps. The card animation carries the name and reports to this screen.
	 */
	public final void showPopup(String s) {
		Widget2 selector;
		(selector = this.scroller).addTimer(new MoveAnimation(selector.getX(), selector.getY(), selector.getX(), selector.getY() - selector.getHeight(), 4));
		Animation animation = new MoveAnimation(this.cardRow.getX(), this.cardRow.getY(), this.cardRow.getX(), this.height + 128, 4); animation.name = s; animation.addListener(this);
		cardRow.addTimer(animation);
	}
	public final boolean keyReleased(int code, long time) { return false; }
	public final void pointerPressed(int x, int y, long time) {
		// Region index -2 acts as key 64 and -1 as key 32. The press is then also handled for the
		// active panel.
		switch (this.keyMap.getRegionIndex(x, y)) { case -2: GameMain.getInstance().keyEvent(64, time); break; case -1: GameMain.getInstance().keyEvent(32, time); break; default: break; }
		if (this.currentPanel == this.cardRow) {
			this.cardRow.pointerPressed(x, y, time);
			// On the card row, a press in the top 60 pixels also sends code 1, which moves to the
			// advert bar.
			if (y <= 60) {
				GameMain.getInstance().keyEvent(1, time);
			}
		}
		else if (this.currentPanel == this.carousel) {
			this.carousel.pointerPressed(x, y, time);
		}
		else if (this.currentPanel == this.scroller) {
			// On the advert bar, the top 60 pixels activate the advert (16) and anywhere else
			// returns to the cards (2).
			if (y <= 60) {
				GameMain.getInstance().keyEvent(16, time);
			}
			else {
				GameMain.getInstance().keyEvent(2, time);
			}
		}
		else if (this.currentPanel == this.menu) {
			this.menu.pointerPressed(x, y, time);
		}
	}
	public final void pointerReleased(int x, int y, long time) {}
	public final void pointerDragged(int x, int y, long time) {}
	/**
	 * Picks a random advert, slides the cards up by half the screen height in 3 steps, and listens
	 * to GameManager until detach.
	 */
	public final void attach() {
		super.attach();

		this.scroller.randomizeSelection();
		Widget2 cards = this.cardRow;
		cards.addTimer(new MoveAnimation(cards.getX(), cards.getY(), cards.getX(), cards.getY() - (GameMain.getScreenHeight() >> 1), 3));
		GameManager.getInstance().addListener(this);
	}
	public final void detach() {
		super.detach();

		GameManager.getInstance().removeListener(this);
	}
	/**
	 * Package-level accessors for private state, for use by other classes in the package.
	 */
	static Carousel getCardRow(MainMenuScreen menuScreen) {
		return menuScreen.cardRow;
	}
	static void navigateTo(MainMenuScreen menuScreen, Screen screen) {
		menuScreen.setScreen(screen);
	}
	static Dialog getHelpPrompt(MainMenuScreen menuScreen) {
		return menuScreen.helpPrompt;
	}

	private static boolean firstLaunch = true;
	
}
