/*
 * Vertical scrolling list of child widgets stacked 4 pixels apart and clipped to its own bounds
 * when painted. Each update works out where the content should sit so the selected child is
 * visible, eases scrollPosition toward that target, then layoutChildren places the children from
 * the scrolled top. Key events move selectedIndex among children that implement LifecycleListener,
 * calling onShow on the new one and onHide on the old one. Pointer presses go to the selected
 * child or select a tapped selectable child, and drags move the scroll directly using the shared
 * TouchRegions drag state.
 */
package unnamed;

import java.util.Enumeration;

/**
 * Scrolling list class
 */
public final class ItemList extends Widget2 implements InputListener {
	
	/**
	 * Index into children of the highlighted item, or -1 when findPrevious or findNext finds no
	 * LifecycleListener child; writing it directly calls no onShow or onHide.
	 */
	public int selectedIndex;
	/**
	 * Pixel scroll applied by layoutChildren, eased toward scrollTarget on each update.
	 */
	private int scrollPosition;
	/**
	 * Target scroll in pixels, positive moving content up; recomputed on each update unless
	 * dragging.
	 */
	private int scrollTarget;
	
	public ItemList() {
	}
	
	public void setPosition(int aX, int aY) {
		super.setPosition(aX, aY);
	}
	
	public void paint(Painter g) {
		int oldClipX = g.graphics.getClipX();
		int oldClipY = g.graphics.getClipY();
		int oldClipW = g.graphics.getClipWidth();
		int oldClipH = g.graphics.getClipHeight();
		// Clip to the list's bounds so scrolled children outside it are not drawn, then restore
		// the previous clip.
		g.setClip(getX(), getY(), getPreferredWidth(), getHeight());
		super.paint(g);
		g.setClip(oldClipX, oldClipY, oldClipW, oldClipH);
	}
	
	public void addChild(Widget2 aChild) {
		super.addChild(aChild);
		// Relayout so the new child gets its stacked Y at once instead of on the next update.
		layoutChildren();
	}
	
	public void update() {
		super.update();
		// Y of the first item relative to the list top, starting from the current target.
		int firstItemOffset = -scrollTarget;
		int totalHeight = 0;
		int selectedOffset = 0;
		int selectedHeight = 0;
		
		int i = 0;
		
		// items are spaced 4 pixels apart
		final Enumeration enumer = children.elements();
		while(enumer.hasMoreElements()) {
			final Widget2 child = (Widget2)enumer.nextElement();
			
			if(selectedIndex == i) {
				selectedOffset = totalHeight;
				selectedHeight = child.getHeight();
			}
		
			totalHeight += child.getHeight() + 4;
			i++;
		}
		// Drop the trailing 4-pixel gap; with no children totalHeight ends at -4.
		totalHeight -= 4;
		
		final int height = getHeight();
		// Keep empty space from showing below the last item or above the first. Example: height
		// 100, totalHeight 150, scrollTarget 80 gives -80, and -80+150=70<100, so the offset
		// becomes -50.
		if(firstItemOffset + totalHeight < height)
			firstItemOffset = height - totalHeight;
		if(firstItemOffset > 0)
			firstItemOffset = 0;
		
		// Shift so the selected item lies fully inside. Example: height 100, selectedOffset 120,
		// selectedHeight 20, offset 0 gives 140>100, so the offset becomes -40.
		if(selectedIndex > 0) {
			if(firstItemOffset + selectedOffset + selectedHeight > height)
				firstItemOffset = height - selectedOffset - selectedHeight;
			if(firstItemOffset + selectedOffset < 0)
				firstItemOffset = -selectedOffset;
		}
		// With the second child selected, the list is pinned to the top.
		if(selectedIndex == 1 && firstItemOffset < 0)
			firstItemOffset = 0;

		// Ease the scroll position towards the target unless the user is dragging
		if(!TouchRegions.isDragging()) {
			scrollTarget = -firstItemOffset;
			
			// (pos±1)*3+target>>2 moves about a quarter of the way, and the ±1 keeps it moving
			// when the gap is small. Example: pos 0, target 40 gives 43>>2=10, then 73>>2=18; pos
			// 39 gives 160>>2=40.
			if(scrollPosition < scrollTarget)
				scrollPosition = (scrollPosition + 1) * (3) + scrollTarget >> 2;
			else if(scrollPosition > scrollTarget)
				scrollPosition = (scrollPosition - 1) * (3) + scrollTarget >> 2;
		}
		
		layoutChildren();
	}
	
	public void layoutChildren() {
		super.layoutChildren();
		
		// Only Y changes; each child keeps its X and is placed from the list top minus the scroll.
		int currY = getY() - scrollPosition;
		final Enumeration enumer = children.elements();
		while(enumer.hasMoreElements()) {
			final Widget2 child = (Widget2)enumer.nextElement();
			
			child.setPosition(child.getX(), currY);
			currY += child.getHeight() + 4;
		}
	}
	
	
	
	public boolean keyEvent(int keyCode, long aTime) {
		int oldIndex = selectedIndex;
		// Step forward past children that are not selectable; past the end, fall back to the last
		// selectable child, or -1 if there is none.
		if(keyCode == 2 || keyCode == 32768) {
			do {
				selectedIndex++;
			} while(selectedIndex < children.size() && !isSelectable(selectedIndex));
			if(selectedIndex >= children.size()) {
				 selectedIndex = findPrevious(LifecycleListener.class);
			}
		}
		
		// Step back the same way, falling back to the first selectable child.
		if(keyCode == 1 || keyCode == 512) {
			do {
				selectedIndex--;
			} while(selectedIndex >= 0 && !isSelectable(selectedIndex));
			if(selectedIndex < 0)
				selectedIndex = findNext(LifecycleListener.class);
		}
		
		// oldSel first holds the new selection; nothing is notified when the selection becomes -1.
		if(oldIndex != selectedIndex && selectedIndex >= 0) {
			Object oldSel = getChild(selectedIndex);
			if(oldSel instanceof LifecycleListener)
				((LifecycleListener)oldSel).onShow();
			oldSel = (oldIndex >= 0 ? getChild(oldIndex) : null);
			if(oldSel instanceof LifecycleListener)
				((LifecycleListener)oldSel).onHide();
			layoutChildren();
		}
		
		// Every key is reported as consumed, even ones that change nothing.
		return true;
	}
	
	
	public boolean keyReleased(int keyCode, long aTime) {
		return false;
	}
	
	public void pointerPressed(int aX, int aY, long aTime) {
		if(HitRect.inBounds(aX, aY, getX(), getY(), getPreferredWidth(), getHeight())) {
			// Restart the target from the current position so the next update's clamping begins
			// from where the list is.
			scrollTarget = scrollPosition;
			Widget2 child = (selectedIndex < 0) ? null : getChild(selectedIndex);
			if(child != null && HitRect.inBounds(aX, aY, child.getX(), child.getY(), child.getPreferredWidth(), child.getHeight())) {
				if(child instanceof InputListener)
					((InputListener)child).pointerPressed(aX, aY, aTime);
			}
			else {
				int count = childCount();
				for(int i = 0; i < count; i++) {
					if(isSelectable(i)) {
						Widget2 item = getChild(i);
						if(HitRect.inBounds(aX, aY, item.getX(), item.getY(), item.getPreferredWidth(), item.getHeight())) {
							// setSelectedIndex notifies every selectable child, not only the old
							// and new ones.
							setSelectedIndex(i);
							return;
						}
					}
				}
			}
		}
	}
	
	public void pointerReleased(int aX, int aY, long aTime) {
		
	}
	
	public void pointerDragged(int aX, int aY, long aTime) {
		if(HitRect.inBounds(aX, aY, getX(), getY(), getPreferredWidth(), getHeight())) {
			// Scroll by the pointer's Y change since TouchRegions' lastY, which this method does
			// not advance; scrollPosition jumps to match, so dragging has no easing.
			scrollTarget -= TouchRegions.deltaY(aY);
			scrollPosition = scrollTarget;
		}
	}
	
	/**
	 * Out-of-range indexes, including -1, are not selectable.
	 */
	private boolean isSelectable(int index) {
		int count = childCount();
		if(index >= 0 && index < count) {
			Object item = getChild(index);
			if(item instanceof LifecycleListener)
				return true;
			else
				return false;
		}
		return false;
	}
	
	/**
	 * Last child index that is an instance of clazz, or -1.
	 */
	private int findPrevious(Class clazz) {
		int i = childCount();
		while(--i >= 0) {
			Object obj = getChild(i);
			if(clazz.isInstance(obj))
				return i;
		}
		
		return -1;
	}
	
	/**
	 * First child index that is an instance of clazz, or -1.
	 */
	private int findNext(Class clazz) {
		int i = 0;
		int count = childCount();
		while(i < count) {
			Object obj = getChild(i);
			if(clazz.isInstance(obj))
				return i;
			i++;
		}
		
		return -1;
	}
	
	public Widget2 getSelectedChild() {
		if(selectedIndex < 0)
			return null;
		return getChild(selectedIndex);
	}
	
	
	/**
	 * Calls onHide on every other LifecycleListener child, even ones already hidden. There is no
	 * range check, so an out-of-range index hides every child.
	 */
	public void setSelectedIndex(int index) {
		selectedIndex = index;
		int count = childCount();
		for(int i = 0; i < count; i++) {
			Object obj = getChild(i);
			if(obj instanceof LifecycleListener) {
				if(i != selectedIndex)
					((LifecycleListener)obj).onHide();
				else
					((LifecycleListener)obj).onShow();
			}
		}
	}
}
