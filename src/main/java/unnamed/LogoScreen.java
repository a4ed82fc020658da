/*
 * Plays the startup logo sequence and then chooses the next scene. refresh stacks two backgrounds,
 * with the second parked off the right edge, plus a logo carrying a shine layer and a slide-in
 * then slide-out sequence, and a text label. When the logo's intro ends, the "EA Logo" branch
 * slides the first child of host's first child out to the left and moves the second one to the
 * centre and then off-screen. It also adds a second logo that slides in and out. "O2Back" removes
 * the label, and "O2Finish" applies a saved language and opens scene 1, or opens scene 8 if no
 * language is set.
 */
package unnamed;

public final class LogoScreen extends BaseScreen implements ActionHandler {

  private ArrangedContainer menu;
  private TextLabel logoSprite;

  public LogoScreen(GameWorld father) {
    super(father);
  }

  public final void refresh() {
    menu = new ArrangedContainer();
    ClippedImageItem item;

    item = new ClippedImageItem(GameManager.getInstance().content.loadImage(GameManager.getInstance().content.theme.backgroundImage, true));
    scene.addChild(item);
    item = new ClippedImageItem(GameManager.getInstance().content.loadImage(GameManager.getInstance().content.theme.background2Image, false));
    scene.addChild(item);
    // Parked at x = width, just past the right edge, so it can slide in later.
    item.setPosition(width, item.getY());

    scene.addChild(menu);

    final ClippedImageItem logo;

    logo = new ClippedImageItem(GameManager.getInstance().content.loadImage(GameManager.getInstance().content.theme.logoImage, false));
    logo.setFlag(true, (byte) 5);
    menu.addChild(logo);

    ActionSequence seq = new ActionSequence();

    logo.addTimer(seq);

    MarqueeLayer mq = new MarqueeLayer(GameManager.getInstance().content.loadImage(GameManager.getInstance().content.theme.logoShineImage, false));

    mq.setState(10);

    logo.addTimer(mq);

    // slide the logo in from the right, then out to the left
    final MoveAnimation intro = new MoveAnimation(width, logo.getY(), logo.getX(), logo.getY(), 5);
    // Only intro has a name and listener, so the "EA Logo" branch starts when intro ends, while
    // outro stays queued in the sequence.
    intro.setState(5);
    intro.name = "EA Logo";
    intro.addListener(this);
    seq.addAction(intro);

    final MoveAnimation outro = new MoveAnimation(logo.getX(), logo.getY(), 0 - logo.getPreferredWidth(), logo.getY(), 5);
    outro.setState(20);
    seq.addAction(outro);

    logoSprite = new TextLabel(Strings.getString(16, null), GameMain.getScreenWidth(), 50, GameMain.images[0]);
    logoSprite.setFlag(true, (byte) 8);
    logoSprite.alignment = 33;

    menu.addChild(logoSprite);
  }

  public final void reset() {
    host.removeAllChildren();
    host.children.removeAllElements();
    menu.removeAllChildren();
    menu.children.removeAllElements();
    scene.removeAllChildren();
    scene.children.removeAllElements();
    scene = null;
  }

  public final void onDialogResult(final Animation source) {
    super.onDialogResult(source);
    if (source.name.equals("EA Logo")) {

      // Looked up through host's first child instead of a field; the first two children of that
      // container are the ones moved here.
      Widget2 logo = host.getChild(0).getChild(0);

      final MoveAnimation out = new MoveAnimation(logo.getX(), logo.getY(), -logo.getPreferredWidth(), logo.getY(), 5);
      out.setState(25);
      logo.addTimer(out);

      logo = host.getChild(0).getChild(1);

      ActionSequence seq = new ActionSequence();

      logo.addTimer(seq);

      // move the second logo to the screen centre, then off to the left
      final MoveAnimation toCenter = new MoveAnimation(logo.getX(), logo.getY(), (width >> 1) - (logo.getPreferredWidth() >> 1),
          (height >> 1) - (logo.getHeight() >> 1), 5);
      toCenter.setState(25);
      toCenter.name = "O2Back";
      toCenter.addListener(this);
      seq.addAction(toCenter);

      final MoveAnimation fromCenter = new MoveAnimation((width >> 1) - (logo.getPreferredWidth() >> 1), (height >> 1) - (logo.getHeight() >> 1),
          -logo.getPreferredWidth(), logo.getY(), 5);
      fromCenter.setState(30);
      seq.addAction(fromCenter);

      // The whole sequence carries "O2Finish", so the scene choice happens only after both moves
      // finish.
      seq.name = "O2Finish";
      seq.addListener(this);

      final ClippedImageItem wl = new ClippedImageItem(GameManager.getInstance().content.loadImage(GameManager.getInstance().content.theme.logo2Image, false));

      wl.setFlag(true, (byte) 5);
      menu.addChild(wl);

      seq = new ActionSequence();

      wl.addTimer(seq);

      // Starts a full logo width beyond the right edge.
      final MoveAnimation wlIn = new MoveAnimation(width + wl.getPreferredWidth(), wl.getY(), wl.getX(), wl.getY(), 5);
      wlIn.setState(30);
      seq.addAction(wlIn);

      final MoveAnimation wlOut = new MoveAnimation(wl.getX(), wl.getY(), -wl.getPreferredWidth(), wl.getY(), 7);
      wlOut.setState(15);
      seq.addAction(wlOut);

    } else if (source.name.equals("O2Back")) {
      menu.removeChild(logoSprite);
      (host.getChild(0).getChild(0)).setPosition(0, 0);
    } else if (source.name.equals("O2Finish")) {

      final int gameId;

      // A non-negative localeIndex is applied with setLanguage and saved before scene 1 opens; a
      // negative one leads to scene 8.
      if ((gameId = GameMain.localeIndex) >= 0) {

        Strings.setLanguage(gameId);
        DataManager.saveLanguage(gameId);

        GameMain.switchScene(1);

      } else {
        GameMain.switchScene(8);
      }
    }
  }

}
