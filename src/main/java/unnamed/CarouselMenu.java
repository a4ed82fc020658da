/*
 * Arranges its child items around a circle and spins them as the selection changes, with arrow
 * images on either side and two labels that cross-fade the old and new item names. Keys or taps
 * set spinDelta. update turns it into a few frames of angle change and then snaps through
 * selectItem, which wraps the index, notifies the items and recomputes the exact angle. Children
 * are cast both to ImageItem and to LifecycleListener, and at least one child is needed because
 * the child count is a divisor. show and hide slide the whole menu onto or off the bottom of the
 * screen, and nothing is painted while it rests hidden.
 */
package unnamed;

public final class CarouselMenu extends Widget2 implements Screen, ActionHandler {
	/**
	 * 1 means hidden with paint skipped, 2 sliding in, 0 shown and 3 sliding out. onDialogResult
	 * sets 0 and 1 when the named slides report back.
	 */
	private int state = 1;
	// Selection menu properties
	int radius;
	int offset;
	int selectedIndex;
	/**
	 * Pending item steps in the current spin, set to +1 or -1 by a key and zeroed by selectItem.
	 */
	private int spinDelta;
	private int frameCount;
	/**
	 * Rotation offset in the angle units used by DataManager.sin and cos. At 512, item 0 sits in
	 * the selected slot while selectedIndex is 0.
	 */
	private int angle = 512;
	
	private ImageHolder leftImage;
	private ImageHolder rightImage;
	
	TextLabel leftLabel;
	TextLabel rightLabel;
	
	private TouchRegions menu;
	
	public CarouselMenu() {
		GameManager.getInstance().content.getImage(GameManager.getInstance().content.theme.buttonOnImage, true);
		leftImage = GameManager.getInstance().content.getImage(GameManager.getInstance().content.theme.arrowLeftImage, true);
		rightImage = GameManager.getInstance().content.getImage(GameManager.getInstance().content.theme.arrowRightImage, true);
		initMenu();
	}
	
	public final void setPosition(int x, int y) {
		super.setPosition(x, y);
		// Both labels share one spot 90 pixels above the centre so their fades overlap, and the
		// touch regions are rebuilt for the new position.
		int cX = getX() + (getPreferredWidth() >> 1);
		int cY = getY() + (getHeight() >> 1);
		leftLabel.setPosition(cX - (leftLabel.getPreferredWidth() >> 1), cY - 90);
		rightLabel.setPosition(cX - (rightLabel.getPreferredWidth() >> 1), cY - 90);
		leftLabel.alignment = 3;
		rightLabel.alignment = 3;
		initMenu();
	}
	
	public final void updateAngle() {
		int n = childCount();
		// Items sit 1024/n apart, so subtracting selectedIndex steps puts the selected item at
		// 512. For example, n=4 and selectedIndex=3 give 512-768 = -256, which wraps to 768.
		angle = 512 - ((selectedIndex << 10) / n);
		// Wrap negative angle
		if (angle < 0) {
			angle -= 1024;
			angle += 2048;
		}
		layoutItems();
		LifecycleListener selected = (LifecycleListener)getChild(selectedIndex); 
		selected.onShow();
	}
	
	private void layoutItems() {
		int n = childCount();
		int cX = getX() + (getPreferredWidth() >> 1);
		int cY = getY() + (getHeight() >> 1);
		for (int i = 0; i < n; ++i) {
			Widget2 w = getChild(i);
			// Each item's angle is offset by its share of 1024. For example, angle 256, n 4 and i
			// 1 give 512. Results above 1024 are shifted by a further 1024 before the trig lookup.
			int a = angle + ((i << 10) / n);
			if (a > 1024) {
				a += 1024;
			}
			// Both trig results are scaled by radius and divided by 255. y is measured from
			// cY+radius and falls as sin grows.
			int x = cX + ((radius * DataManager.cos(a)) / 255);
			int y = cY + radius - ((radius * DataManager.sin(a)) / 255);
			w.setPosition(x, y);
		}		
	}
	
	public final void update() {
		super.update();
		leftLabel.update();
		rightLabel.update();
		// Each frame turns the circle by a quarter of one item step per pending step. For example,
		// n=4 and spinDelta=1 give 1024/16 = 64.
		int n = childCount();
		// Update current angle
		angle -= (spinDelta << 10) / (n << 2);
		// Wrap overflow
		if (angle > 1024) {
			// Angles above 1024 are folded, so 1100 becomes (1100+1024)%2048 = 76.
			angle += 1024;
			angle %= 2048;
		}
		if (angle < 0) {
			// A negative angle gains a net 1024.
			angle -= 1024;
			angle += 2048;
		}
		layoutItems();
		// After the third frame, the partial spin (3 of 4 quarters) is replaced by selectItem's
		// exact angle. frameCount also runs when spinDelta is 0, so every third frame re-selects
		// the current item and repeats its onHide and onShow calls.
		if (++frameCount >= 3) {
			selectItem(selectedIndex + spinDelta);
		}
	}
	
	private void selectItem(int index) {
		// The outgoing item is told onHide using the old selectedIndex, before the new index is
		// wrapped.
		LifecycleListener iitem = (LifecycleListener)getChild(selectedIndex);
		iitem.onHide();
		// Wraps by one lap either way: with 5 children, 6 becomes 1 and -1 becomes 4.
		if (index >= childCount()) {
			index = index % childCount();
		} else if (index < 0) {
			index += childCount();
		}
		boolean changed = selectedIndex != index;
		// On a real change the left label takes the old name fully revealed and fades to 0. The
		// right label is reset to 0 and reveals the new name up to 4. Both fades are stepped by
		// TextLabel.update.
		if (changed) {
			ImageItem item1 = (ImageItem)getChild(selectedIndex);
			leftLabel.setTextObject(item1.label);
			leftLabel.visibleChars = 4;
			leftLabel.targetChars = 4;
			ImageItem item2 = (ImageItem)getChild(index);
			rightLabel.setTextObject(item2.label);
			rightLabel.reset();
			leftLabel.targetChars = 0;
			rightLabel.targetChars = 4;
		}
		iitem = (LifecycleListener)getChild(index);
		iitem.onShow();
		selectedIndex = index;
		spinDelta = 0;
		frameCount = 0;
		updateAngle();
	}

	public final void paint(Painter g) {
		if (state == 1) {
			return;
		}
		super.paint(g);
		int cX = getX() + (getPreferredWidth() >> 1);
		int cY = getY() + (getHeight() >> 1);

		// The arrows are centred 65 pixels to either side of the menu centre.
		int arrowspace = 65;
		g.drawImage(leftImage, cX - (leftImage.image.getWidth() >> 1) - arrowspace, cY - (leftImage.image.getHeight() >> 1), 0);
		g.drawImage(rightImage, cX - (rightImage.image.getWidth() >> 1) + arrowspace, cY - (rightImage.image.getHeight() >> 1), 0);
		leftLabel.paint(g);
		rightLabel.paint(g);
	}

	public final boolean keyEvent(int k, long t) {
		if (k == 4 || k == 2048) {
			// Any spin still pending is committed before a new one-step spin starts, which update
			// then animates. Keys 4 and 2048 step the index up, and keys 8 and 8192 step it down.
			selectItem(selectedIndex + spinDelta);
			++spinDelta;
			return true;
		}
		if (k == 8 || k == 8192) {
			selectItem(selectedIndex + spinDelta);
			--spinDelta;
			return true;
		}
		return false;
	}

	public final boolean keyReleased(int k, long t) {
		return false;
	}
	
	private void initMenu() {
		menu = new TouchRegions();
		int cX = getX() + (getPreferredWidth() >> 1);
		int cY = getY() + (getHeight() >> 1);
		int w = 100, h = 100;
		// The centre region takes the size of the item selected at this moment, or 100x100 when
		// there are no children yet, as in the constructor.
		if (children.size() > 0) {
			ImageItem item = (ImageItem)children.elementAt(selectedIndex);
			w = item.getPreferredWidth();
			h = item.getHeight();
		}
		// Region codes are -3 for the centre, -4 for the left and -5 for the right. With w=100,
		// the left region spans cX-155 to cX-50, the centre cX-50 to cX+50, and the right starts
		// at cX+50 and is 105 pixels wide.
		menu.addRegion(cX - (w >> 1), cY - (h >> 1), w, h, -3);
		menu.addRegion(cX - (w*3 >> 1) - 5, cY - (h >> 1), w + 5, h + 10, -4);
		menu.addRegion(cX + (w >> 1), cY - (h >> 1), w + 5, h + 10, -5);
	}
	
	public final void pointerPressed(int x, int y, long t) {
		int action;
		// Region hits are replayed as key events through GameMain, so taps follow the key path: -4
		// becomes 4, -5 becomes 8 and -3 becomes 16. A result of 0 means no region was hit.
		if ((action = menu.getRegionIndex(x, y)) != 0) {
			switch (action) {
				case -5:
					GameMain.getInstance().keyEvent(8, 1);
					break;
				case -4:
					GameMain.getInstance().keyEvent(4, 1);
					return;
				case -3:
					GameMain.getInstance().keyEvent(16, 1);
					return;
			}
	    }
		else {
			// A tap that misses every region but lies above the labels sends key 64.
			if (y < leftLabel.getY()) {
				GameMain.getInstance().keyEvent(64, 1);
			}
		}
	}
	public final void pointerDragged(int x, int y, long t) {}
	public final void pointerReleased(int x, int y, long t) {}
	
	public final void show() {
		state = 2;
		// The menu slides to a horizontally centred spot with its vertical middle 150 pixels above
		// the screen bottom. Clearing the timers first stops a hide that is still running.
		Animation w = new MoveAnimation(
				getX(), 
				getY(), 
				0 + (GameMain.getScreenWidth() >> 1) - (getPreferredWidth() >> 1), 
				-150 + GameMain.getScreenHeight() - (getHeight() >> 1),
				5
		);
		w.name = "ACTIVE";
		w.addListener(this);
		timers.removeAllElements();
		addTimer(w);
	}

	public final void hide() {
		state = 3;
		// The target top is a quarter of the screen height below the bottom edge, fully
		// off-screen.
		Animation w = new MoveAnimation(
				getX(), 
				getY(), 
				0 + (GameMain.getScreenWidth() >> 1) - (getPreferredWidth() >> 1), 
				GameMain.getScreenHeight() + GameMain.getScreenHeight() / 4,
				5
		);
		w.name = "PASSIVE";
		w.addListener(this);
		timers.removeAllElements();
		addTimer(w);
	}
	public final PackedString leftCommand() {
		return Strings.getString(7, null);
	}
	public final PackedString rightCommand() {
		return Strings.getString(1, null);
	}
	public final void onClose() {}
	public final void onDialogResult(Animation w) {
		if (w.name.equals("ACTIVE")) {
			state = 0;
		} else if (w.name.equals("PASSIVE")) {
			state = 1;
		}
	}
}
