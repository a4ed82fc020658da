/*
 * Shows an about page built from widgets. refresh assembles one container holding a background
 * image, a 60-pixel image slot, a text pane with title and version text, and a button bar. attach
 * fills the slot with a random advert image and starts slide-in animations. The pane's animation
 * reports back through onDialogResult, which then registers the screen with GameManager. Key 64,
 * or a touch reported as region -2, slides both parts out, and the finished SCROLLER_SWITCH
 * animation switches to scene 1. refresh must run before attach, because attach uses the widgets
 * it creates.
 */
package unnamed;

import com.ea.sdk.SDKMIDlet;

import java.util.Random;

/**
 * About screen
 */
public final class AboutScreen extends BaseScreen implements InputListener {

    /**
     * Root container
     */
    private ArrangedContainer scroller;

    private LinearLayout topButton;

    private LinearLayout bottomButton;

    private TextLabel titleLabel;

    private TextLabel versionLabel;

    private ScrollPane bottomRow;

    private ClippedImageItem randomLabel;

    private ClippedImageItem languageLabel;

    /**
     * Holds the two shared soft-key regions; pointerPressed reacts only to hits reported as -2 or
     * -1.
     */
    private TouchRegions hitZones;

    public AboutScreen(GameWorld world) {
        super(world);

        hitZones = new TouchRegions();
        hitZones.addRegion(TouchRegions.leftRegion);
        hitZones.addRegion(TouchRegions.rightRegion);
    }

    public final void refresh() {
        super.refresh();

        SquareSpacer spacing;

        // Every widget below hangs off this container, which is the only widget added to the scene
        // directly.
        scroller = new ArrangedContainer();
        scene.addChild(scroller);

        languageLabel = new ClippedImageItem(GameManager.getInstance().content.loadImage(
            GameManager.getInstance().content.theme.backgroundImage,false));
        languageLabel.setFlag(true, (byte) 7);
        scroller.addChild(languageLabel);
        
        // Starts without an image, and attach fills it from the advert list; its fixed 60-pixel
        // height decides where the text pane begins.
        randomLabel = new ClippedImageItem(null);
        randomLabel.setFlag(true, (byte) 5);
        randomLabel.anchor = 3;
        randomLabel.setSize(width,60);
        scroller.addChild(randomLabel);

        // create text pane
        bottomRow = new ScrollPane();
        scroller.addChild(bottomRow);

        topButton = new LinearLayout((byte) 1);
        topButton.setFlag(true, (byte) 8);
        bottomButton = new LinearLayout((byte) 1);
        bottomButton.setFlag(true, (byte) 8);
        scroller.addChild(topButton);

        // The same spacer instance is added to both button rows.
        spacing = new SquareSpacer(1);
        PackedString tmpString ;

        // measure the button font height
        Object oldFont = Strings.getFont();
        Strings.setFont(GameMain.images[1]);
        int buttonHeight = Strings.getLineHeight();
        Strings.setFont(oldFont);

        // arrange buttons
        topButton.setSize(width - 6, buttonHeight + 2);
        bottomButton.setSize(width - 6, buttonHeight + 2);

        TextLabel pleaseWait = new TextLabel(Strings.getString(8, null), 100, buttonHeight, GameMain.images[1]);
        bottomButton.addChild(pleaseWait);

        spacing.setFlag(true, (byte) 6);
        topButton.addChild(spacing);
        bottomButton.addChild(spacing);

        TextLabel instance1 = new TextLabel(Strings.getString(1, null), 100, buttonHeight, GameMain.images[1]);
        instance1.setFlag(true, (byte) 4);
        instance1.alignment = 8;
        topButton.addChild(instance1);

        TextLabel instance2 = new TextLabel(Strings.getString(9, null), 100, buttonHeight, GameMain.images[1]);
        instance2.setFlag(true, (byte) 4);
        instance2.alignment = 8;
        bottomButton.addChild(instance2);

        // The title spans the scene's preferred width minus 25, at a fixed height of 25 pixels, in
        // font image 2.
        titleLabel = new TextLabel(Strings.getString(11, null),
                scene.getPreferredWidth() - 25, 25, GameMain.images[2]);
        titleLabel.setFlag(true, (byte) 5);
        titleLabel.alignment = 1;

        // Joins string 19, string 20 with the MIDlet-Version application property appended, and
        // string 21, with "||" between the parts.
        tmpString = Strings.getString(19, null).concatString("||").
                concat(Strings.getString(20, null)).concatString(SDKMIDlet.getProperty("MIDlet-Version")).
                concatString("||").concat(Strings.getString(21, null));
        versionLabel = new TextLabel(tmpString,
                scene.getPreferredWidth(), 0, GameMain.images[0]);

        bottomRow.addChild(new SquareSpacer(10));
        bottomRow.addChild(titleLabel);
        bottomRow.addChild(new SquareSpacer(10));
        bottomRow.addChild(versionLabel);
        bottomRow.addChild(new SquareSpacer(10));

        // Bits 1 and 10 are the ones Widget2.paint reads to fill the background and to draw it
        // through ClipUtil.drawTiles using backgroundColor.
        bottomRow.setFlag(true, (byte) 1);
        bottomRow.setFlag(true, (byte) 10);

        // translucent background color
        bottomRow.backgroundColor = 0x99000000;
    }

    /**
     * On focus gained
     */
    public final void attach() {
        super.attach();

        // get random image
        int imageCount = GameManager.getInstance().content.adverts.size();
        // With no adverts the slot keeps whatever image it already had, which is null on the first
        // attach.
        if(imageCount > 0) {
            // A new Random is made on each attach, so each visit can show a different advert.
            int randomIndex = new Random().nextInt(imageCount);
            randomLabel.image = GameManager.getInstance().content.loadImage(
                    ((AdvertLink) GameManager.getInstance().content.adverts.elementAt(randomIndex)).label,false);
        }

        ScrollPane instance;
        Animation alias;

        /// Start logo slide-in
        MoveAnimation animation = new MoveAnimation(0, -randomLabel.getHeight(), 0, 0, 5);
        // The animation runs from y = -height down to 0, and placing the label at that start point
        // now makes it match.
        randomLabel.setPosition(0, -randomLabel.getHeight());
        randomLabel.addTimer(animation);

        // The pane fills the space between the logo and the button bar; for example, a 320-pixel
        // screen with a 60-pixel logo and an 18-pixel bar leaves 242.
        bottomRow.setSize(width, height - randomLabel.getHeight() - topButton.getHeight());
        versionLabel.setSize(versionLabel.getPreferredWidth(), 0);
        bottomRow.setPosition(0, randomLabel.getHeight());

        // The animation is built while the pane still sits at its final x, so that spot becomes
        // its end point. Only afterwards is the pane pushed to x = width, past the right edge.
        alias = new MoveAnimation(width, ((instance = bottomRow).getY()), instance.getX(), instance.getY(), 5);
        alias.name = "SCROLLER_END";
        alias.addListener(this);
        bottomRow.addTimer(alias);
        bottomRow.setPosition(width, bottomRow.getY());
        // Only the pane is registered here. The screen itself is added in onDialogResult once
        // SCROLLER_END finishes, so its own input handling starts after the slide-in.
        GameManager.getInstance().addListener(bottomRow);
    }

    /**
     * On loss of focus
     */
    public final void detach() {
        super.detach();
    }

    /**
     * Handle key events
     */
    public final boolean keyEvent(int mask, long timestamp) {
        Animation alias;
        MoveAnimation animation;

        switch (mask) {
            // Key 64 starts the exit: the logo slides up off the screen and the pane slides right.
            // Only the pane's animation carries the name and listener, so the scene switch waits
            // for that animation.
            case 64:
                String oldName = "SCROLLER_SWITCH";

                // slide out the logo and the text pane
                animation = new MoveAnimation(randomLabel.getX(), randomLabel.getY(), randomLabel.getX(), -randomLabel.getHeight(), 3);
                randomLabel.addTimer(animation);

                alias = new MoveAnimation(bottomRow.getX(), bottomRow.getY(), width, bottomRow.getY(), 5);
                alias.name = oldName;
                alias.addListener(this);
                bottomRow.addTimer(alias);
                break;
        }

        // Returns false even after key 64 has been handled.
        return false;
    }

    public final boolean keyReleased(int mask, long timestamp) {
        return false;
    }

    public final void pointerPressed(int x, int y, long timestamp) {
        // Touches are replayed as key events through GameMain: -2 sends key 64, which starts the
        // exit above, and -1 sends key 32.
        switch (hitZones.getRegionIndex(x, y)) {
            case -2:
                GameMain.getInstance().keyEvent(64, timestamp);
                break;
            case -1:
                GameMain.getInstance().keyEvent(32, timestamp);
                break;
        }
    }

    public final void pointerReleased(int x, int y, long timestamp) {
    }

    public final void pointerDragged(int x, int y, long timestamp) {
    }

    public final void onDialogResult(Animation dialog) {
        super.onDialogResult(dialog);

        // Dispatch is by animation name: SCROLLER_END comes from attach and SCROLLER_SWITCH from
        // keyEvent.
        if(dialog.name.equals("SCROLLER_END"))
        {
            GameManager.getInstance().addListener(this);
        } else if(dialog.name.equals("SCROLLER_SWITCH")) {
            GameMain.switchScene(1);
        }
    }

}
