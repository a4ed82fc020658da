/*
 * Walks through the first start in name order, each test continuing on the screen the previous one
 * left: the logo slides, the language list appears, an exit prompt is cancelled, and a language is
 * chosen.
 */
package unnamed;

import static org.junit.Assert.*;
import static unnamed.Phone.*;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;

import com.ea.sdk.SDKMIDlet;

/** The first start, with an empty record store: logo screen, language list, choosing a language. */
@RunWith(PhoneRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class StartTest {

    @Test
    public void a_logoScreenPlaysThenTheLanguageListShows() {
        waitFor("the logo screen", showing(0));
        // The logo widget, reached through fixed child indexes of the world tree.
        final Widget2 logo = GameMain.world.getChild(0).getChild(2).getChild(0);
        final int startX = logo.getX();
        waitFor("the logo to slide", new Condition() {
            public boolean holds() {
                return logo.getX() != startX;
            }
        });
        waitForScene(8);
        ItemList list = LanguageScreen.getLangList((LanguageScreen) GameMain.scenes[8]);
        // A header plus five languages, with Deutsch at child 4.
        assertEquals(1 + 5, list.childCount());
        assertEquals("Deutsch", ((PackedString) field(list.getChild(4), "text")).toString());

        canvas().hideNotify();
        assertTrue(SDKMIDlet.instance.paused);
        canvas().showNotify();
        assertFalse(SDKMIDlet.instance.paused);
        // DOWN moves the selection to child 2, which c_ then chooses.
        press(DOWN);
        assertEquals(2, list.selectedIndex);
    }

    @Test
    public void b_rightSoftKeyAsksToExit() {
        press(RIGHT_SOFT);
        assertTrue(GameMain.overlay != null);
        // The second RIGHT_SOFT closes the prompt and stays on the language list.
        press(RIGHT_SOFT);
        assertNull(GameMain.overlay);
        assertEquals(8, scene());
    }

    @Test
    public void c_chosenLanguageIsSavedAndSwitchesTheStrings() {
        press(FIRE);
        assertTrue(GameMain.overlay != null);
        press(LEFT_SOFT);
        // Language 1 is saved, and the strings and menu names switch at once.
        assertEquals(1, DataManager.loadLanguage());
        assertEquals("Quitter", Strings.getString(2, null).toString());
        waitForScene(1);
        assertEquals("Jeux", ((MenuNode) GameManager.getInstance().content.menuNodes.elementAt(0)).altCommand.toString());
    }
}
