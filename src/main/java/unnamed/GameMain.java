/*
 * Drives the app: it reads midlet properties and packed assets, builds three alpha-faded, tinted
 * copies of each of the three UI images, picks the language and configures update and news
 * endpoints, then creates the nine screens and shows the first one. The platform canvas calls
 * update, render and the key and pointer handlers, which forward to the current screen held by
 * GameManager, or to an overlay dialog while one is shown. State is static and shared: scenes,
 * sceneIndex, overlay, images and locale data. init must run before update or render, because
 * those read the images and scene table it fills.
 */
package unnamed;

import com.ea.sdk.SDKMIDlet;

/**
 * Main game controller (singleton).
 * Responsible for main game loop and initializing.
 */
public final class GameMain
{
    /**
     * Constructor. Duh.
     *
     * @param _canvas The main canvas.
     */
    public GameMain(EventCanvas _canvas)
    {
        // Stores the canvas and publishes this object through getInstance; constructing another
        // GameMain replaces the published instance.
        canvas = _canvas;
        instance = this;
    }

    /**
     * Returns instance.
     */
    public static GameMain getInstance()
    {
        return instance;
    }

    /**
     * Initializes game data.
     */
    public final void init()
    {
        try
        {
            String property;
            
            // A property left unset keeps the DataManager default instead of overwriting it with
            // null.
            if ((property = SDKMIDlet.getProperty("EAODP-UserAgent")) != null) {
            	DataManager.userAgent = property;
            }            
            // forceLocale becomes true only when the property exists and is not the literal
            // "menu"; an absent property and "menu" both give false.
            if ((property = SDKMIDlet.getProperty("Force-Locale")) != null && !property.equals("menu")) {
            	forceLocale = true;
            } else {
            	forceLocale = false;
            }
            
            // Each packed record is fetched by index; record 7 supplies the flags, 4, 3 and 5 the
            // tint themes, and 6 the sine table.
            flags = Strings.readFlags(PackedStream.readBytes(7));
            
            // ------------------------------------------
            // Setup app
            // ------------------------------------------
            Strings.setQuality(1);
            // ------------------------------------------

            images = new Object[3];
            // One row of three faded variants for each of the three image slots, filled by
            // buildTintedImages.
            scaledImages = new Object[3][3];

            // ------------------------------------------
            // Load UI assets
            // ------------------------------------------
            byte _theme[] = PackedStream.readBytes(4);
            // The slot order differs from the load order: object 1 with theme 4 goes to slot 0,
            // object 0 with theme 3 to slot 2, and object 2 with theme 5 to slot 1.
            ImageHolder image = PackedStream.openObject(1);
            images[0] = Strings.tintImage(image, _theme);
            buildTintedImages(0, image, _theme);

            _theme = PackedStream.readBytes(3);
            image = PackedStream.openObject(0);
            images[2] = Strings.tintImage(image, _theme);
            buildTintedImages(2, image, _theme);

            _theme = PackedStream.readBytes(5);
            image = PackedStream.openObject(2);
            images[1] = Strings.tintImage(image, _theme);
            buildTintedImages(1, image, _theme);
            // ------------------------------------------

            // ------------------------------------------
            // Load other assets
            // ------------------------------------------
            DataManager.sineTable = PackedStream.readBytes(6);
        	
            // Screen size is captured only here; later canvas size changes do not update width and
            // height.
            width = canvas.getWidth();
            height = canvas.getHeight();

            // The locale index must be set before loadConfig, because the locale-specific
            // properties are looked up by localeCodes[localeIndex].
            localeIndex = Strings.findLocale(DataManager.loadLanguage());
            Strings.setLanguage(localeIndex);
            
            loadConfig();
            initScenes();
        }
        catch (Exception e)
        {
            // Any exception skips every remaining step, so a failed asset load also leaves the
            // scenes uninitialised.
            e.printStackTrace();
        }
    }
    
    public static void loadConfig()
    {
        String property;
        // Each setting is resolved in three steps, with the last non-empty value winning: a
        // built-in default, then the general property, then the property suffixed with the locale
        // code. For example, with localeIndex 1 the suffix is "fr-fr".
        DataManager.remoteURL = "http://updates.example/odp/odp_out.aspx";
        if ((property = SDKMIDlet.getProperty("EAODP-UpdateRemoteURL")) != null && property.length() > 0) {
        	DataManager.remoteURL = property;
            System.out.println("EAODP-UpdateRemoteURL: " + property);
        }
        // While localeIndex is still -1, the locale-specific lookup is skipped, so only the
        // general property applies.
        if (localeIndex >= 0 && (property = SDKMIDlet.getProperty("EAODP-UpdateRemoteURL-" + localeCodes[localeIndex])) != null && property.length() > 0) {
        	DataManager.remoteURL = property;
            System.out.println("EAODP-UpdateRemoteURL-" + localeCodes[localeIndex] + ": " + property);
        }
        DataManager.configPath = "/content.xml";
        if ((property = SDKMIDlet.getProperty("EAODP-UpdateLocalPath")) != null && property.length() > 0) {
        	DataManager.configPath = property;
            System.out.println("EAODP-UpdateLocalPath: " + property);
        }
        if(localeIndex >= 0 && (property = SDKMIDlet.getProperty("EAODP-UpdateLocalPath-"+localeCodes[localeIndex])) != null && property.length() > 0) {
        	DataManager.configPath = property;
            System.out.println("EAODP-UpdateLocalPath-" + localeCodes[localeIndex] +": "+DataManager.configPath);
        }
        DataManager.newsURL = "http://updates.example/odp/news/odpnews.aspx";
        if ((property = SDKMIDlet.getProperty("EAODP-NewsURL")) != null && property.length() > 0) {
        	DataManager.newsURL = property;
            System.out.println("EAODP-NewsURL: " + property);
        }
        if (localeIndex >= 0 && (property = SDKMIDlet.getProperty("EAODP-NewsURL-" + localeCodes[localeIndex])) != null && property.length() > 0) {
        	DataManager.newsURL = property;
            System.out.println("EAODP-NewsURL-" + localeCodes[localeIndex] + ": " + property);
        }
    }
    
    /**
     * Initializes scene data.
     */
    public static void initScenes()
    {
        // Rebuilds the UI from scratch: the current screen is cleared and any overlay is dropped
        // before a new world widget sized to the canvas becomes the current screen.
        GameManager.getInstance().clearCurrentScreen();
        overlay = null;

        world = new GameWorld();
        Widget2 widget = world;
        world.setPosition(0, 0);
        widget.setSize(canvas.getWidth(), canvas.getHeight());

        GameManager.getInstance().currentScreen = world;

        // -------------------------------------
        // Initialize input data
        // -------------------------------------
        TouchRegions.initRegions();
        // -------------------------------------

        scenes = new BaseScreen[9];
        scenes[0] = new LogoScreen(world);//logo
        scenes[1] = new MainMenuScreen(world);//main menu
        scenes[2] = new GamesScreen(world);//games of a card or category
        scenes[3] = new UpdateScreen(world);//splash+download
        scenes[4] = new Browser(world);//WEBVIEW
        scenes[5] = new NewsScreen(world);//news
        scenes[6] = new AboutScreen(world);
        scenes[7] = new HelpScreen(world);//help
        scenes[8] = new LanguageScreen(world);

        // 9 is an out-of-range index, so switchScene treats it as having no previous scene to
        // detach.
        sceneIndex = 9;
        switchScene(0);
    }

    private static void buildTintedImages(int imageIndex, ImageHolder src, byte theme[]) {
        int level = 0;
        // The first buffer only receives the pixels read from the source; a fresh buffer is then
        // used as scratch space for each faded level.
        int[] newPixels = new int[src.image.getWidth() * src.image.getHeight()];
        int[] srcPixels = (int[]) src.getPixels(newPixels, src.image.getWidth(),
                src.image.getWidth(), src.image.getHeight());

        newPixels = new int[src.image.getWidth() * src.image.getHeight()];

        // Three copies with the source alpha scaled to 1/4, 2/4 and 3/4.
        for (; level < 3; level++) {
            System.arraycopy(srcPixels, 0, newPixels, 0, srcPixels.length);

            for (int i = 0; i < newPixels.length; i++) {
                int alpha;
                // The source alpha is divided by 4 using integer division and multiplied by
                // level+1. For alpha 200 the levels get 50, 100 and 150; for alpha 255 they get
                // 63, 126 and 189.
                int quarter = alpha = srcPixels[i] >>> 24;
                quarter /= 4;
                alpha = (level + 1) * quarter;
                newPixels[i] &= 0xffffff;
                newPixels[i] |= alpha << 24;
            }

            // Colour channels are kept from the source and only the alpha byte is replaced before
            // the image is built and tinted with the same theme as the full image.
            ImageHolder faded =
                    Strings.createImage(newPixels, src.image.getWidth(),
                            src.image.getHeight(), 256);

            scaledImages[imageIndex][level] = Strings.tintImage(faded, theme);
        }
    }

    /**
     * Updates game logic.
     */
    public final void update()
    {
        // While width exceeds 240, updates only flag a refresh and call EventCanvas.reset(30). The
        // scenes are rebuilt once, on the first update after that condition clears.
        if (width > 240)
        {
            pendingRefresh = true;
            EventCanvas.reset(30);
            return;
        }
        else if (pendingRefresh)
        {
            pendingRefresh = false;
            initScenes();
            EventCanvas.reset(0);
        }

        try
        {
        	GameManager manager;
            // Guarding with sceneIndex < 9 skips the world update until switchScene has recorded a
            // real scene.
            if (sceneIndex < 9 && (manager = GameManager.getInstance()).currentScreen != null)
                manager.currentScreen.update();

            if (overlay != null)
                overlay.update();
        }
        catch (Exception e){e.printStackTrace();}
    }

    /**
     * Renders game.
     *
     * @param g Graphics object.
     */
    public final void render(Painter g)
    {
        int clipWidth;
        int clipHeight;
        Painter painter;
        clipHeight = height;
        clipWidth = width;
        painter = g;

        Strings.setGraphics(g);

        // During a pending refresh, the screen is filled dark red and a single centred message is
        // drawn in the slot 2 image font instead of the scene.
        if (pendingRefresh)
        {
           painter.setClip(0, 0, clipWidth, clipHeight);

            clipHeight = height;
            painter = g;
            clipWidth = width;

            Strings.setGraphics(painter);

            int color = 0x800000;
            painter.setColor(color);
            painter.fillRect(0, 0, clipWidth, clipHeight);

            color = 0xffffff;
            painter.setColor(color);

            // The active font is saved and restored, so the message's font does not leak into
            // later drawing.
            Object savedState = Strings.getFont();

            Strings.setFont(images[2]);

            TextLabel label;
            (label =
                    new TextLabel(clipWidth, clipHeight, images[2])).setTextObject
                    (Strings.getString(67, null));
            // Centres the label. For a 240-wide screen and a 100-wide label, x = 120 - 50 = 70.
            label.setPosition((clipWidth >> 1) - (label.getPreferredWidth() >> 1),
                    (clipHeight >> 1) - (label.getHeight() >> 1));
            label.alignment = 3;
            label.paint(painter);

            Strings.setFont(savedState);
        }
        else
        {
            // A normal frame clears to black and paints the current screen with the slot 0 font,
            // then paints the overlay on top with the clip reset to the full screen.
            g.setClip(0, 0, width, height);

            clipHeight = height;
            painter = g;
            clipWidth = width;

            painter.setClip(0, 0, clipWidth, clipHeight);
            painter.setColor(0);
            painter.fillRect(0, 0, clipWidth, clipHeight);

            Strings.setFont(images[0]);

            try
            {
            	GameManager manager;
                if (sceneIndex < 9 && (manager = GameManager.getInstance()).currentScreen != null)
                    manager.currentScreen.paint(g);

                if (overlay != null)
                {
                    g.setClip(0, 0, width, height);
                    overlay.paint(g);
                }
            }
            catch (Exception e){e.printStackTrace();}
        }
    }

    public static void showOverlay(Dialog overlay)
    {
        // Places the dialog just below the bottom edge, then attaches an animation that moves it
        // up by its own height, so it slides into view.
        GameMain.overlay = overlay;
        overlay.setPosition(overlay.getX(), canvas.getHeight());
        MoveAnimation anim;
        (anim = new MoveAnimation(overlay.getX(),
        		overlay.getY(), overlay.getX(), overlay.getY() - overlay.getHeight(), 6)).name = "MessageUP";
        overlay.addTimer(anim);
    }

    public static void showDownMessage()
    {
    	// Reverses showOverlay by sliding the overlay down by its height; the RunnableCallback
    	// listener is attached to this move.
    	MoveAnimation anim;
        (anim = new MoveAnimation(overlay.getX(),
        		overlay.getY(), overlay.getX(), overlay.getY() + overlay.getHeight(), 6)).name = "MessageDown";
        anim.addListener(new RunnableCallback());
        overlay.addTimer(anim);
    }

    public static int getScreenWidth()
    {
        return canvas.getWidth();
    }

    public static int getScreenHeight()
    {
        return canvas.getHeight();
    }

    /**
     * Handles keyboard events.
     *
     * @param key  Key code.
     * @param time Event time.
     */
    public final void keyEvent(int key, long time)
    {
        try
        {
            // Key presses go to the overlay while one is shown; otherwise they go to GameManager.
            // Key releases are forwarded only when no overlay is shown.
            if (overlay != null)
                overlay.handleKey(key, time);
            else
            {
            	GameManager manager;
                (manager = GameManager.getInstance()).keyEvent(key, time);
            }
        }
        catch (Exception e){e.printStackTrace();}
    }

    public final void keyReleased(int key, long time)
    {
        try
        {
            if (overlay == null)
            {
            	GameManager.getInstance().keyReleased(key, time);
            }
        }
        catch (Exception e){e.printStackTrace();}
    }

    public final void pointerPressed(int x, int y, long time)
    {
    	int pointerY;
        int pointerX;
        pointerY = y;
        pointerX = x;

        // The press point becomes the anchor that pointerDragged measures its tolerance against.
        TouchRegions.setAnchor(pointerX, pointerY);

        try
        {
            if (overlay != null)
                overlay.pointerPressed(pointerX, pointerY, time);
            else
            {
            	GameManager manager;
                (manager = GameManager.getInstance()).pointerPressed(pointerX, pointerY, time);
            }
        }
        catch (Exception e){e.printStackTrace();}
    }

    public final void pointerReleased(int x, int y, long time)
    {
    	int pointerY;
        int pointerX;
        pointerY = y;
        pointerX = x;

        // While an overlay is shown, releases and drags are ignored and the dragging state is left
        // as it was.
        if (overlay == null)
        {
            TouchRegions.setDragging(false);
            GameManager.getInstance().pointerReleased(pointerX, pointerY, time);
        }
    }

    public final void pointerDragged(int x, int y, long time)
    {
    	int pointerY;
    	int pointerX;
        pointerY = y;
        pointerX = x;

        if (overlay == null)
        {
            // Small movements from the anchor are ignored. Once beyond tolerance, dragging is set,
            // the drag is forwarded, and the last Y is recorded.
            if (TouchRegions.isBeyondTolerance(pointerX, pointerY))
            {
                TouchRegions.setDragging(true);
                
            	GameManager manager;
                (manager = GameManager.getInstance()).pointerDragged(pointerX, pointerY, time);
                TouchRegions.setLastY(pointerY);
            }
        }
    }

    public static void switchScene(int index)
    {
        try
        {
            // The outgoing scene is detached and reset before the shared current screen is
            // cleared. The new scene is then rebuilt by refresh before attach. sceneIndex changes
            // only if every step succeeds, so an exception leaves the previous index in place.
            if (sceneIndex < 9)
            {
                if (scenes[sceneIndex] != null)
                {
                    scenes[sceneIndex].detach();
                    scenes[sceneIndex].reset();
                }
            }

            GameManager.getInstance().clearCurrentScreen();

            scenes[index].refresh();
            scenes[index].attach();

            GameManager.getInstance().currentScreen.updateChildren();

            sceneIndex = index;
        }
        catch (Exception e){e.printStackTrace();}
    }

    /**
     * Read from packed record 7 during init.
     */
    public int flags;

    /**
     * Screen width.
     */
    private int width;

    /**
     * Screen height.
     */
    private int height;
    
    private static EventCanvas canvas;

    public static GameWorld world;

    /**
     * Enabled scenes.
     */
    public static BaseScreen scenes[];

    /**
     * Current scene index.
     */
    private static int sceneIndex;

    /**
     * Singleton instance.
     */
    private static GameMain instance;

    /**
     * -1 means no locale has been chosen yet; loadConfig skips its locale-specific overrides in
     * that case.
     */
    public static int localeIndex = -1;

    public static Object images[];
    public static Object scaledImages[][];

    /**
     * Set by update when the width is over 240; while it is true, render draws the refresh message
     * instead of the scene.
     */
    private boolean pendingRefresh = false;
    
    public static boolean forceLocale = false;
    
    /**
     * When non-null, this dialog takes key and press input and suppresses releases and drags to
     * the scene underneath.
     */
    public static Dialog overlay;

    /**
     * Locale codes, by locale index.
     */
    static String localeCodes[] = new String[] { "en", "fr-fr", "it", "de",
            "es-es" };
}
