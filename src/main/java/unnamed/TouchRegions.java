/*
 * Keeps shared pointer-drag state in static fields and a per-instance list of rectangular tap
 * regions. setAnchor records a press point, isBeyondTolerance compares later points with it, and
 * deltaY measures Y movement from lastY, which setAnchor and setLastY set. Each instance creates
 * its Vector of HitRect regions lazily and maps a point to the index of the first region that
 * contains it, or 0 when none does. initRegions builds two 60×30 rectangles in the bottom corners
 * of the screen with indexes -1 and -2.
 */
package unnamed;

import java.util.Enumeration;
import java.util.Vector;

public final class TouchRegions {
	
	/**
	 * Drag radius in pixels, compared squared: a move of (6,8) gives 100, which is not greater
	 * than 100, so it stays within tolerance.
	 */
	private static int tolerance = 10;
	
	private Vector regions = null;
	
	private static int anchorX, anchorY;
	private static int lastY;
	private static boolean dragging;
	public static HitRect leftRegion;
	public static HitRect rightRegion;
	
	public static void initRegions() {
		leftRegion = new HitRect(0, GameMain.getScreenHeight() - 30, 60, 30, -1);
		rightRegion = new HitRect(GameMain.getScreenWidth() - 60, GameMain.getScreenHeight() - 30, 60, 30, -2);
	}	
	
	/**
	 * Constructing any instance clears the static dragging flag shared with ItemList.
	 */
	public TouchRegions() {
		dragging = false;
	}
	
	public static void setAnchor(int aX, int aY) {
		anchorX = aX;
		anchorY = aY;
		lastY = aY;
	}
	
	public static void setDragging(boolean aDragging) {
		dragging = aDragging;
	}
	
	public static boolean isDragging() {
		return dragging;
	}
	
	public static boolean isBeyondTolerance(int aX, int aY) {
		if((aX - anchorX) * (aX - anchorX) + (aY - anchorY) * (aY - anchorY) > tolerance*tolerance) 
			return true;
		
		return false;
	}
	
	public static void setLastY(int aY) {
		lastY = aY;
	}
	
	public static int deltaY(int aY) {
		return aY - lastY;
	}

	
	/**
	 * When regions overlap, the first one added wins.
	 */
	private HitRect findRegion(int aX, int aY) {
		if(regions == null)
			regions = new Vector();
					
		HitRect newRegion;
		
		final Enumeration enumer = regions.elements();
		while(enumer.hasMoreElements()) {
			newRegion = (HitRect)enumer.nextElement();
			if(newRegion.contains(aX, aY))
				return newRegion;
		}

		return null;
	}
	
	public int getRegionIndex(int aX, int aY) {
		if(regions == null)
			regions = new Vector();
		
		HitRect hitRegion = findRegion(aX, aY);
		// A miss returns 0, the same value a region with index 0 returns.
		if(hitRegion == null)
			return 0;
		return hitRegion.index;
	}

	public void addRegion(HitRect	 aRegion) {
		if(regions == null)
			regions = new Vector();
		regions.addElement(aRegion);
	}
	
	public void addRegion(int aX, int aY, int aWidth, int aHeight, int aIndex) {
		if(regions == null)
			regions = new Vector();
		regions.addElement(new HitRect(aX, aY, aWidth, aHeight, aIndex));
	}
	
	public void clearRegions() {
		// Dropping the Vector removes all regions; the next add or lookup creates a new empty one.
		regions = null;
		System.gc();
	}
}
