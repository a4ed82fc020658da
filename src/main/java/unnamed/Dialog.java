package unnamed;

/**
 * The prompt overlay that GameMain.showOverlay slides up: a text with a
 * yes / no pair of buttons (type 1) or a single button (type 4).
 * Yes (left soft key, fire) runs the action at once and leaves leftAction
 * to run once the prompt has slid away; no (right soft key) and the single
 * button slide it away and leave rightAction to run.
 */
public final class Dialog extends Widget2 {

	public Runnable leftAction;
	public Runnable rightAction;
	/** Run by RunnableCallback once the prompt has slid away */
	public Runnable activeAction;

	private Runnable action;
	private int type;
	private DialogButton yesButton;
	private DialogButton noButton;

	public Dialog(PackedString text, Object font, int type, Runnable action) {
		this.type = type;
		this.action = action;
		int width = GameMain.getScreenWidth();
		ImagePaths paths = GameManager.getInstance().content.theme;
		ClippedImageItem frame = new ClippedImageItem(GameManager.getInstance().content.getImage(paths.promptImage, true));
		ClippedImageItem logo = new ClippedImageItem(GameManager.getInstance().content.getImage(paths.promptLogoImage, true));
		logo.setPosition(10, 10);
		TextLabel label = new TextLabel(text, width - logo.getPreferredWidth() - 30, 0, font);
		label.setPosition(logo.getPreferredWidth() + 20, 10);
		addChild(frame);
		addChild(logo);
		addChild(label);
		// Buttons sit 20 below the top of the taller of logo and text. With a logo 40 high,
		// buttonY is 60, and the height is 60 + button height + 10.
		int buttonY = 20 + Math.max(logo.getHeight(), label.getHeight());
		if (type == 1) {
			yesButton = new DialogButton(this, Strings.getString(3, null));
			yesButton.setPosition(10, buttonY);
			addChild(yesButton);
			noButton = new DialogButton(this, Strings.getString(4, null));
			noButton.setPosition(width - 10 - noButton.getPreferredWidth(), buttonY);
		} else {
			noButton = new DialogButton(this, Strings.getString(5, null));
			// Minus binds tighter than >>, so this is (width - w) / 2. For 240 and 80 that gives
			// 80, centred.
			noButton.setPosition(width - noButton.getPreferredWidth() >> 1, buttonY);
		}
		addChild(noButton);
		setSize(width, buttonY + noButton.getHeight() + 10);
		setFlag(true, (byte) 1);
		setFlag(true, (byte) 10);
		backgroundColor = 0xe0202020;
	}

	/** Answers a key, once the prompt has stopped moving */
	public final void handleKey(int key, long time) {
		// Keys are ignored while the prompt is still sliding.
		if (!timers.isEmpty()) {
			return;
		}
		// On type 1, keys 32, 16 and 4096 mean yes and need a non-null action. On other types they
		// fall through and press the single button.
		if (type == 1 && (key == 32 || key == 16 || key == 4096)) {
			activeAction = leftAction;
			action.run();
		} else if (key == 64 || key == 32 || key == 16 || key == 4096) {
			activeAction = rightAction;
			GameMain.showDownMessage();
		}
	}

	public final void pointerPressed(int x, int y, long time) {
		// yesButton is null on single-button prompts. Taps become keys 32 and 64, so they follow
		// the same rules as keys.
		if (yesButton != null && HitRect.inBounds(x, y, yesButton.getX(), yesButton.getY(), yesButton.getPreferredWidth(), yesButton.getHeight())) {
			handleKey(32, time);
		} else if (HitRect.inBounds(x, y, noButton.getX(), noButton.getY(), noButton.getPreferredWidth(), noButton.getHeight())) {
			handleKey(64, time);
		}
	}
}
