package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

import com.ea.sdk.SDKMIDlet;

/**
 * Strings of the current locale, bitmap fonts, text layout and drawing.
 *
 * A strings table (/lang/{locale code}.txt, UTF-8) holds one string a line:
 * line 0 is the language's own name, line n the string with id n.
 *
 * A font is an Object[] { glyph sheet (ImageHolder), metrics (byte[]) }. The
 * sheet holds chars 0-255 in a 16 x 16 grid of cells; the metrics hold the
 * tint colour (bytes 0-2), the cell width and height (3, 4; the height is
 * the line height) and the advance of each char (5-260).
 */
public final class Strings {

	private static MIDlet midlet;
	private static Painter painter;
	private static Object[] font;
	private static String[] table;
	private static int quality;

	public static void setMidlet(MIDlet aMidlet) {
		midlet = aMidlet;
	}

	/** Opens a link on the phone */
	public static void load(String url) {
		try {
			// Any failure, including a midlet not yet set, is printed and ignored.
			midlet.platformRequest(url);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void setQuality(int aQuality) {
		quality = aQuality;
	}

	/** The number of languages */
	public static int readFlags(byte[] flags) {
		return flags[0];
	}

	/** The forced locale's index, else the saved one */
	public static int findLocale(int saved) {
		// If the property matches no code, saved is returned unchanged, even -1.
		String forced = SDKMIDlet.getProperty("Force-Locale");
		for (int i = 0; i < GameMain.localeCodes.length; i++) {
			if (GameMain.localeCodes[i].equals(forced)) {
				return i;
			}
		}
		return saved;
	}

	/** Loads the strings of a locale; before a choice (-1), the first one's */
	public static void setLanguage(int index) {
		table = readTable(index < 0 ? 0 : index);
	}

	private static String[] readTable(int index) {
		try {
			InputStream in = Strings.class.getResourceAsStream("/lang/" + GameMain.localeCodes[index] + ".txt");
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			byte[] buffer = new byte[1024];
			for (int n; (n = in.read(buffer)) > 0; ) {
				bytes.write(buffer, 0, n);
			}
			in.close();
			String text = new String(bytes.toByteArray(), "UTF-8");
			// Room for ids 0 to 127. Unused ids stay null, as they all do when reading fails.
			String[] lines = new String[128];
			int count = 0;
			for (int start = 0; start < text.length(); count++) {
				// Splits at '\n' only, so CRLF files leave a '\r' on each string. A final '\n'
				// adds no empty line.
				int end = text.indexOf('\n', start);
				if (end < 0) {
					end = text.length();
				}
				lines[count] = text.substring(start, end);
				start = end + 1;
			}
			return lines;
		} catch (IOException e) {
			e.printStackTrace();
			return new String[128];
		}
	}

	public static PackedString getString(int id, PackedString unused) {
		return DataManager.toText(table[id]);
	}

	public static PackedString getLanguageName(int index, PackedString unused) {
		return DataManager.toText(readTable(index)[0]);
	}

	/** Maps a char of an 8-bit string (ISO-8859-1) to its Unicode value */
	public static int mapChar(int c) {
		// For example, the signed byte -23 gives 233.
		return c & 0xff;
	}

	public static ImageHolder createImage(int[] pixels, int width, int height, int alphaLevels) {
		ImageHolder holder = new ImageHolder();
		holder.setImage(Image.createRGBImage(pixels, width, height, alphaLevels > 1));
		return holder;
	}

	public static ImageHolder createImage(byte[] data, int offset, int length) {
		ImageHolder holder = new ImageHolder();
		holder.setImage(Image.createImage(data, offset, length));
		return holder;
	}

	public static ImageHolder loadImage(String path) throws IOException {
		ImageHolder holder = new ImageHolder();
		holder.setImage(Image.createImage(path));
		return holder;
	}

	public static Painter createPainter() {
		return new Painter();
	}

	public static void setGraphics(Painter aPainter) {
		painter = aPainter;
	}

	/** A font: the sheet's glyphs in the metrics' colour, alpha kept */
	public static Object tintImage(ImageHolder sheet, byte[] metrics) {
		int width = sheet.image.getWidth();
		int height = sheet.image.getHeight();
		int[] pixels = (int[]) sheet.getPixels(new int[width * height], width, width, height);
		// Bytes 0x12, 0x34, 0x56 give 0x123456.
		int color = (metrics[0] & 0xff) << 16 | (metrics[1] & 0xff) << 8 | metrics[2] & 0xff;
		for (int i = 0; i < pixels.length; i++) {
			// Each pixel keeps its alpha and takes the tint, so the sheet's own colours are lost.
			pixels[i] = pixels[i] & 0xff000000 | color;
		}
		return new Object[] { createImage(pixels, width, height, 256), metrics };
	}

	public static Object getFont() {
		return font;
	}

	public static void setFont(Object aFont) {
		font = (Object[]) aFont;
	}

	public static int getLineHeight() {
		// Metric bytes are signed, so values above 127 read as negative.
		return ((byte[]) font[1])[4];
	}

	/** The sheet's char for c: '?' for the chars that the sheet lacks */
	private static int glyph(int c) {
		c &= 0xffff;
		// For example, 0x20AC draws as '?'.
		return c > 0xff ? '?' : c;
	}

	private static int advance(int c) {
		return ((byte[]) font[1])[5 + glyph(c)];
	}

	/**
	 * Breaks the text into lines no wider than width, at spaces where it can
	 * and always at breakChar. Returns the line count, then each line's start
	 * and end.
	 */
	public static short[] layoutText(PackedString text, short[] unused, int width, short breakChar) {
		int length = text.length();
		short[] lines = new short[2 * length + 3];
		int start = 0;
		while (true) {
			int end = start;
			int lineWidth = 0;
			int lastSpace = -1;
			while (end < length && text.charAt(end) != breakChar) {
				short c = text.charAt(end);
				if (c == ' ') {
					lastSpace = end;
				}
				lineWidth += advance(c);
				// end > start keeps at least one char per line, so a char wider than width still
				// advances.
				if (lineWidth > width && end > start) {
					break;
				}
				end++;
			}
			int next = end;
			if (end < length && text.charAt(end) == breakChar) {
				next = end + 1;
			} else if (end < length && lastSpace > start) {
				end = lastSpace;
				next = end + 1;
			}
			lines[0]++;
			lines[2 * lines[0] - 1] = (short) start;
			lines[2 * lines[0]] = (short) end;
			// Ends only when a line reaches the end with no break consumed, so a trailing break
			// adds an empty last line.
			if (next >= length && next == end) {
				return lines;
			}
			start = next;
		}
	}

	/**
	 * Draws count lines of a laid out text from line first (1 for the
	 * first), one line height apart. Anchor 1 centres the lines on x, 8
	 * ends them at x.
	 */
	public static void drawText(PackedString text, short[] lines, int first, int count, int x, int y, int anchor) {
		Graphics g = painter.graphics;
		ImageHolder sheet = (ImageHolder) font[0];
		byte[] metrics = (byte[]) font[1];
		for (int line = first; line < first + count && line <= lines[0]; line++) {
			int start = lines[2 * line - 1];
			int end = lines[2 * line];
			int lineX = x;
			if ((anchor & 9) != 0) {
				int lineWidth = 0;
				for (int i = start; i < end; i++) {
					lineWidth += advance(text.charAt(i));
				}
				lineX -= (anchor & 1) != 0 ? lineWidth >> 1 : lineWidth;
			}
			for (int i = start; i < end; i++) {
				int c = glyph(text.charAt(i));
				// Cells run 16 to a row, so char 65 is column 1, row 4. The pen moves by the
				// char's advance, not the cell width.
				g.drawRegion(sheet.image, (c & 15) * metrics[3], (c >> 4) * metrics[4], metrics[3], metrics[4], 0, lineX, y, Graphics.TOP | Graphics.LEFT);
				lineX += advance(c);
			}
			y += metrics[4];
		}
	}

	/** Draws the text as one line, breaking only at '|' */
	public static void drawText(PackedString text, int x, int y) {
		drawText(text, layoutText(text, null, Short.MAX_VALUE, (short) '|'), 1, 1, x, y, 0);
	}
}
