/*
 * Thin wrapper that forwards drawing calls to a MIDP Graphics object. The graphics field must be
 * assigned before any draw call, because every method uses it directly.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Graphics context used for rendering
 */
public final class Painter {
	public Graphics graphics;
	
	Painter() {
	}
	
	public final void drawLine(int aX1, int aY1, int aX2, int aY2) {
		graphics.drawLine(aX1, aY1, aX2, aY2);
	}
	
	public final void fillRect(int aX, int aY, int aWidth, int aHeight) {
		graphics.fillRect(aX, aY, aWidth, aHeight);
	}
	
	public final void drawRect(int aX, int aY, int aWidth, int aHeight) {
		graphics.drawRect(aX, aY, aWidth, aHeight);
	}
	
	public final void setClip(int aX, int aY, int aWidth, int aHeight) {
		graphics.setClip(aX, aY, aWidth, aHeight);
	}
	
	public final void setColor(int aColor) {
		graphics.setColor(aColor);
	}
	
	/**
	 * col must be an int[] of ARGB pixels, with alpha honoured. A new image aScanlength wide and
	 * aHeight tall is built on each call, and its top-left aWidth by aHeight region is drawn at
	 * aX, aY.
	 */
	public final void drawPixels(Object col, int aScanlength, int aX, int aY, int aWidth, int aHeight) {
		// as an image, which the host clips and blends (its drawRGB does neither)
		graphics.drawRegion(Image.createRGBImage((int[])col, aScanlength, aHeight, true), 0, 0, aWidth, aHeight, 0, aX, aY, 0);
	}
	
	public final void drawImage(ImageHolder aImage, int aX, int aY, int aAnchor) {
		graphics.drawImage(aImage.image, aX, aY, aAnchor);
	}
	
}
