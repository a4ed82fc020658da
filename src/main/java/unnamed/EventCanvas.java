/*
 * Collects MIDP key and pointer callbacks into a 512-slot ring buffer of type, argument and
 * timestamp, and also folds key presses, releases and repeats into static bitmasks. Once per
 * frame, processQueue advances the masks and replays the queued events in order to the GameMain
 * root. start creates that root and the Painter that paint hands to root.render. reset and a tick
 * counter let callers discard pending input and ignore new input for a number of frames.
 */
package unnamed;

import com.ea.sdk.SDKMIDlet;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

public final class EventCanvas extends Canvas {
	private static EventCanvas instance;
	private Painter renderer;
	public GameMain root;
	private int[] keyCodes;
	private int[] keyArgs;
	private long[] keyTimes;
	private int queueTail;
	private int queueHead;
	private static int keyDownMask;
	private static int keyPressMask;
	private static int keyRepeatMask;
	private static int keyUpMask;
	private static int suppressTicks;
	private boolean started;

	/**
	 * Reports a fixed 240x432 area in place of the Canvas size.
	 */
	public final int getWidth() {
		return 240;
	}
	public final int getHeight() {
		return 432;
	}

	public EventCanvas() {
		this.keyCodes = new int[512];
		this.keyArgs = new int[512];
		this.keyTimes = new long[512];
		this.queueTail = 0; { this.queueHead = 0; }
		this.started = false;
		// The static reset empties the queue through this reference, so reset needs a constructed
		// canvas.
		instance = this;
	}
	/**
	 * Must run once per frame. It counts down the suppression ticks, rebuilds the masks, then
	 * drains the queue from head to tail.
	 */
	public final void processQueue() {
		if (suppressTicks > 0) { suppressTicks--; }
		// Down keeps the keys still held (minus releases) plus this frame's presses. Up keeps only
		// releases of keys also pressed this frame, so a quick tap reads as down now and is
		// cleared on the next call. Example: '5' pressed and released in one frame gives
		// press=up=4096, so down becomes 4096, up stays 4096, and the next call clears both.
		EventCanvas.keyDownMask = (EventCanvas.keyDownMask &= ~EventCanvas.keyUpMask) | EventCanvas.keyPressMask;
		EventCanvas.keyUpMask &= EventCanvas.keyPressMask;
		EventCanvas.keyPressMask = 0;
		EventCanvas.keyRepeatMask = 0;
		while (this.queueTail != this.queueHead) {
			int type = this.keyCodes[this.queueHead];
			// Key events carry raw key codes and are mapped to bits here; types 3 and 4 pass their
			// argument unchanged.
			int code = (this.keyCodes[this.queueHead] != 3 && this.keyCodes[this.queueHead] != 4 ? mapKeyCode(this.keyArgs[this.queueHead]) : this.keyArgs[this.queueHead]);
			int arg = this.keyArgs[this.queueHead];
			long time = this.keyTimes[this.queueHead];
			this.queueHead++;
			if (this.queueHead == 512) { this.queueHead = 0; }
			if (type == 1) { this.root.keyEvent(code, time); }
			if (type == 2) { this.root.keyReleased(code, time); }
			// Pointer arguments are unpacked: an arithmetic shift gives x and the low 16 bits give
			// y.
			if (type == 5) { this.root.pointerPressed(arg >> 16, arg & 0xffff, time); }
			if (type == 6) { this.root.pointerReleased(arg >> 16, arg & 0xffff, time); }
			if (type == 7) { this.root.pointerDragged(arg >> 16, arg & 0xffff, time); }
		}
	}
	/**
	 * Turns a key code into a single bit. The listed negative codes map to bits 0 to 6 and 19, and
	 * digits map to 128 shifted by the digit ('5' gives 4096). '*' and '#' map to 131072 and
	 * 262144, and anything else maps to 0, which sets no mask bit.
	 */
	private static int mapKeyCode(int code) {
		if (code == -1) return 1;
		if (code == -2) return 2;
		if (code == -3) return 4;
		if (code == -4) return 8;
		if (code == -5) return 16;
		if (code == -6) return 32;
		if (code == -8) return 524288;
		if (code == -7) return 64;
		if (code >= 48 && code <= 57) return 128 << code - 48;
		if (code == 42) return 131072;
		if (code == 35) return 262144;
		return 0;
	}
	/**
	 * Ignores all input callbacks for the given number of processQueue calls, clears every mask,
	 * and empties the queue by moving the tail onto the head.
	 */
	public static void reset(int ticks) {
		suppressTicks = ticks;
		EventCanvas.keyDownMask = 0;
		EventCanvas.keyPressMask = 0;
		EventCanvas.keyRepeatMask = 0;
		EventCanvas.keyUpMask = 0;
		EventCanvas.instance.queueTail = EventCanvas.instance.queueHead;
	}
	protected final void keyPressed(int code) {
		if (EventCanvas.suppressTicks > 0) return;
		// Each timestamp is currentTimeMillis minus the MIDlet's elapsedTime, so all queued events
		// share the same offset clock.
		enqueue(1, code, System.currentTimeMillis() - SDKMIDlet.instance.elapsedTime);
		EventCanvas.keyPressMask |= mapKeyCode(code);
	}
	protected final void keyReleased(int code) {
		if (EventCanvas.suppressTicks > 0) return;
		EventCanvas.keyUpMask |= mapKeyCode(code);
		enqueue(2, code, System.currentTimeMillis() - SDKMIDlet.instance.elapsedTime);
	}
	/**
	 * Repeats set only the repeat mask. Nothing is queued, and processQueue clears this mask each
	 * frame.
	 */
	protected final void keyRepeated(int code) {
		if (EventCanvas.suppressTicks > 0) return;
		EventCanvas.keyRepeatMask |= mapKeyCode(code);
	}
	// ring buffer; when full the oldest event is dropped
	private void enqueue(int type, int arg, long time) {
		this.keyCodes[this.queueTail] = type;
		this.keyArgs[this.queueTail] = arg;
		this.keyTimes[this.queueTail] = time;
		this.queueTail++;
		if (this.queueTail == 512) { this.queueTail = 0; }
		if (this.queueTail == this.queueHead) {
			this.queueHead++;
			if (this.queueHead == 512) { this.queueHead = 0; }
		}
	}
	// pointer events pack x into the high 16 bits and y into the low 16 bits
	protected final void pointerReleased(int x, int y) {
		if (EventCanvas.suppressTicks > 0) return;
		enqueue(6, x << 16 | y & 0xffff, System.currentTimeMillis() - SDKMIDlet.instance.elapsedTime);
	}
	protected final void pointerPressed(int x, int y) { if (EventCanvas.suppressTicks > 0) return; enqueue(5, x << 16 | y & 0xffff, System.currentTimeMillis() - SDKMIDlet.instance.elapsedTime); }
	protected final void pointerDragged(int x, int y) { if (EventCanvas.suppressTicks > 0) return; enqueue(7, x << 16 | y & 0xffff, System.currentTimeMillis() - SDKMIDlet.instance.elapsedTime); }
	protected final void paint(Graphics graphics) {
		// Nothing is drawn until start has created both root and renderer, or while the MIDlet is
		// paused.
		if (this.root == null || this.renderer == null) return;
		if (SDKMIDlet.instance.paused == true) return;
		// The same Painter is reused across frames and gets this call's Graphics before rendering.
		Painter painter;
		(painter = this.renderer).graphics = graphics;
		{
			try
			{
				this.root.render(this.renderer);
			}
			catch (Exception ee) {}
		}
	}
	/**
	 * Runs once; later calls stop at the started flag. paint stays a no-op until the renderer is
	 * set at the end.
	 */
	public final void start() {
		if (this.started) return;
		this.root = new GameMain(this);
		this.root.init();
		this.setFullScreenMode(true);
		this.renderer = Strings.createPainter();
		this.started = true;
	}
	protected final void hideNotify() {
		// When the canvas is hidden, the LazyState singleton is applied before the MIDlet is
		// paused; showNotify resumes it.
		LazyState.getInstance().apply();
		SDKMIDlet.instance.pause();
	}
	protected final void showNotify() {
		SDKMIDlet.instance.resume();
	}
}
