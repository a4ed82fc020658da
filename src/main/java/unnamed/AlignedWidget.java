/*
 * Wraps a pivot widget and keeps it aligned inside this widget's box. At construction the wrapper
 * copies the pivot's size and its flag 6. On each move, layoutChildren places the pivot at this
 * widget's origin. It then shifts the pivot along one axis, chosen by the mode and the pivot's own
 * flags. Painting and updating are handed straight to the pivot.
 */
package unnamed;

public final class AlignedWidget extends Widget2 {

    /**
     * @param pivot
     *            Widget whose position is kept aligned to the position of
     *            this widget.
     *
     * @param mode
     *            Alignment mode: 1 aligns vertically, 0 aligns horizontally.
     */
    public AlignedWidget(Widget2 pivot, byte mode) {
        this.alignMode = mode;
        this.parent = pivot;

        setFlag(pivot.hasFlag((byte) 6), (byte) 6);
        setSize(pivot.getPreferredWidth(), pivot.getHeight());
    }

    public final void layoutChildren() {

        super.layoutChildren();
        // The pivot always starts at this widget's origin. If no flag matches, or the mode is
        // neither 0 nor 1, it stays there; each later check changes only one axis.
        parent.setPosition(getX(), getY());

        if (alignMode == 1) {
            if (parent.hasFlag((byte) 7)) {
                parent.setPosition(parent.getX(), getY());
            }
            if (parent.hasFlag((byte) 8)) {

                parent.setPosition(parent.getX(), getY() + height - parent.getHeight());
            }
            if (parent.hasFlag((byte) 5)) {
                // The checks run in order, so when several flags are set the last one wins.
                // Example: y=100, height 40, pivot height 10 gives 100+20-5=115.
                parent.setPosition(parent.getX(), getY() + (height >> 1) - (parent.getHeight() >> 1));
            }
        }

        if (alignMode == 0) {
            if (parent.hasFlag((byte) 3)) {
                parent.setPosition(getX(), parent.getY());
            }

            if (parent.hasFlag((byte) 4)) {
                // Right-aligns the pivot. Example: x=0, width 50, pivot width 20 gives x=30.
                parent.setPosition(getX() + width - parent.getPreferredWidth(), parent.getY());
            }

            if (parent.hasFlag((byte) 5)) {
                parent.setPosition(getX() + (width >> 1) - (parent.getPreferredWidth() >> 1), parent.getY());
            }
        }

    }

    public final void setPosition(int x, int y) {
        super.setPosition(x, y);
        // Re-running layout after every move keeps the pivot following this widget.
        layoutChildren();
    }

    public final void paint(Painter l) {
        parent.paint(l);
    }

    public final void update() {
        parent.update();
    }

    public final int getPreferredWidth() {
        return width;
    }

    public final int getHeight() {
        return height;
    }

    private byte alignMode;
    private Widget2 parent;
}
