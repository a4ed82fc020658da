package unnamed;

import java.util.Hashtable;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Clipping and pixel helpers shared by the paint methods.
 */
public final class ClipUtil {

	/** Scratch pixel buffers */
	public static int[] indexTable;
	public static int[] colorTable;

	private static int savedX, savedY, savedWidth, savedHeight;

	/** A 64 x 16 tile image for each colour drawn */
	private static Hashtable tiles = new Hashtable();

	/**
	 * Narrows the clip to the given rectangle, keeping the old one for
	 * restoreClip. Returns false, with the clip unchanged, when nothing of
	 * the rectangle is visible.
	 */
	public static boolean clipIntersect(Painter painter, int x, int y, int width, int height) {
		Graphics g = painter.graphics;
		savedX = g.getClipX();
		savedY = g.getClipY();
		savedWidth = g.getClipWidth();
		savedHeight = g.getClipHeight();
		g.clipRect(x, y, width, height);
		if (g.getClipWidth() > 0 && g.getClipHeight() > 0) {
			return true;
		}
		restoreClip(painter);
		return false;
	}

	public static void restoreClip(Painter painter) {
		painter.setClip(savedX, savedY, savedWidth, savedHeight);
	}

	/**
	 * Fills the rectangle with an ARGB colour, translucent where its alpha
	 * is, drawn as tiles of 64 x 16 pixels.
	 */
	public static void drawTiles(Painter painter, int color, int x, int y, int width, int height) {
		Image tile = (Image) tiles.get(new Integer(color));
		if (tile == null) {
			int[] pixels = new int[64 * 16];
			for (int i = 0; i < pixels.length; i++) {
				pixels[i] = color;
			}
			tile = Image.createRGBImage(pixels, 64, 16, true);
			tiles.put(new Integer(color), tile);
		}
		for (int ty = y; ty < y + height; ty += 16) {
			for (int tx = x; tx < x + width; tx += 64) {
				painter.graphics.drawRegion(tile, 0, 0, Math.min(64, x + width - tx), Math.min(16, y + height - ty), 0, tx, ty, 0);
			}
		}
	}

	/** Distance within an eighth of the true one. */
	public static int approxDistance(int dx, int dy) {
		dx = Math.abs(dx);
		dy = Math.abs(dy);
		return dx > dy ? dx + (dy * 3 >> 3) : dy + (dx * 3 >> 3);
	}
}
