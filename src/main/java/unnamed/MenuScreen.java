/*
 * Runs a vertical menu whose children, each also a LifecycleListener, are stacked with a 3-pixel
 * gap. Keys or touches move the selection, calling onHide on the old child and onShow on the new
 * one, and activation calls the selected child's onClose. show slides the children to their
 * stacked spots and hide slides them below the screen. The last child's animation reports back to
 * onDialogResult, which sets state to 0 or 1, and touches on a button act only in state 0.
 */
package unnamed;

import java.io.IOException;

public final class MenuScreen extends Widget2 implements Screen, ActionHandler {

    /**
     * Currently selected menu index
     */
    private int selectedIndex = 0;

    /**
     * Leftmost cursor indicator
     */
    ImageHolder arrowImage;

    /**
     * Active flag
     */
    public boolean active = false;

    /**
     * Button hit zones
     */
    private TouchRegions buttons;

    /**
     * Current scroll offset
     */
    private int scrollOffset = 0;

    /**
     * Active menu state:
     * 0 - choosed
     * 1 - idle
     * 2 - activation
     * 3 - deactivation
     */
    int state = 1;

    public MenuScreen() {

        // If the image cannot be read, the error is printed and arrowImage stays null.
        try {
            arrowImage = Strings.loadImage("/imgs/arrowLeft.png");
        } catch (IOException e) {
            e.printStackTrace();
        }

        buttons = new TouchRegions();
    }

    public final void paint(Painter g) {
        super.paint(g);
    }

    public final void update() {
        super.update();
    }

    public final void setPosition(int x, int y) {
        super.setPosition(x, y);

        // scrollOffset serves as a running y here. Each child gets a region at the left edge with
        // its own width and height and id i + 1, so a 0 from getRegionIndex means no button was
        // hit.
        scrollOffset = y;

        buttons.clearRegions();
        for (int i = 0; i < children.size(); i += 1) {
            Widget2 child = (Widget2) children.elementAt(i);
            buttons.addRegion(getX(), scrollOffset, child.getPreferredWidth(), child.getHeight(), i + 1);
            scrollOffset += (child.getHeight() + 3);
        }

        // super.setPosition has already shifted the children by the distance moved; placeChildren
        // then restacks them from the new top with the same 3-pixel gaps as the regions.
        placeChildren(getX(), getY());
    }

    public final int getHeight() {

        // Sums the child heights plus a 3-pixel gap after each one, the last included; three
        // 20-pixel children give 69.
        int r = 0;
        for (int i = 0; i < children.size(); i += 1) {
            r += (((Widget2) children.elementAt(i)).getHeight() + 3);
        }

        return r;
    }

    public final boolean keyEvent(int mask, long timestamp) {

        switch (mask) {
            // Keys 1 and 512 move up, 2 and 32768 move down; selectIndex ignores moves past either
            // end, so there is no wraparound.
            case 1:
            case 512:
                selectIndex(selectedIndex - 1);
                return true;
            case 2:
            case 32768:
                selectIndex(selectedIndex + 1);
                return true;
            // Keys 16, 32 and 4096 activate the selected child by calling its onClose.
            case 16:
            case 32:
            case 4096:
                ((LifecycleListener) children.elementAt(selectedIndex)).onClose();
                return true;
            default:
                return false;
        }
    }

    public final boolean keyReleased(int mask, long timestamp) {
        return false;
    }

    public final void pointerPressed(int x, int y, long timestamp) {
        int button;

        // A button hit selects and activates in one press, but only while state is 0.
        if ((button = buttons.getRegionIndex(x, y)) != 0) {
            if (state == 0) {
                selectIndex(button - 1);
                ((LifecycleListener) children.elementAt(selectedIndex)).onClose();
            }
        } else if (!HitRect.inBounds(x, y, 0, getY(), getX() + 160, getHeight())
                && !TouchRegions.leftRegion.contains(x, y)
                && !TouchRegions.rightRegion.contains(x, y)) {
            // A touch that misses the buttons, the strip passed to HitRect.inBounds and both
            // shared soft-key regions is replayed as key 64 through GameMain.
            GameMain.getInstance().keyEvent(64, timestamp);
        }
    }

    public final void placeChildren(int x, int y) {

        for (int i = 0; i < children.size(); i++) {
            Widget2 child = (Widget2) children.elementAt(i);
            child.setPosition(x, y);
            y += (child.getHeight() + 3);
        }
    }

    private void selectIndex(int index) {

        // Out-of-range requests leave the selection unchanged; asking for the current index calls
        // onHide and then onShow on the same child.
        if (index < 0 || index >= children.size()) {
            return;
        }

        ((LifecycleListener) children.elementAt(selectedIndex)).onHide();
        ((LifecycleListener) children.elementAt(index)).onShow();
        selectedIndex = index;
    }

    public final void pointerReleased(int x, int y, long timestamp) {
    }

    public final void pointerDragged(int x, int y, long timestamp) {
    }

    public final void show() {

        // State 2 lasts until the last child's ACTIVE animation reports in onDialogResult.
        state = 2;
        int y = GameMain.getScreenHeight();

        /// Start animation
        MoveAnimation animation;
        Widget2 child;

        active = true;
        y = getY();
        // Each child's move animations are removed first, so a show that interrupts hide does not
        // leave two moves on one child. Each child then slides straight to its stacked spot
        // starting at getY().
        for (int i = 0; i < children.size(); i++) {
            child = (Widget2) children.elementAt(i);
            child.removeTimers();
            animation = new MoveAnimation(child.getX(), child.getY(), child.getX(), y, 5);
            // The first child gets 1 and the last gets the child count; hide reverses this order.
            animation.setState(i + 1);
            child.addTimer(animation);
            y += (child.getHeight() + 3);

            // Only the last child's animation gets the listener and the name, so the state changes
            // when that one finishes; with no children the state stays at 2.
            if (i == children.size() - 1) {
                animation.addListener(this);
                animation.name = "ACTIVE";
            }
        }

        // The selection always restarts at the first child.
        selectIndex(0);
    }

    public final void hide() {

        state = 3;
        // Targets start at the screen height and keep the 3-pixel stacking, so the whole menu
        // slides below the bottom edge with its spacing kept.
        int y = GameMain.getScreenHeight();

        /// Start animation
        MoveAnimation animation;
        Widget2 child;

        active = false;
        for (int i = 0; i < children.size(); i++) {
            child = (Widget2) children.elementAt(i);
            child.removeTimers();
            animation = new MoveAnimation(child.getX(), child.getY(), child.getX(), y, 5);
            animation.setState(children.size() - i);
            child.addTimer(animation);
            y += (child.getHeight() + 3);

            if (i == children.size() - 1) {
                animation.addListener(this);
                animation.name = "PASSIVE";
            }
        }
    }

    public final PackedString leftCommand() {
        return Strings.getString(8, null);
    }

    public final PackedString rightCommand() {
        return Strings.getString(9, null);
    }

    public final void onClose() {
    }

    /**
     * ACTIVE from show makes the buttons touchable (state 0); PASSIVE from hide returns the menu
     * to idle (state 1).
     */
    public final void onDialogResult(Animation timer) {

        if (timer.name == "ACTIVE") {
            state = 0;
        } else if (timer.name == "PASSIVE") {
            state = 1;
        }
    }
}
