package unnamed;

import java.util.Enumeration;
import java.util.Vector;

/**
 * Base UI node that owns children and timers; update and paint recurse depth first. frameCounter
 * is static and grows once per widget updated, so one pass over a tree of five widgets adds five.
 */
public class Widget2 {

    /**
     * Bit flags:
     * 1 - fill the background,
     * 9 - children need layout,
     * 10 - background is drawn as tiles
     */
    private int flags;

    /**
     * Position and size
     */
    protected int x,y,width;
    public int height;

    /**
     * Background color; passed to the tile painter when flag 10 is set
     */
    public int backgroundColor;

    /**
     * Monotonic frame counter
     */
    static long frameCounter;

    /**
     * Child elements container
     */
    public Vector children = new Vector();

    /**
     * Timers
     */
    public Vector timers = new Vector();

    public Widget2() {
        new Vector();
    }

    /**
     * Returns true if the flag is set
     * Otherwise returns false.
     *
     * @param shift bit index from right to left
     * @return true if the flag is set
     */
    public final boolean hasFlag(byte shift) {
        // shift must be 0 to 31, because Java masks int shifts to their low five bits.
        return (flags & (1 << shift)) != 0;
    }

    /**
     * Set the given flag.
     *
     * @param flag is a boolean value.
     * @param shift bit index from right to left
     */
    public final void setFlag(boolean flag, byte shift) {
        if (flag) {
            flags |= (1 << shift);
        } else {
            flags &= ~(1 << shift);
        }
    }

    /**
     * Returns current X position.
     * @return X position
     */
    public final int getX() {
        return x;
    }

    /**
     * Returns current Y position.
     * @return Y position
     */
    public final int getY() {
        return y;
    }

    /**
     * Change the component position.
     *
     * @param x position on the screen
     * @param y position on the screen
     */
    public void setPosition(int x, int y) {

        // onMove runs before the fields change so it can compute the delta from the old position.
        onMove(x, y);
        this.x = x;
        this.y = y;
    }

    /**
     * Returns current width.
     * @return current width in pixels
     */
    public int getPreferredWidth() {
        return width;
    }

    /**
     * Returns current height.
     * @return current height
     */
    public int getHeight() {
        return height;
    }

    /**
     * Applies width and height.
     *
     * @param width new width
     * @param height new height
     */
    public void setSize(int width, int height) {

        this.width = width;
        this.height = height;

        // The fields are set first, so onResize overrides see the new size through the getters.
        onResize(width, height);
    }

    /**
     * Add the given child to this component.
     *
     * @param child component to add as chid.
     */
    public void addChild(Widget2 child) {
        children.addElement(child);
    }

    /**
     * Remove given child from this component.
     *
     * @param child component to remove.
     */
    public void removeChild(Widget2 child) {
        children.removeElement(child);
    }

    /**
     * Remove all children of this component.
     */
    public void removeAllChildren() {
        children.removeAllElements();
    }

    /**
     * Get the number of components.
     *
     * @return number of components.
     */
    public int childCount() {
        return children.size();
    }

    /**
     * Returns the given child component.
     *
     * @param index of required component.
     * @return component from collection.
     */
    public final Widget2 getChild(int index) {
        return (Widget2) children.elementAt(index);
    }

    /**
     * Notifies object to animate.
     * Child elements are visited too.
     */
    public void update() {

        /// Update children recursively if marked
        if (hasFlag((byte) 9)) {
            // Layout runs at most once per update. The flag is cleared afterwards, so moving this
            // widget inside layoutChildren does not schedule another pass.
            layoutChildren();
            setFlag(false, (byte) 9);
        }

        /// Increment frame counter
        frameCounter += 1;

        Enumeration e;

        /// Visit timers
        for (e = timers.elements(); e.hasMoreElements(); ) {

            Animation t = (Animation) e.nextElement();
            t.tick();
        }

        /// Visit children
        for (e = children.elements(); e.hasMoreElements(); ) {

            Widget2 child = (Widget2) e.nextElement();
            child.update();
        }
    }

    /**
     * Draws current widget and all children.
     *
     * @param painter Painter instance
     */
    public void paint(Painter painter) {

        /// Fill background with color or pattern
        if (hasFlag((byte) 1) && ClipUtil.clipIntersect(painter, x, y, width, height)) {

            /// Draw image tiles
            if (hasFlag((byte) 10)) {
                ClipUtil.drawTiles(painter, backgroundColor, x, y, getPreferredWidth(), getHeight());
            } else {
                painter.setColor(backgroundColor);
                painter.fillRect(x, y, getPreferredWidth(), getHeight());
            }

            // The clip is restored only on this branch, pairing with the clipIntersect that
            // succeeded above.
            ClipUtil.restoreClip(painter);
        }

        /// Visit children
        for (Enumeration e = children.elements(); e.hasMoreElements(); ) {

            Widget2 child = (Widget2) e.nextElement();
            // Children paint in insertion order, so later ones draw over earlier ones.
            child.paint(painter);
        }
    }

    /**
     * Notify object that its position has changed.
     * Its children are moved by the same distance.
     *
     * @param newX New X pos.
     * @param newY New Y pos.
     */
    public void onMove(int newX, int newY) {

        setFlag(true, (byte) 9);

        for (Enumeration e = children.elements(); e.hasMoreElements(); ) {

            Widget2 child = (Widget2) e.nextElement();
            // Recurses through each child's setPosition. A parent moving from x 10 to 30 takes a
            // child at 15 to 35, and that child's own children follow.
            child.setPosition(child.x + (newX - this.x), child.y + (newY - this.y));
        }
    }

    /**
     * Notify object that size has changed.
     *
     * @param newWidth New width.
     * @param newHeight New height.
     */
    public void onResize(int newWidth, int newHeight) {

        // Size changes also schedule a layout on the next update.
        setFlag(true, (byte) 9);
    }

    /**
     * Add timer to the widget.
     *
     * @param timer Timer to add to the widget.
     */
    public final void addTimer(Animation timer) {
        timers.addElement(timer);

        timer.setContent(this);
    }

    /**
     * Remove given timer.
     *
     * @param timer Timer to remove from the widget
     */
    public final void removeTimer(Animation timer) {
        timers.removeElement(timer);
    }

    /**
     * Remove attached move animations.
     */
    public final void removeTimers() {
        // Walks backwards so removals do not shift the indices still to visit.
        for (int i = timers.size() - 1; i >= 0; i--) {

            Object element;

            // Only MoveAnimation timers are dropped; other timers keep running.
            if ((element = timers.elementAt(i)) instanceof MoveAnimation) {
                removeTimer((MoveAnimation) element);
            }
        }
    }

    /**
     * This method does nothing in the base class.
     * Child class are allowed to override this
     * method when it is necessary to set the
     * position of the children.
     */
    public void layoutChildren() {
    }

    /**
     * Lays out all direct children.
     */
    public final void updateChildren() {
        Widget2 child;

        for (Enumeration e = children.elements(); e.hasMoreElements(); ) {

            child = (Widget2) e.nextElement();
            // Direct children only. This neither recurses nor clears their layout flag.
            child.layoutChildren();
        }
    }

}
