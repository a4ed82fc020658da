/*
 * Stores an Image, then copies its pixels into a caller-supplied int array on request.
 */
package unnamed;

import javax.microedition.lcdui.Image;

public final class ImageHolder {

  public Image image;

  public final void setImage(final Object object) {
    this.image = (Image) object;
  }

  public final Object getPixels(final Object buffer, final int scanlength, final int width, final int height) {
    // Reads the top-left width-by-height region, writing into buffer from index zero.
    image.getRGB((int[]) buffer, 0, scanlength, 0, 0, width, height);
    return buffer;
  }

}
