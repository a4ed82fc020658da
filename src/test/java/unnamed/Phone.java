package unnamed;

import java.lang.reflect.Field;
import java.util.Enumeration;

import javax.microedition.lcdui.Display;

import com.ea.sdk.SDKMIDlet;

/**
 * Drives the running MIDlet as its user does, through its canvas (keys as
 * the device sends them, taps), and reads what the screens hold.
 */
final class Phone {

    /**
     * Raw codes as the device sends them; the canvas maps them to the bit codes that RulesTest
     * lists.
     */
    static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, FIRE = -5, LEFT_SOFT = -6, RIGHT_SOFT = -7;

    interface Condition {
        boolean holds();
    }

    static EventCanvas canvas() {
        return (EventCanvas) Display.getDisplay(SDKMIDlet.instance).getCurrent();
    }

    /** Presses and releases each key, letting the screen settle after each */
    static void press(int... keys) {
        for (int i = 0; i < keys.length; i++) {
            hit(keys[i]);
            settle();
        }
    }

    static void hit(int key) {
        canvas().keyPressed(key);
        canvas().keyReleased(key);
    }

    static void tap(int x, int y) {
        canvas().pointerPressed(x, y);
        canvas().pointerReleased(x, y);
        settle();
    }

    static void drag(int x, int fromY, int toY) {
        canvas().pointerPressed(x, fromY);
        // Moves in steps of 10, and the loop ends only when y equals toY, so toY - fromY must be a
        // multiple of 10.
        for (int y = fromY; y != toY; y += fromY < toY ? 10 : -10) {
            canvas().pointerDragged(x, y);
            // Each step gets time to be seen as a separate movement.
            sleep(40);
        }
        canvas().pointerReleased(x, toY);
        settle();
    }

    static void waitFor(String what, Condition condition) {
        // Polls every 20 ms and fails after 15 seconds.
        long end = System.currentTimeMillis() + 15000;
        while (!condition.holds()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            sleep(20);
        }
    }

    /** Waits until no animation runs, then a few frames more for the easings */
    static void settle() {
        // Gives queued input time to start its animation, so the check below does not pass before
        // anything has moved.
        sleep(100);
        waitFor("the screen to settle", new Condition() {
            public boolean holds() {
                return !moving(GameMain.world) && (GameMain.overlay == null || !moving(GameMain.overlay));
            }
        });
        sleep(300);
    }

    /**
     * A widget is moving while it or any descendant still has a timer.
     */
    private static boolean moving(Widget2 widget) {
        if (!widget.timers.isEmpty()) {
            return true;
        }
        for (Enumeration e = widget.children.elements(); e.hasMoreElements(); ) {
            if (moving((Widget2) e.nextElement())) {
                return true;
            }
        }
        return false;
    }

    /** The index of the scene on screen, -1 for none */
    static int scene() {
        for (int i = 0; i < GameMain.scenes.length; i++) {
            // A scene counts as showing while its root widget is attached to the world; if several
            // are, the lowest index wins.
            if (GameMain.scenes[i].scene != null && GameMain.world.children.contains(GameMain.scenes[i].scene)) {
                return i;
            }
        }
        return -1;
    }

    static Condition showing(final int scene) {
        return new Condition() {
            public boolean holds() {
                return scene() == scene;
            }
        };
    }

    static void waitForScene(int index) {
        waitFor("scene " + index, showing(index));
        // Settles too, because a scene is attached before its entry animation ends.
        settle();
    }

    /** From the start to the main menu, the first-start prompt answered no and its help prompt closed */
    static void toMainMenu() {
        // The first-start prompt opens over the main menu, so the menu is waited for first.
        waitForScene(1);
        waitFor("the first-start prompt", new Condition() {
            public boolean holds() {
                return GameMain.overlay != null;
            }
        });
        press(RIGHT_SOFT, FIRE);
    }

    /** A field of a screen that the tests read but the program keeps private */
    static Object field(Object owner, String name) {
        try {
            // Only fields declared by the object's own class are found; inherited ones end in an
            // AssertionError.
            Field field = owner.getClass().getDeclaredField(name);
            field.setAccessible(true);
            return field.get(owner);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    static String text(TextLabel label) {
        return field(label, "text").toString();
    }

    /** The text of the prompt on screen */
    static String promptText() {
        // Assumes the prompt's text label is its child 2.
        return text((TextLabel) GameMain.overlay.getChild(2));
    }

    static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            // An interrupted wait fails the test instead of being swallowed.
            throw new AssertionError(e);
        }
    }
}
