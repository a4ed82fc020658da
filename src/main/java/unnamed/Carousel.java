/*
 * Runs a horizontal carousel of ZoomingIcon items together with two pairs of caption labels. Key
 * events, or touches replayed as keys through GameMain, move selectedIndex with wraparound. Each
 * step zooms the old item to 85 and the new one to 100, and shifts targetOffset by ITEM_SPACING.
 * update eases currentOffset toward targetOffset and folds both back into the item range once they
 * meet; paint works out the centred item and its pixel shift from currentOffset and draws it with
 * its two neighbours. leftArrows and rightArrows start null, so a two-element array of each must
 * be assigned before keyEvent, update, paint, show or hide run.
 */
package unnamed;

import java.util.Vector;

public final class Carousel extends Widget2 implements Screen {

    /**
     * Distance between neighbouring items in pixels
     */
    private static final int ITEM_SPACING = 120;

    /**
     * Shows the side arrow images when true
     */
    private boolean wrapAround = true;

    /**
     * Side arrow images, drawn by paint while wrapAround is true.
     */
    private ImageHolder leftArrowLabel;

    private ImageHolder rightArrowLabel;

    /**
     * Upper label pair; the instance at activeIndex is the shown one
     */
    public TextLabel[] leftArrows;

    /**
     * Lower label pair; the instance at activeIndex is the shown one
     */
    public TextLabel[] rightArrows;

    /**
     * Currently selected instance of the arrow label
     */
    public int activeIndex;

    /**
     * Currently selected item index
     */
    public int selectedIndex;

    /**
     * Carousel items
     */
    public Vector items;
    
    /**
     * Scroll position in pixels, 120 per item, eased toward targetOffset in update; between
     * updates it can leave the range 0 to item count times 120.
     */
    private int currentOffset;
    
    /**
     * Position the scroll is heading to; each step adds or subtracts 120, and update folds the
     * value back into range once the scroll settles.
     */
    private int targetOffset;

    /**
     * Rebuilt by layoutZones on every move, because the regions are placed around the carousel
     * centre.
     */
    private TouchRegions hitZones;

    public Carousel() {

        GameManager.getInstance().content.loadImage(GameManager.getInstance().content.theme.arrowUpImage, true);
        leftArrowLabel = GameManager.getInstance().content.loadImage(GameManager.getInstance().content.theme.arrowLeftImage, true);
        rightArrowLabel = GameManager.getInstance().content.loadImage(GameManager.getInstance().content.theme.arrowRightImage, true);
        GameManager.getInstance().content.loadImage(GameManager.getInstance().content.theme.arrowDownImage, true);

        leftArrows = null;
        rightArrows = null;
        activeIndex = 0;
        selectedIndex = 0;

        items = new Vector();

        currentOffset = 0;
        targetOffset = 0;
        // At this point the position is still 0, 0; setPosition rebuilds the zones at the real
        // place.
        layoutZones();
    }

    @Override
    public final void setPosition(int x, int y) {
        super.setPosition(x, y);

        // Caption labels are placed relative to the carousel centre: the upper pair 106 pixels
        // above it, the lower pair 72 below, and both 115 pixels to the left. Both instances of a
        // pair share one spot so they can cross over.
        if (leftArrows != null) {
            int tx = getX() + getPreferredWidth() / 2;
            int ty = getY() + getHeight() / 2;

            leftArrows[0].setPosition(tx - 115, ty - 86 - 20);
            leftArrows[1].setPosition(tx - 115, ty - 86 - 20);

            rightArrows[0].setPosition(tx - 115, ty + 96 - 24);
            rightArrows[1].setPosition(tx - 115, ty + 96 - 24);
        }
        
        layoutZones();
    }

    @Override
    public final void addChild(Widget2 child) {
        super.addChild(child);
    }

    @Override
    public final void onMove(int x, int y) {
        super.onMove(x, y);
    }

    @Override
    public final boolean keyEvent(int mask, long timestamp) {

        switch (mask) {
            // Keys 4 and 2048 step back. For example, with 3 items at index 0, selectedIndex
            // becomes (0 - 1 + 3) % 3 = 2 and targetOffset drops from 0 to -120; update later
            // folds -120 into 240, which is 2 * 120.
            case 4:
            case 2048: {

                int count = items.size();
                // With one item or none there is nothing to move to, so the key is ignored.
                if (count > 1) {
                    ((ZoomingIcon) items.elementAt(selectedIndex)).targetScale = 85;
                    selectedIndex = (selectedIndex - 1 + count) % count;
                    targetOffset -= (Carousel.ITEM_SPACING);

                    final ZoomingIcon instance = ((ZoomingIcon) items.elementAt(selectedIndex));
                    instance.targetScale = 100;
                    // The shown captions get targetChars 0. The other instance of each pair takes
                    // the new item's faces, is reset and gets targetChars 4. Flipping activeIndex
                    // swaps which instance counts as shown.
                    leftArrows[activeIndex].targetChars = 0;
                    rightArrows[activeIndex].targetChars = 0;

                    activeIndex = 1 - activeIndex;

                    leftArrows[activeIndex].setTextObject(instance.normalFace);
                    leftArrows[activeIndex].reset();
                    leftArrows[activeIndex].targetChars = 4;

                    rightArrows[activeIndex].setTextObject(instance.smallFace);
                    rightArrows[activeIndex].reset();
                    rightArrows[activeIndex].targetChars = 4;
                }

                break;
            }
            // Keys 8 and 8192 step forward, mirroring the case above: the index becomes index + 1
            // modulo the count, and the offset grows by 120.
            case 8:
            case 8192: {

                int count = items.size();
                if (count > 1) {
                    ((ZoomingIcon) items.elementAt(selectedIndex)).targetScale = 85;
                    selectedIndex = (selectedIndex + 1) % count;
                    targetOffset += (Carousel.ITEM_SPACING);

                    final ZoomingIcon instance = ((ZoomingIcon) items.elementAt(selectedIndex));
                    instance.targetScale = 100;
                    leftArrows[activeIndex].targetChars = 0;
                    rightArrows[activeIndex].targetChars = 0;

                    activeIndex = 1 - activeIndex;

                    leftArrows[activeIndex].setTextObject(instance.normalFace);
                    leftArrows[activeIndex].reset();
                    leftArrows[activeIndex].targetChars = 4;

                    rightArrows[activeIndex].setTextObject(instance.smallFace);
                    rightArrows[activeIndex].reset();
                    rightArrows[activeIndex].targetChars = 4;
                }
                break;
            }
            default:
                break;
        }
        // Always returns false, even when the selection moved.
        return false;
    }

    public final boolean keyReleased(int mask, long timestamp) {
        return false;
    }

    /**
     * Three 128-pixel squares side by side around the centre: -6 in the middle, -7 on the left, -8
     * on the right.
     */
    private void layoutZones() {

        hitZones = new TouchRegions();
        int sx = getX() + getPreferredWidth() / 2;
        int sy = getY() + getHeight() / 2;
        hitZones.addRegion(sx - 64, sy - 64, 128, 128, -6);
        hitZones.addRegion(sx - 192, sy - 64, 128, 128, -7);
        hitZones.addRegion(sx + 64, sy - 64, 128, 128, -8);
    }

    @Override
    public final void pointerPressed(int x, int y, long timestamp) {

        // The middle square sends key 16, and the side squares send keys 4 and 8, the codes
        // keyEvent treats as a step back and a step forward.
        switch (hitZones.getRegionIndex(x, y)) {
            case -6:
                GameMain.getInstance().keyEvent(16, timestamp);
                break;
            case -7:
                GameMain.getInstance().keyEvent(4, timestamp);
                break;
            case -8:
                GameMain.getInstance().keyEvent(8, timestamp);
                break;
            default:
                break;
        }
    }

    @Override
    public final void pointerReleased(int x, int y, long timestamp) {
    }

    @Override
    public final void pointerDragged(int x, int y, long timestamp) {
    }

    @Override
    public final void update() {
        ZoomingIcon item;

        super.update();

        //Interpolate the offset
        if (currentOffset < targetOffset) {
            // Eases a quarter of the way per update, and the added or subtracted 1 keeps it moving
            // once the gap is small. For example, 0 heading to 120 gives (3 + 120) / 4 = 30, then
            // (93 + 120) / 4 = 53, and from 119 it lands on exactly 120.
            currentOffset = ((currentOffset + 1) * 3 + targetOffset) / 4;
        } else if (currentOffset > targetOffset) {
            currentOffset = ((currentOffset - 1) * 3 + targetOffset) / 4;
        } else {
            /// Wrap the offset into the item range
            int length = items.size();
            // Folding happens only once the offsets are equal. With 3 items the length is 360:
            // -120 becomes 360 - 120 = 240, and 360 becomes 0; -360 first becomes 360, which the
            // next update folds to 0.
            if (length > 0) {
                length *= Carousel.ITEM_SPACING;
                if (targetOffset < 0) {
                    currentOffset = targetOffset = length - (-targetOffset % length);
                } else if (targetOffset >= length) {
                    currentOffset = targetOffset = targetOffset % length;
                }
            }
        }

        /// Simulate scaling animation
        for (int i = 0; i < items.size(); i++) {
            ((ZoomingIcon) items.elementAt(i)).update();
        }
        
        /// Animate the label
        leftArrows[0].update();
        leftArrows[1].update();
        rightArrows[0].update();
        rightArrows[1].update();
    }

    @Override
    public final void layoutChildren() {
        super.layoutChildren();
    }

    public final void paint(Painter g) {
        Widget2 prev, next, active;
        int count = items.size();

        // With no items nothing is drawn, not even captions or side arrows.
        if (count <= 0) {
            return;
        }

        int carouselOffset;
        int carouselIndex;

        // Splits the offset into the nearest item and a shift of -60 to 59 pixels from it. For
        // example, offset 150 gives index (150 + 60) / 120 = 1 and shift -60 + 210 % 120 = 30, so
        // item 1 sits 30 pixels left of centre. A negative offset is measured back from the end:
        // -90 gives shift 60 - 150 % 120 = 30 and index count - 1.
        if (currentOffset < 0) {
            carouselOffset = Carousel.ITEM_SPACING / 2 - (((-currentOffset) + Carousel.ITEM_SPACING / 2) % Carousel.ITEM_SPACING);
            carouselIndex = count - ((-currentOffset) + Carousel.ITEM_SPACING / 2) / Carousel.ITEM_SPACING;

            // Wraps an index that fell outside 0 to count - 1 because the offset ran more than a
            // lap past an end. For example, with 3 items -500 gives 3 - 560 / 120 = -1, which maps
            // to 2.
            if (carouselIndex < 0) {
                carouselIndex = (count - 1) - ((-1 - carouselIndex) % count);
            } else if (carouselIndex >= count) {
                carouselIndex %= count;
            }
        } else {
            carouselOffset = -Carousel.ITEM_SPACING / 2 + ((currentOffset + Carousel.ITEM_SPACING / 2) % Carousel.ITEM_SPACING);
            carouselIndex = (currentOffset + Carousel.ITEM_SPACING / 2) / Carousel.ITEM_SPACING;

            if (carouselIndex < 0) {
                carouselIndex = (count - 1) - ((-1 - carouselIndex) % count);
            } else if (carouselIndex >= count) {
                carouselIndex %= count;
            }
        }

        int center = getX() + getPreferredWidth() / 2, middle = getY() + getHeight() / 2;

        // Exceptions from the items are printed and swallowed, so the captions and side arrows
        // below are still drawn.
        try {
            // render logo items
            active = (Widget2) items.elementAt(carouselIndex);
            prev = (Widget2) items.elementAt((carouselIndex - 1 + count) % count);
            next = (Widget2) items.elementAt((carouselIndex + 1) % count);

            int activeX = center - carouselOffset - active.getPreferredWidth() / 2;
            int activeY = middle - active.getHeight() / 2;
            active.setPosition(activeX, activeY);
            // Neighbours sit one ITEM_SPACING to each side and are painted before the active item,
            // so the active item covers them.
            prev.setPosition(activeX - Carousel.ITEM_SPACING, activeY);
            next.setPosition(activeX + Carousel.ITEM_SPACING, activeY);
            prev.paint(g);
            next.paint(g);
            active.paint(g);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        
        // render arrow labels
        leftArrows[1 - activeIndex].paint(g);
        leftArrows[activeIndex].paint(g);
        rightArrows[1 - activeIndex].paint(g);
        rightArrows[activeIndex].paint(g);

        // Draw side arrow images
        if (wrapAround) {
            /// Shift the arrow in the direction of the running animation
            int animationOffset = currentOffset - targetOffset;
            // current minus target is positive while moving back and negative while moving
            // forward, so only the arrow on the side of travel is pushed outward. For example, 0
            // heading to 120 shifts the right arrow 120 pixels right, and the shift shrinks as the
            // offset catches up; at rest both arrows sit 84 pixels from the centre.
            int leftShift = animationOffset > 0 ? animationOffset : 0;
            g.drawImage(leftArrowLabel, center - leftShift - leftArrowLabel.image.getWidth() / 2 - 84, middle - leftArrowLabel.image.getHeight() / 2,
                    0);
            int rightShift = animationOffset < 0 ? animationOffset : 0;
            g.drawImage(rightArrowLabel, center - rightShift - rightArrowLabel.image.getWidth() / 2 + 84, middle - rightArrowLabel.image.getHeight() / 2,
                    0);
        }
    }

    /**
     * Turns the side arrows back on and zooms the selected item and its captions back in; needs at
     * least one item.
     */
    public final void show() {
        wrapAround = true;
        ((ZoomingIcon) items.elementAt(selectedIndex)).targetScale = 100;
        leftArrows[activeIndex].targetChars = 4;
        rightArrows[activeIndex].targetChars = 4;
    }

    /**
     * Reverses show: hides the side arrows, shrinks the selected item to 85 and sends its captions
     * toward 0.
     */
    public final void hide() {
        wrapAround = false;
        ((ZoomingIcon) items.elementAt(selectedIndex)).targetScale = 85;
        leftArrows[activeIndex].targetChars = 0;
        rightArrows[activeIndex].targetChars = 0;
    }

    public final PackedString leftCommand() {
        return Strings.getString(7, null);
    }

    public final PackedString rightCommand() {
        return Strings.getString(2, null);
    }

}
