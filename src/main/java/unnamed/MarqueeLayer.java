/*
 * Animation that reveals its image through a moving clip strip over its content widget. The strip
 * moves horizontally when direction is 1 and vertically otherwise.
 */
package unnamed;

public final class MarqueeLayer extends Animation {
	private ImageHolder image;
	private int cachedSize;
	private int direction;
	private int offset = 0;

	public MarqueeLayer(ImageHolder image) {
		MarqueeLayer self = this;
		self.image = image; { self.direction = 1; }
		self.cachedSize = -1;
		self.width = 30;
	}
	public final void tick() {
		super.tick();

		if (this.state > 0) return;
		// The step per tick is the content size divided by width (30): content 120 pixels wide
		// moves 4 pixels per tick.
		this.offset += this.ticks * ((this.direction == 1 ? this.content.getPreferredWidth() : this.content.getHeight()) / this.width);
	}
	public final void paint(Painter painter) {
		if (this.state > 0) return;
		int clipX = painter.graphics.getClipX();
		int clipY = painter.graphics.getClipY();
		int clipWidth = painter.graphics.getClipWidth();
		int clipHeight = painter.graphics.getClipHeight();
		int size;
		// The strip size is the smaller of offset and its distance to the preferred width; offset
		// 40 with width 120 gives 40.
		if ((size = this.cachedSize) == -1) {
			int abs = Math.abs(this.offset - this.content.getPreferredWidth());
			int off;size = (off = this.offset) < abs ? off : abs;
		}
		if (this.direction == 1) {
			painter.setClip(this.content.getX() + this.offset, this.content.getY(), size, this.content.getHeight());
		}
		else {
			painter.setClip(this.content.getX(), this.content.getY() + this.offset, this.content.getPreferredWidth(), size);
		}
		painter.drawImage(this.image, this.content.getX(), this.content.getY(), 0);
		// Restores the caller's clip.
		painter.setClip(clipX, clipY, clipWidth, clipHeight);
	}
}
