/*
 * Builds a help screen with an advert title bar, a scrolling list of a header plus eleven
 * label/description items, and a soft key row. attach slides the items in from the right, and the
 * final "LISTFINISHED" animation registers panels and highlights the selection. Focus moves
 * between the title bar and the list: up past the first entry, or a high tap, shows the bar, while
 * keys 2/32768 or a low tap go back to the list. Key 64 slides the bar up and the items out to the
 * left, and the last item's "LIST_BACK" animation switches to scene 1.
 */
package unnamed;

public final class HelpScreen extends BaseScreen implements InputListener {

  private ArrangedContainer menu;

  private LinearLayout softKeys;
  private ItemList itemList;
  private AdvertBar titleBar;
  private TextLabel headerSprite;

  /**
   * Touch regions for the soft keys; pointerPressed turns hits reported as -1 and -2 into key
   * codes 32 and 64.
   */
  private TouchRegions keys;

  public HelpScreen(GameWorld father) {
    super(father);
    keys = new TouchRegions();
    keys.addRegion(TouchRegions.leftRegion);
    keys.addRegion(TouchRegions.rightRegion);
  }

  public final void refresh() {

    super.refresh();

    itemList = new ItemList();
    itemList.setSize(width, height);

    menu = new ArrangedContainer();

    titleBar = new AdvertBar(width);
    titleBar.setFlag(true, (byte) 7);
    menu.addChild(titleBar);
    // Sits at minus its own height so it starts just above the top edge.
    titleBar.setPosition(titleBar.getX(), -titleBar.getHeight());

    headerSprite = new TextLabel(Strings.getString(10, null), itemList.getPreferredWidth() - 6, 25, GameMain.images[2],
        null);

    Strings.setFont(headerSprite.font);
    headerSprite.setFlag(true, (byte) 1);
    headerSprite.setFlag(true, (byte) 10);
    headerSprite.backgroundColor = 0x99000000;
    headerSprite.alignment = 3;

    itemList.addChild(headerSprite);

    // each entry uses a pair of consecutive strings: label and description
    for (int i = 22; i <= 42; i += 2) {

      final PackedString label = Strings.getString(i, null);
      final PackedString description = Strings.getString(i + 1, null);

      final TwoPartItem item = new TwoPartItem(label, description);

      // Width is set before updateHeights so the heights are computed for the final width; then
      // the height is reduced to collapsedHeight.
      item.setSize(itemList.getPreferredWidth() - 6, item.getHeight());
      item.updateHeights();
      item.setSize(item.getPreferredWidth(), item.collapsedHeight);
      item.setFlag(true, (byte) 1);
      item.setFlag(true, (byte) 10);
      item.backgroundColor = 0x99000000;

      itemList.addChild(item);

    }

    // Every child, including the header, is moved to x = width, just off the right edge, where
    // attach's slide-in starts.
    for (int i = 0; i < itemList.childCount(); i++) {
      itemList.getChild(i).setPosition(width, itemList.getChild(i).getY());
    }

    softKeys = new LinearLayout((byte) 1);

    scene.addChild(new ClippedImageItem(GameManager.getInstance().content.loadImage(GameManager.getInstance().content.theme.backgroundImage, true)));

    AlignedWidget view = new AlignedWidget(itemList, (byte) 7);
    view.setPosition(0, titleBar.getHeight() + 5);
    scene.addChild(view);
    scene.addChild(menu);

    softKeys.setFlag(true, (byte) 8);
    menu.addChild(softKeys);

    // The current font is saved, swapped to measure the line height of images[1], then restored,
    // so later text keeps its font.
    Object state = Strings.getFont();
    Strings.setFont(GameMain.images[1]);
    final int h = Strings.getLineHeight();
    Strings.setFont(state);

    softKeys.setSize(width - 6, h + 2);

    SquareSpacer spacer = new SquareSpacer(1);

    spacer.setFlag(true, (byte) 6);

    softKeys.addChild(spacer);

    TextLabel label = new TextLabel(Strings.getString(1, null), 100, h, GameMain.images[1]);
    label.setFlag(true, (byte) 4);
    label.alignment = 8;

    softKeys.addChild(label);
  }

  public final void reset() {
    super.reset();
    itemList.removeAllChildren();
    itemList.children.removeAllElements();
    menu.removeAllChildren();
    menu.children.removeAllElements();
    host.removeAllChildren();
    host.children.removeAllElements();
    softKeys.removeAllChildren();
    titleBar.removeAllChildren();
    titleBar.children.removeAllElements();
  }

  public final boolean keyEvent(final int keyCode, final long timestamp) {
    // With the bar focused, key 64 only returns focus to the list; otherwise it starts the exit
    // animations.
    if (keyCode == 64) {
      if (titleBar.isActive()) {
        focusList();
      } else {
        titleBar.addTimer(new MoveAnimation(titleBar.getX(), titleBar.getY(), titleBar.getX(), titleBar.getY() - titleBar.getHeight(), 3));

        for (int i = 0; i < itemList.childCount(); i++) {

          Widget2 child = itemList.getChild(i);

          child.removeTimers();

          Animation anim = new MoveAnimation(child.getX(), child.getY(), child.getX() - width, child.getY(), 3);

          // Each item gets twice its index (0, 2, 4, ...), the even counterpart of the odd values
          // attach uses.
          anim.setState((i << 1));

          // Only the last item's animation is named and listened to, so "LIST_BACK" reaches
          // onDialogResult once.
          if (i == itemList.childCount() - 1) {
            anim.name = "LIST_BACK";
            anim.addListener(this);
          }

          child.addTimer(anim);

        }
      }
    } else if (keyCode != 16 && keyCode != 4096) {
      // The index is captured before dispatch; if an up key (1 or 512) leaves it unchanged, the
      // list could not move further up.
      final int state = itemList.selectedIndex;
      // While the bar is focused, keys 2 or 32768 return focus to the list instead of reaching it.
      if (titleBar.isActive() && (keyCode == 2 || keyCode == 32768)) {
        focusList();
      } else {
        itemList.keyEvent(keyCode, timestamp);
      }
      // moving past the top of the list focuses the title bar
      if (!titleBar.isActive() && (keyCode == 1 || keyCode == 512) && state == itemList.selectedIndex) {
        focusTitleBar();
      }
    } else if (titleBar.isActive()) {
      try {

        final AdvertLink link = (AdvertLink) GameManager.getInstance().content.adverts.elementAt(titleBar.selectedIndex);
        final String url = link.url;
        if (url.startsWith("eaodp://")) {
          System.out.println("game id: " + link.getAdId());
          final Game session = GameManager.getInstance().content.findGame(String.valueOf(link.getAdId()));
          ((Browser) GameMain.scenes[4]).setBottomText(session.longDescription);
          ((Browser) GameMain.scenes[4]).setTopText(session.title);
          ((Browser) GameMain.scenes[4]).setSession(session);
          ((Browser) GameMain.scenes[4]).news = null;
          ((Browser) GameMain.scenes[4]).screenIndex = 1;
          GameMain.switchScene(4);
        }
        if (url.startsWith("http://")) {
          DataManager.showError(url);
        }

      } catch (Exception e) {
        e.printStackTrace();
      }
    }
    // Every key is reported as handled.
    return true;
  }

  private void focusTitleBar() {
    Widget2 child;
    if ((child = itemList.getSelectedChild()) != null && child instanceof TwoPartItem) {
      ((TwoPartItem) child).highlighted = false;
    }
    titleBar.show();
  }

  private void focusList() {
    titleBar.hide();
    Widget2 child;
    if ((child = itemList.getSelectedChild()) != null && child instanceof TwoPartItem) {
      ((TwoPartItem) child).highlighted = true;
    }
  }

  public final boolean keyReleased(int key, long time) {
    return false;
  }

  public final void pointerPressed(final int x, final int y, final long timestamp) {
    // Region hits are turned into key events through GameMain, so they follow the same path as
    // hardware keys.
    switch (keys.getRegionIndex(x, y)) {
      case -1:
        GameMain.getInstance().keyEvent(32, timestamp);
        break;
      case -2:
        GameMain.getInstance().keyEvent(64, timestamp);
        break;
    }
    // with the title bar focused, low taps return to the list and other taps open the link
    if (titleBar.isActive()) {
      // The thresholds are fixed pixels: below 87 sends key 2 (back to the list), otherwise key 16
      // (open the link), and a tap at y 60 or less focuses the bar.
      if (y > 87) {
        GameMain.getInstance().keyEvent(2, timestamp);
      } else {
        GameMain.getInstance().keyEvent(16, timestamp);
      }
    } else if (y <= 60) {
      focusTitleBar();
    }
    // The list receives every press, after any handling above.
    itemList.pointerPressed(x, y, timestamp);
  }

  public final void pointerReleased(final int x, final int y, final long timestamp) {
  }

  public final void pointerDragged(final int x, final int y, final long timestamp) {
    itemList.pointerDragged(x, y, timestamp);
  }

  public final void attach() {
    super.attach();
    titleBar.randomizeSelection();

    // The list fills the height left after the bar, the soft keys and 10 pixels of margin, e.g.
    // 320 - 40 - 20 - 10 = 250, and sits 5 pixels below the bar.
    itemList.setSize(width, height - titleBar.getHeight() - softKeys.getHeight() - 10);
    itemList.setPosition(itemList.getX(), titleBar.getHeight() + 5);
    itemList.layoutChildren();

    for (int i = 0; i < itemList.childCount(); i++) {

      itemList.getChild(i).removeTimers();

      // Each child slides from the right edge to 3 pixels inside the list and gets an odd value
      // (1, 3, 5, ...).
      Animation anim = new MoveAnimation(width, itemList.getChild(i).getY(), itemList.getX() + 3, itemList.getChild(i).getY(), 4);

      if (i == itemList.childCount() - 1) {
        anim.name = "LISTFINISHED";
        anim.addListener(this);
      }

      anim.setState((i << 1) + 1);

      itemList.getChild(i).addTimer(anim);
    }

    GameManager.getInstance().addListener(this);

    // Index 1 is the first item after the header at index 0.
    itemList.setSelectedIndex(1);
  }

  public final void detach() {
    super.detach();
  }

  public final void onDialogResult(final Animation source) {
    super.onDialogResult(source);
    // Runs once, when the last item's slide-in ends: AnimatedPanel children are registered with
    // GameManager and the selected item is highlighted.
    if (source.name.equals("LISTFINISHED")) {
      for (int i = 0; i < itemList.childCount(); i++) {
        if (itemList.getChild(i) instanceof AnimatedPanel) {
          GameManager.getInstance().addListener((AnimatedPanel)itemList.getChild(i));
        }
      }

      Widget2 child;
      if ((child = itemList.getSelectedChild()) != null && child instanceof TwoPartItem) {
        ((TwoPartItem) child).highlighted = true;
      }
    } else if (source.name.equals("LIST_EXIT")) {
      // An animation named "LIST_EXIT" runs the selected item's onClose; for an ExpandableItem
      // that fires its action.
      Widget2 child;
      if ((child = itemList.getSelectedChild()) != null && child instanceof LifecycleListener) {
        ((LifecycleListener) child).onClose();
      }
    } else if (source.name.equals("LIST_BACK")) {
      GameMain.switchScene(1);
    }
  }

}
