/*
 * Draws wrapped text inside its bounds, laid out with the shared Strings font. The layout comes
 * from Strings.layoutText and is cached until the text or the width changes. A height of 0 asks
 * the label to size itself to its line count. visibleChars and targetChars drive a reveal effect:
 * update steps one toward the other each tick, and paint draws nothing at 0 and uses the fontArgs
 * entries at levels 1 to 3.
 */
package unnamed;

public final class TextLabel extends Widget2 {
	private PackedString text;
	private short[] charWidths;
	public int alignment;
	public Object font;
	private Object[] fontArgs;
	/**
	 * The height last requested, where 0 means the label sizes itself to the text.
	 */
	private int autoSize;
	
	/**
	 * Reveal level from 0 to 4. At 0 the text is hidden, at 1 to 3 it is drawn with
	 * fontArgs[level-1], and at 4 it is drawn with font.
	 */
	public int visibleChars = 4;
	public int targetChars = 4;
	
	public TextLabel(int w, int h, Object font) {
		setFont(font, null);
		setSize(w, h);
		// 4 is not a bit that paint interprets itself; it is passed on to drawText unchanged.
		this.alignment = 4;
	}
	
	public TextLabel(PackedString text, int w, int h, Object font, Object[] fontArgs) {
		setFont(font, fontArgs);
		setSize(w, h);
		setTextObject(text);
		this.alignment = 4;
	}
	
	public TextLabel(int w, int h, Object font, Object[] fontArgs) {
		setFont(font, fontArgs);
		setSize(w, h);
		this.alignment = 4;
	}
	
	public TextLabel(PackedString text, int w, int h, Object font) {
		setFont(font, null);
		setSize(w, h);
		setTextObject(text);
		this.alignment = 4;
	}
	
	public final void setText(String text) {
		this.text = new PackedString(text);
		this.charWidths = null;
		// An auto-sized label re-runs setSize at the same width. The width branch is skipped, but
		// the null layout is rebuilt and the height recomputed.
		if (this.autoSize == 0) {
			setSize(getPreferredWidth(), 0);
		}
	}
	
	public final void setTextObject(PackedString text) {
		this.text = text;
		this.charWidths = null;
		if (this.autoSize == 0) {
			setSize(getPreferredWidth(), 0);
		}
	}
	
	public final void setSize(int w, int h) {
		// The text is laid out again only when the width changes. Strings measures with its
		// current font, so that font is set first.
		if (this.width != w && this.text != null) {
			Strings.setFont(font);
			this.charWidths = Strings.layoutText(this.text, null, w, (short) 124);
		}
		this.autoSize = h;
		if (this.autoSize == 0 && this.text != null) {
			Strings.setFont(font);
			if (this.charWidths == null) {
				this.charWidths = Strings.layoutText(this.text, this.charWidths, w, (short) 124);
			}
			// Auto height is the line count times the line height; for example, 3 lines at a
			// 12-pixel line height give 36.
			h = this.charWidths[0] * Strings.getLineHeight();
		}
		super.setSize(w, h);
	}
	
	public final void paint(Painter g) {
		super.paint(g);
		
		if (this.visibleChars <= 0) {
			return;
		}
		
		if (this.text == null) {
			return;
		}
		
		Object oldFont = null;
		int clipX = 0;
		int clipY = 0;
		int clipW = 0;
		int clipH = 0;
		
		clipX = g.graphics.getClipX();
		clipY = g.graphics.getClipY();
		clipW = g.graphics.getClipWidth();
		clipH = g.graphics.getClipHeight();
		
		// Ensure that clipping rectangle is inside the actual graphics object
		int reqX = this.getX(), reqY = this.getY();
		int reqW = this.getPreferredWidth(), reqH = this.getHeight();
		// The label's own bounds are intersected with the caller's clip. For example, a label
		// starting 10 pixels left of the clip loses 10 from its width.
		if (reqX < clipX) {
			reqW -= clipX - reqX;
			reqX = clipX;
		}
		if (reqX + reqW > clipX + clipW) {
			reqW = clipX + clipW - reqX;
		}
		if (reqY < clipY) {
			reqH -= clipY - reqY;
			reqY = clipY;
		}
		if (reqY + reqH > clipY + clipH) {
			reqH = clipY + clipH - reqY;
		}

		// Don't draw anything if invisible
		if (reqW <= 0 || reqH <= 0) {
			return;
		}
		
		g.setClip(reqX, reqY, reqW, reqH);

		oldFont = Strings.getFont();
		Strings.setFont(this.font);
		// Fixed-height labels are laid out lazily here, at the current width.
		if (this.charWidths == null) {
			if (this.text != null) {
				this.charWidths = Strings.layoutText(this.text, this.charWidths, this.width, (short) 124);
			}
		}

		Strings.setGraphics(g);
		int x = this.getX(), y = this.getY();
		// Bit 1 centres the text and bit 8 right-aligns it by moving the anchor x.
		if ((this.alignment & 1) != 0) {
			x += this.getPreferredWidth() >> 1;
		} else if ((this.alignment & 8) != 0) {
			x += this.getPreferredWidth(); 
		}
		// Bit 2 centres the text vertically and 0x20 aligns it to the bottom. For example, height
		// 40 with two 12-pixel lines gives (40-24)>>1 = 8. Bit 2 is masked off for drawText
		// because the offset has already been applied.
		if ((this.alignment & 2) != 0) {
			y += ((this.getHeight() - (Strings.getLineHeight() * this.charWidths[0])) >> 1);
		} else if ((this.alignment & 0x20) != 0) {
			y += (this.getHeight() - (Strings.getLineHeight() * this.charWidths[0])); 
		}
		
		// Handle reveal effect
		if (visibleChars < 4 && fontArgs != null) {
			Strings.setFont(fontArgs[visibleChars - 1]);
		}
		Strings.drawText(this.text, this.charWidths, 1, this.charWidths[0], x, y,  this.alignment & ~2);
		
		// The shared font and the caller's clip are restored so later painting is unaffected.
		Strings.setFont(oldFont);
		// Restore original clip rectangle
		g.setClip(clipX, clipY, clipW, clipH);
	}
	
	private void setFont(Object font, Object[] fontArgs) {
		this.font = font;
		this.fontArgs = fontArgs;
	}
	
	public final void update() {
		super.update();
		
		// The level moves one step per tick, so a full reveal from 0 takes 4 updates.
		if (visibleChars < targetChars) {
			++visibleChars;
		} else if (visibleChars > targetChars) {
			--visibleChars;
		}
	}
	
	/**
	 * Hides the text at once, and it stays hidden until targetChars is raised.
	 */
	public final void reset() {
		visibleChars = 0;
		targetChars = 0;
	}
}
