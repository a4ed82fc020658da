/*
 * Builds the download splash: a background image, a logo, a loading image, a message label and a
 * "0%" label stacked in a container added to the shared world. When attached, the logo slides in
 * from the right edge. The animation calls back into onDialogResult, which starts a DownloadThread
 * with this screen, so the download begins only after the slide-in.
 */
package unnamed;

/**
 * Logo screen shown while content is downloaded.
 */
public final class UpdateScreen extends BaseScreen
{
    /**
     * Constructor.
     *
     * @param world Game world.
     */
    public UpdateScreen(GameWorld world)
    {
        super(world);
    }

    /**
     * Overridden method.
     */
    public final void refresh()
    {
        // Each refresh creates a new container and adds it to the scene. Detaching the previous
        // container is left to the base class.
        root = new ArrangedContainer();
        scene.addChild(root);

        GameManager manager;
        String titleKey;
        ClippedImageItem titleFrame;

        (titleFrame =
                new ClippedImageItem(
                        (manager = GameManager.getInstance()).content.getImage
                                (titleKey = GameManager.getInstance().content.theme.
                                        background2Image, false))).setFlag(true, (byte) 7);
        root.addChild(titleFrame);

        logoFrame =
                new ClippedImageItem(GameManager.getInstance().content.getImage
                        (GameManager.getInstance().content.theme.
                                logo2Image, false));
        logoFrame.setFlag(true, (byte) 5);
        root.addChild(logoFrame);

        loadingFrame =
                new ClippedImageItem(GameManager.getInstance().content.getImage
                        (GameManager.getInstance().content.theme.logoUpdateImage,
                                false));
        loadingFrame.setFlag(true, (byte) 5);
        root.addChild(loadingFrame);
        
        loadingBar = new TextLabel(Strings.getString(17, null),
                GameMain.getScreenWidth(), 40, GameMain.images[1]);
        loadingBar.setPosition(0, logoFrame.getY() + logoFrame.getHeight());
        loadingBar.alignment = 3;
        root.addChild(loadingBar);
        
        percentLabel = new TextLabel(new PackedString("0%"),
                GameMain.getScreenWidth(), 40, GameMain.images[1]);
        
        // The percent label sits 20 pixels below the top of the loading label, and both are placed
        // directly under the logo's laid-out bottom edge.
        percentLabel.setPosition(0, logoFrame.getY() + logoFrame.getHeight()+20);
        
        percentLabel.alignment = 3;
        root.addChild(percentLabel);
    }

    /**
     * Overridden method.
     */
    public final void attach()
    {
        super.attach();

        // The animation's target is read from the logo's laid-out position before setPosition
        // moves the logo to x = width, so it slides from the right edge back into place.
        MoveAnimation anim;
        (anim =
                new MoveAnimation(width, logoFrame.getY(),
                        logoFrame.getX(), logoFrame.getY(), 5)).setState(5);
        anim.name = "EA Logo";
        anim.addListener(this);
        logoFrame.addTimer(anim);
        logoFrame.setPosition(width, logoFrame.getY());
        // Resets the loading image's clip to 0 each time the screen is attached.
        loadingFrame.clipPercent = 0;
    }

    /**
     * Overridden method.
     */
    public final void onDialogResult(Animation animation)
    {
        // Each call starts a new DownloadThread that is given this screen.
        super.onDialogResult(animation);
        (new DownloadThread(this)).start();
    }

    /**
     * Footer element.
     */
    ClippedImageItem loadingFrame;

    /**
     * Arranged container.
     */
    private ArrangedContainer root;

    /**
     * Logo image.
     */
    private ClippedImageItem logoFrame;

    /**
     * These labels have package access, unlike root and logoFrame, so other classes in the package
     * can reach them.
     */
    TextLabel loadingBar;
    
    TextLabel percentLabel;

}
