/*
 * Panel item that shows two wrapped text blocks, the first in font images[1] and the second below
 * it in images[0], each inset 5 pixels. layoutChildren lays out each text once to the item's width
 * minus 10 and caches the offset arrays, whose element 0 holds the line count used for each
 * block's height. paint reads those arrays, so layout has to run before the first paint. Key and
 * drag input is ignored, and presses go to AnimatedPanel.
 */
package unnamed;

public final class TwoPartItem extends AnimatedPanel {
	private int firstHeight;
	private int secondHeight;
	private short[] firstOffsets;
	private short[] secondOffsets;
	
	private PackedString first;
	private PackedString second;
	
	public TwoPartItem(PackedString newFirst, PackedString newSecond) {
		first = newFirst;
		second = newSecond;
	
		// constructing resets the shared drag state
		new TouchRegions();
	}
	
	public void paint(Painter g) {
		super.paint(g);
		
		if(!ClipUtil.clipIntersect(g, getX(), getY(), getPreferredWidth(), getHeight()))
			return;
		
		// The font is global state in Strings, so it is saved here and restored after drawing.
		Object oldFont = Strings.getFont();
		Strings.setFont(GameMain.images[1]);
		
		Strings.drawText(first, firstOffsets, 1, firstOffsets[0], getX() + 5, getY() + 5, 0);
		
		Strings.setFont(GameMain.images[0]);

		// The line count is recovered from the height: 3 lines at 12 px give 36/12=3, drawn below
		// the first block.
		Strings.drawText(second, secondOffsets, 1, secondHeight / Strings.getLineHeight(), getX() + 5, getY() + firstHeight + 5, 0);
		
		Strings.setFont(oldFont);
		
		ClipUtil.restoreClip(g);
	}
	
	public void layoutChildren() {
		Strings.setFont(GameMain.images[1]);
		
		// Offsets are computed only once, but heights are recomputed on each call from the current
		// font's line height.
		if(firstOffsets == null)
			firstOffsets = Strings.layoutText(first, null, getPreferredWidth() - 10, (short)124);
	
		firstHeight = firstOffsets[0] * Strings.getLineHeight();
	
		Strings.setFont(GameMain.images[0]);
		
		if(secondOffsets == null)
			secondOffsets = Strings.layoutText(second, null, getPreferredWidth() - 10, (short)124);
		
		secondHeight = secondOffsets[0] * Strings.getLineHeight();
		
		super.layoutChildren();
	}
	
	public int getMaxHeight() {
		// Example: 2 and 3 lines at 12 px give 24+36+10=70, the 10 matching the two 5-pixel
		// insets.
		return firstHeight + secondHeight + 10;
	}
	
	public int getMinHeight() {
		// Leaves images[0] as the current font as a side effect.
		Strings.setFont(GameMain.images[0]);
		return firstHeight + 5;
	}
	
	public void pointerPressed(int aX, int aY, long aTime) {
		super.pointerPressed(aX, aY, aTime);
	}
	
	public void pointerReleased(int aX, int aY, long aTime) {
		
	}
	
	public void pointerDragged(int aX, int aY, long aTime) {
	}
	
	public boolean keyEvent(int keyCode, long aTime) {
		return false;
	}
	
	public boolean keyReleased(int keyCode, long aTime) {
		return false;
	}

}
