/*
 * A fixed 160x40 menu entry whose label and arrow slide right while it is highlighted and back
 * when it is not. onShow and onHide set the highlight flag, a target offset of 24 or 6, and start
 * animating; each update() call then eases the offset toward that target. paint draws a lighter or
 * darker grey box, then the label at the offset and the arrow 16 pixels left of it, and draws
 * nothing while host.state is 1. onClose runs the supplied action.
 */
package unnamed;

public final class ExpandableItem extends Widget2 implements LifecycleListener {

  private final MenuScreen host;

  private PackedString icon;

  private boolean highlighted;
  
  private int offset;

  private Updatable action;
  
  private int target;
  
  private boolean animating;

  public ExpandableItem(final MenuScreen host, final PackedString icon, final Updatable action) {
    this.host = host;
    this.highlighted = false;
    this.offset = 6;
    this.animating = false;
    setSize(160, 40);
    this.icon = icon;
    this.action = action;
  }

  public final void paint(final Painter g) {

    if (host.state == 1) {
      return;
    }

    if (highlighted) {
      g.setColor(0xFF8C8A8C);
    } else {
      g.setColor(0xFF5A595A);
    }
    g.fillRect(getX(), getY(), getPreferredWidth(), getHeight());

    g.drawRect(getX(), getY(), getPreferredWidth(), getHeight());

    Strings.setGraphics(g);
    Strings.setFont(GameMain.images[1]);

    Strings.drawText(icon, getX() + offset, getY() + (getHeight() >> 1) - (Strings.getLineHeight() >> 1));
    
    g.drawImage(host.arrowImage, getX() + offset - 16, getY() + (getHeight() >> 1) - (host.arrowImage.image.getHeight() >> 1), 0);
  }

  public final void update() {
    super.update();
    if (animating) {
      // ease the text offset toward its target
      if (Math.abs(offset - target) <= 1) {
        offset = target;
        animating = false;
      } else {
        // Weighted 2:6 toward the target with integer division, e.g. 6 toward 24 gives 156/8 = 19,
        // then 22, then 23. At 23 the gap is 1, so the branch above snaps offset to 24, because
        // truncation could stop the value short of the target.
        offset = ((offset << 1) + target * 6) / 8;
      }
    }
  }

  public final void onHide() {
    highlighted = false;
    animating = true;
    target = 6;
  }

  public final void onShow() {
    highlighted = true;
    animating = true;
    target = 24;
  }

  public final void onClose() {
    action.update();
  }

}
