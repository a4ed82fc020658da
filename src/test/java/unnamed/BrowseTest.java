/*
 * Scenes are known by index: 1 the main menu, 2 a game list, 4 a game page, 6 about, 7 the help
 * topics. NAME_ASCENDING runs the tests in letter order, and because the program's state carries
 * over, each test starts where the one before left off. Keys and taps go through Phone, and
 * private fields are read by reflection.
 */
package unnamed;

import static org.junit.Assert.*;
import static unnamed.Phone.*;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;

/**
 * Browsing the shipped catalogue from the main menu, in English (forced, so
 * the language item is left out of the options menus). Each test starts and
 * ends on the main menu's card row with Games selected.
 */
@RunWith(PhoneRunner.class)
@PhoneRunner.Jad("Force-Locale: en")
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class BrowseTest {

    private static MainMenuScreen menu;

    @BeforeClass
    public static void start() {
        toMainMenu();
        menu = (MainMenuScreen) GameMain.scenes[1];
    }

    /** The card row, built anew each time the main menu shows */
    private static Carousel cards() {
        return MainMenuScreen.getCardRow(menu);
    }

    private static Browser page() {
        return (Browser) GameMain.scenes[4];
    }

    @Test
    public void a_cardsMoveAndTheAdvertBarOpensItsGame() {
        Carousel cards = cards();
        // Six cards. RIGHT moves from Games, card 0, to card 1, whose left arrow at the active
        // slot reads Update.
        assertEquals(6, cards.items.size());
        press(RIGHT);
        assertEquals(1, cards.selectedIndex);
        assertEquals("Update", text(cards.leftArrows[cards.activeIndex]));
        press(LEFT);
        assertEquals(0, cards.selectedIndex);

        AdvertBar bar = (AdvertBar) field(menu, "scroller");
        // UP hands the focus to the advert bar, and its selection is set directly so that FIRE
        // opens game 1002 on page screen 1.
        press(UP);
        assertSame(bar, field(menu, "currentPanel"));
        bar.selectedIndex = 0;
        press(FIRE);
        waitForScene(4);
        assertEquals(1, page().screenIndex);
        assertSame(GameManager.getInstance().content.findGame("1002"), field(page(), "session"));
        // The right soft key steps back one scene each time it is pressed, here to scene 1.
        press(RIGHT_SOFT);
        waitForScene(1);
    }

    @Test
    public void b_wheelTurnsAndOpensACategory() {
        press(FIRE);
        CarouselMenu wheel = (CarouselMenu) field(menu, "carousel");
        assertSame(wheel, field(menu, "currentPanel"));
        press(RIGHT);
        // One RIGHT on the wheel lands on item 7, which FIRE opens as the Cards list, category
        // 104.
        assertEquals(7, wheel.selectedIndex);
        press(FIRE);
        waitForScene(2);
        assertEquals("Cards", MainMenuScreen.selectedTitle.toString());
        assertSame(GameManager.getInstance().content.findMenuEntry("104").games, MainMenuScreen.selectedList);
        press(RIGHT_SOFT);
        waitForScene(1);
    }

    @Test
    public void c_gameListOpensAGamePageAndComesBack() {
        press(LEFT, FIRE);
        waitForScene(2);
        ItemList list = (ItemList) field(GameMain.scenes[2], "itemList");
        // Child 0 is not a game, so two games give 1 + 2 children, and the first game is child 1,
        // highlighted and expanded.
        assertEquals(1 + 2, list.childCount());
        OptionsPanel first = (OptionsPanel) list.getChild(1);
        assertTrue(first.highlighted);
        assertTrue(first.collapsedHeight < first.getHeight());
        press(DOWN);
        assertEquals(2, list.selectedIndex);
        OptionsPanel second = (OptionsPanel) list.getChild(2);
        // RIGHT then FIRE on the second panel opens its game on page screen 2, showing its long
        // description.
        press(RIGHT, FIRE);
        waitForScene(4);
        assertEquals(2, page().screenIndex);
        assertSame(second.cursor, field(page(), "session"));
        assertEquals(second.cursor.longDescription.toString(), text((TextLabel) field(page(), "bottomLabel")));
        press(RIGHT_SOFT);
        waitForScene(2);
        press(RIGHT_SOFT);
        waitForScene(1);
    }

    @Test
    public void d_emptyListSaysSoAndIgnoresFire() {
        // The fourth card's list has no games, so child 1 is a label with string 69.
        press(RIGHT, RIGHT, RIGHT, FIRE);
        waitForScene(2);
        ItemList list = (ItemList) field(GameMain.scenes[2], "itemList");
        assertEquals(2, list.childCount());
        assertEquals(Strings.getString(69, null).toString(), text((TextLabel) list.getChild(1)));
        ((InputListener) GameMain.scenes[2]).keyEvent(16, 0);
        assertNull(GameMain.overlay);
        press(RIGHT_SOFT);
        waitForScene(1);
    }

    @Test
    public void e_optionsMenuReachesAboutAndHelp() {
        // The options items run help, about and exit from top to bottom, as the key sequences
        // below and in ExitTest show.
        press(LEFT_SOFT);
        MenuScreen options = (MenuScreen) field(menu, "menu");
        assertTrue(options.active);
        assertEquals(3, options.childCount());
        press(RIGHT_SOFT);
        assertFalse(options.active);

        press(LEFT_SOFT, DOWN, FIRE);
        waitForScene(6);
        assertTrue(text((TextLabel) field(GameMain.scenes[6], "versionLabel")).indexOf("Version 1.0.0") >= 0);
        press(RIGHT_SOFT);
        waitForScene(1);

        press(LEFT_SOFT, FIRE);
        waitForScene(7);
        ItemList topics = (ItemList) field(GameMain.scenes[7], "itemList");
        // Eleven help topics follow child 0, and DOWN moves to the second topic, at index 2.
        assertEquals(1 + 11, topics.childCount());
        press(DOWN);
        assertEquals(2, topics.selectedIndex);
        press(RIGHT_SOFT);
        waitForScene(1);
    }

    @Test
    public void f_pageAndListMenusReachTheirScreens() {
        // FIRE twice: the wheel takes the focus, then opens its category. Back from about returns
        // to the main menu, not the list.
        press(FIRE, FIRE);
        waitForScene(2);
        press(LEFT_SOFT, DOWN, FIRE);
        waitForScene(6);
        press(RIGHT_SOFT);
        waitForScene(1);

        press(UP);
        ((AdvertBar) field(menu, "scroller")).selectedIndex = 1;
        press(FIRE);
        waitForScene(4);
        press(LEFT_SOFT, FIRE);
        waitForScene(7);
        press(RIGHT_SOFT);
        waitForScene(1);
    }

    @Test
    public void g_touch() {
        // On the 240 x 432 screen, y 236 is the card row: x 210 moves right, x 30 moves left, and
        // x 120 gives the wheel the focus. A tap at y 281 opens its category.
        tap(210, 236);
        assertEquals(1, cards().selectedIndex);
        tap(30, 236);
        assertEquals(0, cards().selectedIndex);
        tap(120, 236);
        assertSame(field(menu, "carousel"), field(menu, "currentPanel"));
        tap(120, 281);
        waitForScene(2);
        OptionsPanel panel = (OptionsPanel) ((ItemList) field(GameMain.scenes[2], "itemList")).getChild(1);
        Widget2 details = (Widget2) field(panel, "rightOption");
        tap(details.getX() + 5, details.getY() + 5);
        waitForScene(4);
        // A tap at (230, 425) acts as back, from the page to the list to the main menu, and there
        // it raises the exit prompt.
        tap(230, 425);
        waitForScene(2);
        tap(230, 425);
        waitForScene(1);

        tap(230, 425);
        assertSame(MainMenuScreen.exitPrompt, GameMain.overlay);
        Widget2 no = (Widget2) field(GameMain.overlay, "noButton");
        tap(no.getX() + 5, no.getY() + 5);
        assertNull(GameMain.overlay);
    }
}
