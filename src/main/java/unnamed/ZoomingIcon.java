/*
 * Card icon drawn at a percentage scale that eases toward targetScale on each update and fades as
 * it shrinks. Scaled frames are built in shared ClipUtil pixel buffers.
 */
package unnamed;

public final class ZoomingIcon extends Widget2 {
	private ImageHolder image;
	public PackedString normalFace;
	public PackedString smallFace;
	public int scale;
	public int targetScale;
	public ZoomingIcon(ImageHolder image) {
		ZoomingIcon self = this;
		self.image = image; { self.scale = 100; }
		{ self.targetScale = 100; }
	}
	/**
	 * Moves halfway to the target, rounding toward the target so it lands exactly: 85 to 100 goes
	 * 93, 97, 99, 100, and 100 to 85 goes 92, 88, 86, 85.
	 */
	public final void update() {
		if (this.scale > this.targetScale) {
			this.scale = (-1 + this.scale + this.targetScale) / 2;
		}
		else if (this.scale < this.targetScale) {
			this.scale = (1 + this.scale + this.targetScale) / 2;
		}
	}
	public final void paint(Painter painter) {
		super.paint(painter);

		Widget2 self;
		int cx = (self = this).getX() + (self.getPreferredWidth() >> 1);
		int cy = (self = this).getY() + (self.getHeight() >> 1);
		int scaledW = (this.image
				.image).getWidth() * this.scale / 100;
		int scaledH = (this.image
				.image).getHeight() * this.scale / 100;
		if (this.scale == 100) {
			painter.drawImage(this.image, cx - scaledW / 2, cy - scaledH / 2, 0);
			return;
		}
		// Alpha runs from 51 at scale 85 to 255 at 100; scale 93 gives 159. It is ANDed into each
		// pixel's alpha byte, leaving RGB intact.
		int alpha = 51 + (this.scale - 85) * 204 / 15;
		ImageHolder source = this.image;
		int left = cx - scaledW / 2;
		int top = cy - scaledH / 2;
		int srcW = source.image.getWidth();
		int srcH = source.image.getHeight();
		int size = srcW * srcH;
		// The buffers are static and only ever grown, so all icons reuse them.
		if (ClipUtil.indexTable == null || ClipUtil.indexTable.length < size) {
			ClipUtil.indexTable = new int[size];
		}
		if (scaledW == srcW && scaledH == srcH) {
			source.getPixels(ClipUtil.indexTable, srcW, srcW, srcH);
			for (int i = 0; i < scaledW * scaledH; i++) {
				ClipUtil.indexTable[i] &= alpha << 24 | 0xffffff;
			}
			painter.drawPixels(ClipUtil.indexTable, scaledW, left, top, scaledW, scaledH);
			return;
		}
		if (ClipUtil.colorTable == null || ClipUtil.colorTable.length < size) {
			ClipUtil.colorTable = new int[size];
		}
		source.getPixels(ClipUtil.indexTable, srcW, srcW, srcH);
		// nearest-neighbour scaling in 8.8 fixed point, applying the fade alpha
		int stepX = (srcW << 8) / scaledW;
		// Example: a 100-pixel source drawn 85 wide steps 301, so column 84 reads source column
		// 98.
		int stepY = (srcH << 8) / scaledH;
		int row = 0;
		int srcY = 0;
		int k = 0;
		do {
			int col = 0;
			int srcX = 0;
			do {
				ClipUtil.colorTable[k] = ClipUtil.indexTable[(srcY >> 8) * srcW + (srcX >> 8)] & (alpha << 24 | 0xffffff);
				k++;
				srcX += stepX;
			}
			while (++col < scaledW);
			srcY += stepY;
		}
		while (++row < scaledH);
		painter.drawPixels(ClipUtil.colorTable, scaledW, left, top, scaledW, scaledH);
	}
}
