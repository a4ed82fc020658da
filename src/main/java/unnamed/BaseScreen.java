/*
 * Base for screens that draw into one ScreenPanel sized to the host. attach adds that panel to the
 * host and detach removes it. detach also empties the GameManager listener list and marks input as
 * consumed.
 */
package unnamed;

/**
 * Base class for screens: holds the host reference and a scene panel
 * sized to the host.
 */
public class BaseScreen implements ActionHandler {
    protected GameWorld    host;
    protected int          width;
    protected int          height;

    protected ScreenPanel  scene;

    // incremented by onClose, decremented by onDialogResult
    private int safezone = 0;

    public BaseScreen(GameWorld midlet) {
        this.host = midlet;

        width = host.getPreferredWidth();
        height = host.getHeight();
        
        scene = new ScreenPanel();
        scene.setPosition(0, 0);
		scene.setSize(host.getPreferredWidth(),host.getHeight());
	}

	/**
	 * Does the same as reset, then resizes the panel to the host's current size.
	 */
	public void refresh() {
		scene.removeTimers();	
		scene.children.removeAllElements();
		scene.setSize(host.getPreferredWidth(),host.getHeight());
    }

    public void reset() {
        scene.removeTimers();
        scene.children.removeAllElements();
    }

    public void attach() {
        host.addChild(scene);
    }

	/**
	 * Every listener in the shared GameManager list is removed, not only those of this screen.
	 */
	public void detach() {
        host.removeChild(scene);
        GameManager manager = GameManager.getInstance();
        manager.listeners.removeAllElements();
        manager.consumed = true;
	}
	
	public final void onClose(){
		this.safezone++;
	}

    public void onDialogResult(Animation arg) {
    	this.safezone--;
    }
}
