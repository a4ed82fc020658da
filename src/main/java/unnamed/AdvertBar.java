/*
 * Shows a 60-pixel-high advert image with a footer strip that can slide down beneath it. The image
 * starts as the first advert's label image. randomizeSelection swaps in a random advert and slides
 * the whole bar in from above. show and hide each start one named MoveAnimation on the footer, and
 * onDialogResult, reached as that animation's listener, turns the moving state into a resting one.
 * Painting clips the footer to the band below the image, so it is only seen once it moves past the
 * bar's bottom edge.
 */
package unnamed;

import java.util.Random;

public final class AdvertBar extends Widget2 implements Screen, ActionHandler {
	private ClippedImageItem currentIcon;
	private ClippedImageItem footerBar;
	private TextLabel footerLabel;
	public int selectedIndex;
	
	/**
	 * 1 means the footer is at rest, 2 sliding out, 0 out and 3 sliding back. show and hide set 2
	 * and 3, and onDialogResult sets 0 and 1.
	 */
	private int state = 1;
	
	/**
	 * A footer still sliding out (state 2) already counts as active, while one sliding back (state
	 * 3) does not.
	 */
	public final boolean isActive() {
		if (state == 0 || state == 2) {
			return true;
		}
		return false;
	}	
	public AdvertBar(int width) {
		setSize(width, 60);
		ImageHolder imgHolder = null;
		// With no adverts the image holder stays null and the icon is built without an image.
		if (GameManager.getInstance().content.adverts.size() > 0) {
			imgHolder = GameManager.getInstance().content.getImage(((AdvertLink)GameManager.getInstance().content.adverts.elementAt(0)).label, false);
		}
		currentIcon = new ClippedImageItem(imgHolder);
		currentIcon.setFlag(true, (byte) 5);
		currentIcon.anchor = 3;
		currentIcon.setPosition(getX(), getY());
		currentIcon.setSize(width, 60);
		footerBar = new ClippedImageItem(GameManager.getInstance().content.getImage(GameManager.getInstance().content.theme.followAdBackgroundImage, false));
		footerLabel = new TextLabel(Strings.getString(62, null), width, 0, GameMain.images[1]);
		footerLabel.alignment = 17;
		footerLabel.setSize(footerBar.getPreferredWidth(), footerBar.getHeight());
	}
	
	public final void update() {
			super.update();
			footerBar.update();
			// The footer moves under its own animation, so the label is pinned 6 pixels below the
			// footer's top on every tick to travel with it.
			footerLabel.setPosition(footerBar.getX(), footerBar.getY() + 6);
	}
	
	public final void layoutChildren() {
		super.layoutChildren();
		currentIcon.setPosition(getX(), getY());
		// In its resting position the footer's top lies 24 pixels above the clip band that paint
		// opens at y+60.
		footerBar.setPosition(getX(), getY() + 60 - 24);
		footerLabel.setPosition(footerBar.getX(), footerBar.getY() + 6);
	}
	
	public final void paint(Painter g) {
		currentIcon.paint(g);
		int clipX = 0;
		int clipY = 0;
		int clipW = 0;
		int clipH = 0;
		
		clipX = g.graphics.getClipX();
		clipY = g.graphics.getClipY();
		clipW = g.graphics.getClipWidth();
		clipH = g.graphics.getClipHeight();
		// Drawing is limited to a band that starts at the bar's bottom (icon top + 60) and is as
		// tall as the footer, and the caller's clip is restored afterwards.
		g.setClip(clipX, currentIcon.getY() + 60, clipW, footerBar.getHeight());
	
		footerBar.paint(g);
		footerLabel.paint(g);
		
		g.setClip(clipX, clipY, clipW, clipH);
	}
	
	public final void randomizeSelection() {
		layoutChildren();
		// The advert count doubles as the exclusive bound for nextInt. With zero adverts no pick
		// is made, selectedIndex is 0 and the image is left as it is.
		selectedIndex = GameManager.getInstance().content.adverts.size(); 
		if (selectedIndex > 0) {
			Random rnd = new Random();
			selectedIndex = rnd.nextInt(selectedIndex);
			currentIcon.image = GameManager.getInstance().content.getImage(((AdvertLink)GameManager.getInstance().content.adverts.elementAt(selectedIndex)).label, false);
		}
		// The bar is placed one height above the top and slides down to y 0 with duration 5.
		MoveAnimation m = new MoveAnimation(0, -getHeight(), 0, 0, 5);
		setPosition(0, -getHeight());
		addTimer(m);
	}
	public final void show() {
		state = 2;
		int y = getY() + 60;
		// Duration scales with the distance left to travel. From rest, 24 pixels gives 24*7/24+1 =
		// 8. If the slide is interrupted halfway, 12 pixels gives 3+1 = 4. The +1 keeps the
		// duration at least 1.
		int time = (((y - footerBar.getY()) * 7) / 24) + 1;
		Animation w = new MoveAnimation(
				footerBar.getX(), 
				footerBar.getY(), 
				footerBar.getX(), 
				y, 
				time
		);
		w.name = "ACTIVE";
		w.addListener(this);
		// Cancels a slide still running, so only this one moves the footer.
		footerBar.removeTimers();
		footerBar.addTimer(w);
	}
	public final void hide() {
		state = 3;
		int y = getY() + 60 - 24;
		int time = (((footerBar.getY() - y) * 7) / 24) + 1;
		Animation w = new MoveAnimation(
				footerBar.getX(), 
				footerBar.getY(), 
				footerBar.getX(), 
				y, 
				time
		);
		w.name = "PASSIVE";
		w.addListener(this);
		footerBar.removeTimers();
		footerBar.addTimer(w);
	}
	public final boolean keyEvent(int k, long t) {
		return false;
	}
	public final boolean keyReleased(int k, long t) {
		return false;
	}
	public final void pointerReleased(int x, int y, long t) {}
	public final void pointerPressed(int x, int y, long t) {}
	public final void pointerDragged(int x, int y, long t) {}
	public final PackedString leftCommand() {
		return null;
	}
	public final PackedString rightCommand() {
		return Strings.getString(1, null);
	}
	public final void onClose() {}
	/**
	 * Reached as the listener of the footer slides named in show and hide; any other name leaves
	 * the state unchanged.
	 */
	public final void onDialogResult(Animation w) {
		if (w.name.equals("ACTIVE")) {
			state = 0;
		} else if (w.name.equals("PASSIVE")) {
			state = 1;
		}
	}
}
