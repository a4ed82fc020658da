/*
 * Detail screen for either a game session or a news item. refresh builds the widgets: a
 * background, a header panel with a banner or a random advert, a scroll pane with the top text, an
 * optional image and the bottom text, an optional purchase toggle row, two soft-key bars and a
 * popup menu. attach places them and starts slide-in animations. Keys and taps open the menu, buy,
 * or start slide-out animations, and onDialogResult switches scenes by the name of the finished
 * animation. setTopText, setBottomText and setSession must run before refresh, and refresh before
 * attach.
 */
package unnamed;

import java.util.Random;

public final class Browser extends BaseScreen implements InputListener {

	/**
	 * Holds the header, scroller, toggle row and the current soft-key bar; reset clears its
	 * children and timers.
	 */
	private ArrangedContainer layout;
	/**
	 * Soft-key bar shown while the menu is closed; keyEvent and showMainLayout swap it with
	 * secondaryLayout.
	 */
	private LinearLayout primaryLayout;
	private LinearLayout secondaryLayout;
	private ClippedImageItem logo;
	private ClippedImageItem bannerImage;
	private ScrollPane scroller;
	
	private LinearLayout headerPanel;
	private SquareSpacer toggleRow;
	private ToggleButton toggle;
	private TextLabel topLabel;
	private TextLabel bottomLabel;
	
	private MenuScreen menu;
	
	/**
	 * Scene that the SCROLLER_SWITCH animation switches to when it finishes; it stays -1 until
	 * other code assigns it.
	 */
	public int screenIndex;
	private Game session;
	/**
	 * When set, the header shows a random advert if no session is set, and this item's image
	 * replaces any screenshot in the scroller.
	 */
	NewsItem news;
	
	private TouchRegions touchRegions;
	
	/**
	 * Set by setSession; attach, openPanel and pointerPressed use it to decide whether the toggle
	 * and its row exist.
	 */
	private boolean hasSession;
	
	public Browser(GameWorld aCM) {
		super(aCM);
		screenIndex = -1;
	}
	
	public void refresh() {
		super.refresh();
		
		// The background image is cached (true); the other images in refresh are loaded uncached.
		logo = new ClippedImageItem(GameManager.getInstance().content.getImage(GameManager.getInstance().content.theme.backgroundImage, true));
		scene.addChild(logo);
		
		layout = new ArrangedContainer();
		scene.addChild(layout);

		ClippedImageItem headerImage = null;
		
		// A session's banner takes precedence; an advert is picked only when there is no session
		// and news is set.
		if(session != null) {
			headerImage = new ClippedImageItem(GameManager.getInstance().content.getImage(session.bannerImage, false));
		} 
		
		else {
			if(news != null) {
				int numAdverts;
				numAdverts = GameManager.getInstance().content.adverts.size();
				if(numAdverts > 0) {
					int advertIdx;
					// Uniform index from 0 to numAdverts-1, e.g. 3 adverts give 0, 1 or 2.
					advertIdx = new Random().nextInt(numAdverts);
					AdvertLink al = (AdvertLink)GameManager.getInstance().content.adverts.elementAt(advertIdx);
					headerImage = new ClippedImageItem(GameManager.getInstance().content.getImage(al.label, false));
				}
			}
		}
		
		Widget2 headerSpacer;
		// Thin divider placed under the header banner, 240 by 3 pixels.
		headerSpacer = new SquareSpacer(0x00000000);
		headerSpacer.setSize(240, 3);
		headerSpacer.backgroundColor = 0x5A5D5A;
		headerSpacer.setFlag(true,  (byte)1);

		headerPanel = new LinearLayout((byte)0);
		// Height is the 60-pixel banner plus the divider's height, which is 63 with the size set
		// above, whether or not a banner exists.
		headerPanel.setSize(240, 60 + headerSpacer.getHeight());
		
		if(headerImage != null) {
			headerImage.setSize(240, 60);
			headerImage.anchor = 3;
			headerPanel.addChild(headerImage);
		}
		
		headerPanel.addChild(headerSpacer);
		// Starts fully above the top edge; attach animates it down to y = 0.
		headerPanel.setPosition(0, -headerPanel.getHeight());
		layout.addChild(headerPanel);
		
		
		scroller = new ScrollPane();
		layout.addChild(scroller);
		// Parked off-screen until attach gives it its real position and size.
		scroller.setPosition(width, height);

		
		primaryLayout = new LinearLayout((byte)1);
		secondaryLayout = new LinearLayout((byte)1);
		
		primaryLayout.setFlag(true, (byte)8);
		secondaryLayout.setFlag(true, (byte)8);
		

		// Only the primary bar is added; keyEvent swaps in secondaryLayout while the menu is open.
		layout.addChild(primaryLayout);
		
		if(session != null) {
			
				PackedString nextname;
				// A session with a URL gets string 15; otherwise the label is purchase label, a
				// space, string 63 and the price.
				if(session.hasUrl())
					nextname = Strings.getString(15, null);
				else
					nextname = session.purchaseLabel.concatString(" ").concat(Strings.getString(63, null)).concat(session.price);
			
			toggle = new ToggleButton(nextname);
			toggle.setSelected(true);
			
			toggleRow = new SquareSpacer(0);
			// Row height is 1.5 times the toggle height via the shift, e.g. a 20-pixel toggle
			// gives (60 >> 1) = 30.
			toggleRow.setSize(width, (3 * toggle.getHeight()) >> 1);
			
			
			toggleRow.setFlag(true, (byte)10);
			toggleRow.setFlag(true,  (byte)1);
			toggleRow.backgroundColor = 0x98000000;
			toggleRow.addChild(toggle);
			layout.addChild(toggleRow);
			
			toggleRow.setPosition(width, height);
			toggle.setPosition(width, height);
		}
		
		// Switches the shared font only to measure the line height of font 1, then restores it so
		// later text measuring is unaffected.
		Object tempOtherFont = Strings.getFont();
		Strings.setFont(GameMain.images[1]);
		int fontHeight = Strings.getLineHeight();
		Strings.setFont(tempOtherFont);
		
		// Each bar spans the width minus a 3-pixel margin per side, and is one line plus 2 pixels
		// tall.
		primaryLayout.setSize(width - 3*2, fontHeight + 2);	
		secondaryLayout.setSize(width - 3 * 2, fontHeight + 2);

		TextLabel primaryMenuItem = new TextLabel(Strings.getString(7, null), 100, fontHeight, GameMain.images[1]);
		primaryLayout.addChild(primaryMenuItem);
		
		TextLabel secondaryMenuItem = new TextLabel(Strings.getString(8, null), 100, fontHeight, GameMain.images[1]);
		secondaryLayout.addChild(secondaryMenuItem);
		
		// The same spacer instance is added to both bars, between the label and the right-aligned
		// action item.
		SquareSpacer veil = new SquareSpacer(1);
		veil.setFlag(true, (byte)6);
		primaryLayout.addChild(veil);
		secondaryLayout.addChild(veil);
		
		TextLabel primaryActionItem = new TextLabel(Strings.getString(1, null), 100, fontHeight, GameMain.images[1]);
		primaryActionItem.setFlag(true, (byte) 4);
		primaryActionItem.alignment = 8;
		primaryLayout.addChild(primaryActionItem);
		
		TextLabel secondaryActionItem = new TextLabel(Strings.getString(9, null), 100, fontHeight, GameMain.images[1]);
		secondaryActionItem.setFlag(true, (byte) 4);
		secondaryActionItem.alignment = 8;
		secondaryLayout.addChild(secondaryActionItem);
		
		if(session != null)
			bannerImage = new ClippedImageItem(GameManager.getInstance().content.getImage(session.screenshotImage, false));

		// Checked after the session, so a news image replaces a session screenshot when both are
		// set.
		if(news != null)
			bannerImage = new ClippedImageItem(GameManager.getInstance().content.getImage(news.imageName, false));
	
		if(bannerImage != null) {
			bannerImage.setFlag(true, (byte)5);
			bannerImage.anchor = 17;
		}
		// topLabel and bottomLabel are not created here; setTopText and setBottomText must have
		// been called first.
		topLabel.setFlag(true, (byte)5);
		topLabel.alignment = 1;

		scroller.addChild(new SquareSpacer(10));
		scroller.addChild(topLabel);
		scroller.addChild(new SquareSpacer(10));
		if(bannerImage != null) {
			scroller.addChild(bannerImage);
			scroller.addChild(new SquareSpacer(10));			
		}
		scroller.addChild(bottomLabel);
		
		// Adds bottom padding of twice the toggle height when a toggle row is built.
		if(session != null)
			scroller.addChild(new SquareSpacer(2 * toggle.getHeight()));
		
		scroller.setFlag(true, (byte)1);
		scroller.setFlag(true, (byte)10);
		scroller.backgroundColor = 0x98000000;

		menu = new MenuScreen();
		menu.addChild(new ExpandableItem(menu, Strings.getString(10, null), new HelpMenuAction(this)));
		menu.addChild(new ExpandableItem(menu, Strings.getString(11, null), new AboutMenuAction(this)));
		// The language entry is left out when the locale is forced.
		if(!GameMain.forceLocale)
			menu.addChild(new ExpandableItem(menu, Strings.getString(65, null), new LanguageMenuAction(this)));
		menu.addChild(new ExpandableItem(menu, Strings.getString(2, null), new ExitMenuAction()));
		
		// Places the menu 5 pixels from the left, just above the primary bar.
		menu.setPosition(5, height - menu.getHeight() - primaryLayout.getHeight());
		menu.placeChildren(5, height);
		scene.addChild(menu);
	
		// Left and right screen regions, which pointerPressed maps to key codes 32 and 64.
		touchRegions = new TouchRegions();
		touchRegions.addRegion(TouchRegions.leftRegion);
		touchRegions.addRegion(TouchRegions.rightRegion);
	}
	
	/**
	 * Drops the widgets refresh built so that refresh can rebuild them. topLabel and bottomLabel
	 * are kept and reused by setTopText and setBottomText.
	 */
	public void reset() {
		super.reset();
		logo = null;
		layout.removeAllChildren();
		layout.timers.removeAllElements();
		bannerImage = null;
		primaryLayout.removeAllChildren();
		secondaryLayout.removeAllChildren();
		scroller.children.removeAllElements();
		scroller.timers.removeAllElements();
		headerPanel.removeAllChildren();
		headerPanel.timers.removeAllElements();
		menu = null;
	}
	
	/**
	 * The first call creates the label 30 pixels narrower than the scene's preferred width, in
	 * font 2. Later calls swap in the text and resize the label to its preferred width.
	 */
	public void setTopText(PackedString cp) {
		if(topLabel == null) {
			topLabel = new TextLabel(cp, scene.getPreferredWidth() - 30, 0, GameMain.images[2]);
		}
		else {
			topLabel.setTextObject(cp);	
			topLabel.setSize(topLabel.getPreferredWidth(), 0);
		}
	}
	
	public void setBottomText(PackedString cp) {
		if(bottomLabel == null) {
			bottomLabel = new TextLabel(cp, scene.getPreferredWidth() - 30, 0, GameMain.images[0]);
		}
		else {
			bottomLabel.setTextObject(cp);	
			bottomLabel.setSize(bottomLabel.getPreferredWidth(), 0);
		}	
	}
	
	public void attach() {
		super.attach();
		
		// Slides the header from just above the screen to y = 0.
		MoveAnimation headerPanelAnim = new MoveAnimation(0, -headerPanel.getHeight(), 0, 0, 5);	
		headerPanel.setPosition(0, -headerPanel.getHeight());
		headerPanel.addTimer(headerPanelAnim);
		
		// The scroller sits 2 pixels under the header and fills the height down to the primary
		// bar.
		scroller.setPosition(5, headerPanel.getHeight() + 2);
		scroller.setSize(width - 10, height - scroller.getY() - primaryLayout.getHeight());
		// Slides in from the right edge; its SCROLLER_END name tells onDialogResult to enable this
		// screen's input.
		MoveAnimation scrollerAnim = new MoveAnimation(width, scroller.getY(), scroller.getX(), scroller.getY(), 5);
		scrollerAnim.name = "SCROLLER_END";
		scrollerAnim.addListener(this);
		scroller.addTimer(scrollerAnim);
		scroller.setPosition(width, scroller.getY());
		
		
		if(hasSession) {
			// The toggle row sits directly above the primary bar, and the toggle is centred in it,
			// e.g. width 240 and toggle width 100 give x = 120 - 50 = 70.
			toggleRow.setPosition(0, height - primaryLayout.getHeight() - toggleRow.getHeight());
			toggle.setPosition(((width >> 1) - (toggle.getPreferredWidth() >> 1)) , toggleRow.getY() + ((toggleRow.getHeight() - toggle.getHeight()) >> 1));
			
			MoveAnimation toggleAnim = new MoveAnimation((toggle.getX() + width), toggle.getY(), toggle.getX(), toggle.getY(), 5);
			toggle.addTimer(toggleAnim);
			
			MoveAnimation toggleRowAnim = new MoveAnimation((toggleRow.getX() + width), toggleRow.getY(), toggleRow.getX(), toggleRow.getY(), 5);
			toggleRow.addTimer(toggleRowAnim);
			
			// Moved off-screen after the animations capture their targets; the animations bring
			// both back from one screen width to the right.
			toggleRow.setPosition(width, height);
			toggle.setPosition(width, height);		
		}
		
		// Only the scroller takes input here; this screen is added once SCROLLER_END finishes.
		GameManager.getInstance().addListener(scroller);
	}
	
	public void detach() {
		super.detach();
	}
	
	
	/**
	 * Key 32 opens the menu and moves input from the scroller to it. Key 64 either leaves via a
	 * slide-out or closes the open menu. Keys 16 and 4096 start a purchase while the menu is
	 * closed. The method always returns true.
	 */
	public boolean keyEvent(int keyCode, long aTime) {
		if(!menu.active && keyCode == 32) {
			Browser self = this;
			self.layout.removeChild(self.primaryLayout);
			self.layout.addChild(self.secondaryLayout);
			GameManager.getInstance().removeListener(self.scroller);
			GameManager.getInstance().addListener(self.menu);
			GameManager.getInstance().consumed = true;
			self.menu.show();
			return true;
		}
		else if(!menu.active && keyCode == 64)
			openPanel("SCROLLER_SWITCH");
		else if(menu.active && keyCode == 64) {
			showMainLayout();
		}
		else if(!menu.active && ((keyCode == 16) || (keyCode == 4096)))
			DataManager.onPurchase(session);
		return true;
	}
	
	/**
	 * Undoes what key 32 did: restores the primary bar, gives input back to the scroller and hides
	 * the menu.
	 */
	private void showMainLayout() {
		layout.removeChild(secondaryLayout);
		layout.addChild(primaryLayout);
		GameManager.getInstance().removeListener(menu);
		GameManager.getInstance().addListener(scroller);
		menu.hide();
	}
	
	/**
	 * Closes an open menu first so input returns to the scroller. It then slides the header up and
	 * the scroller out to the right; the scroller animation carries the panel name for
	 * onDialogResult.
	 */
	public void openPanel(String panel) {
		if(menu.active)
			showMainLayout();
		MoveAnimation animHeader = new MoveAnimation(headerPanel.getX(), headerPanel.getY(), 
				headerPanel.getX(), -headerPanel.getHeight(), 3);
		headerPanel.addTimer(animHeader);

		MoveAnimation anim = new MoveAnimation(scroller.getX(), scroller.getY(), width, 
											scroller.getY(), 5);
		anim.name = panel;
		anim.addListener(this);
		scroller.addTimer(anim);
		
		// the toggle row only exists on screens that show a session
		if(hasSession) {
			anim = new MoveAnimation(toggleRow.getX(), toggleRow.getY(), 
					toggleRow.getX() + width, toggleRow.getY(), 5);
			toggleRow.addTimer(anim);
			
			anim = new MoveAnimation(toggle.getX(), toggle.getY(), 
					toggle.getX() + width, toggle.getY(), 5);
			toggle.addTimer(anim);
		}
	}
	
	public boolean keyReleased(int keyCode, long aTime) {
		return hasSession;
	}	

	/**
	 * Region -1 acts like key 32 and -2 like key 64, and other nonzero indexes do nothing. Index 0
	 * falls through to a hit test on the toggle, which sends key 16 (purchase).
	 */
	public void pointerPressed(int aX, int aY, long aTime) {
		final int btnIndex = touchRegions.getRegionIndex(aX, aY); 
		if(btnIndex != 0) {
			switch(btnIndex) {
			case -1: {
				GameMain.getInstance().keyEvent(32, aTime);
				break;
			}
			case -2: {
				GameMain.getInstance().keyEvent(64, aTime);
				break;
			}
			}
		}
		else if(hasSession && !menu.active && HitRect.inBounds(aX, aY, toggle.getX(), toggle.getY(), toggle.getPreferredWidth(), toggle.getHeight()))
			GameMain.getInstance().keyEvent(16, aTime);
	}

	
	public void pointerReleased(int aX, int aY, long aTime) {
	}
	
	public void pointerDragged(int aX, int aY, long aTime) {
	}
	
	/**
	 * Dispatches on the finished animation's name. SCROLLER_SWITCH goes to screenIndex, and ABOUT,
	 * HELP and LANGUAGE go to scenes 6, 7 and 8.
	 */
	public void onDialogResult(Animation animation) {
		super.onDialogResult(animation);
		
		if(animation.name.equals("SCROLLER_END")) {
			GameManager.getInstance().addListener(this);
		}
		else if(animation.name.equals("SCROLLER_SWITCH")) {
			// Turns off the news screen's record-store use before switching from a news item or to
			// scene 5.
			if(news != null || screenIndex == 5)
				 ((NewsScreen)GameMain.scenes[5]).useRecordStore = false;
			GameMain.switchScene(screenIndex);
		}
		else if(animation.name.equals("ABOUT")) {
			GameMain.switchScene(6);
		}
		else if(animation.name.equals("HELP")) {
			GameMain.switchScene(7);
		}
		else if(animation.name.equals("LANGUAGE")) {
			GameMain.switchScene(8);
		}
	}
	
	/**
	 * Keeps hasSession equal to whether the new session is non-null.
	 */
	public void setSession(Game newSession) {
		if(newSession != null)
			hasSession = true;
		else
			hasSession = false;
		session = newSession;
	}
}
