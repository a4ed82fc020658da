package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Graphics context used for rendering
 */
public final class Listener {
	public Graphics graphics;
	
	Listener() {
	}
	
	public final void drawLine(int aX1, int aY1, int aX2, int aY2) {
		graphics.drawLine(aX1, aY1, aX2, aY2);
	}
	
	public final void fillRect(int aX, int aY, int aWidth, int aHeight) {
		graphics.fillRect(aX, aY, aWidth, aHeight);
	}
	
	public final void setClip(int aX, int aY, int aWidth, int aHeight) {
		graphics.setClip(aX, aY, aWidth, aHeight);
	}
	
	public final void setColor(int aColor) {
		graphics.setColor(aColor);
	}
	
	public final void drawPixels(Object col, int aScanlength, int aX, int aY, int aWidth, int aHeight) {
		graphics.drawRGB((int[])col, 0, aScanlength, aX, aY, aWidth, aHeight, true);
	}
	
	public final void drawImage(ImageHolder aImage, int aX, int aY, int aAnchor) {
		graphics.drawImage(((ImageHolder)aImage).image, aX, aY, aAnchor);
	}
	
}
