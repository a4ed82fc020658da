/*
 * Reaches the exit prompt in two ways. From the right soft key, answering no closes the prompt and
 * stays on scene 1. From the options menu's exit item, answering yes ends the MIDlet.
 */
package unnamed;

import static org.junit.Assert.*;
import static unnamed.Phone.*;

import org.junit.Test;
import org.junit.runner.RunWith;

import com.ea.sdk.SDKMIDlet;

@RunWith(PhoneRunner.class)
@PhoneRunner.Jad("Force-Locale: en")
public class ExitTest {

    @Test
    public void exitPromptsNoClosesYesEndsTheMidlet() {
        toMainMenu();
        press(RIGHT_SOFT);
        assertSame(MainMenuScreen.exitPrompt, GameMain.overlay);
        press(RIGHT_SOFT);
        assertNull(GameMain.overlay);
        assertEquals(1, scene());

        // Exit is the third options item, two DOWNs below help.
        press(LEFT_SOFT, DOWN, DOWN, FIRE);
        assertSame(MainMenuScreen.exitPrompt, GameMain.overlay);
        press(LEFT_SOFT);
        waitFor("the MIDlet to end", new Condition() {
            public boolean holds() {
                return field(SDKMIDlet.instance, "stopped").equals(Boolean.TRUE);
            }
        });
    }
}
