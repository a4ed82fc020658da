/*
 * Checks, inside the running phone, the rules the screens depend on: catalogue parsing with saved
 * purchases merged in, the record store, text wrapping, the sine table, canvas key mapping, list
 * selection and scrolling, widget timers and prompts. The tests share the app's live state,
 * GameManager's catalogue and listeners and GameMain's images and overlay. The purchase test
 * leaves game 1003 bought in that catalogue, and the canvas test restores the listener list in a
 * finally block.
 */
package unnamed;

import static org.junit.Assert.*;
import static unnamed.Phone.*;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.Vector;

import javax.microedition.rms.RecordStore;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;

/** The rules that the jobs rest on, checked on the running phone. */
@RunWith(PhoneRunner.class)
@PhoneRunner.Jad("Force-Locale: en")
public class RulesTest {

    @BeforeClass
    public static void start() {
        toMainMenu();
    }

    /** A text longer than the parser's 1024-character buffer */
    private static final String LONG = new String(new char[1100]).replace('\0', 'x');

    @Test
    public void catalogueParserBuildsTheModel() throws Exception {
        // A null stream must still yield the catalogue the app holds, named 1; its third advert
        // has the id -1.
        Catalog c = DataManager.parseCatalog((InputStream) null);
        assertEquals("1", c.name);
        assertEquals(3, c.adverts.size());
        assertEquals(1002, ((AdvertLink) c.adverts.elementAt(0)).getAdId());
        assertEquals(-1, ((AdvertLink) c.adverts.elementAt(2)).getAdId());
        String nodes = "";
        for (int i = 0; i < c.menuNodes.size(); i++) {
            nodes += ((MenuNode) c.menuNodes.elementAt(i)).name + " ";
        }
        assertEquals("21 24 23 26 22 25 ", nodes);
        assertEquals(4, c.findMenuNode("21").categories.size());
        MenuEntry puzzle = c.findMenuEntry("102");
        assertEquals("Puzzle", puzzle.command.toString());
        Game game = c.findGame("1001");
        // assertSame: the menu entry must hold the very Game object findGame returns, not a copy.
        assertSame(game, puzzle.games.elementAt(0));
        assertEquals(2, puzzle.games.size());
        assertTrue(c.findMenuNode("22").games.contains(game));
        assertEquals("Block Drop", game.title.toString());
        assertEquals("imgs/games/1001-icon.png", game.iconImage);
        assertEquals("imgs/games/1001-banner.png", game.bannerImage);
        assertEquals("imgs/games/1001-screen.png", game.screenshotImage);
        assertEquals("2.99 \u00a7", game.price.toString());
        // A billing address is there from the start, but hasUrl stays false until a purchase sets
        // a download url.
        assertEquals("http://localhost:8321/billing/1001", game.billingUrl);
        assertFalse(game.hasUrl());

        // Inline XML for the two ways of naming pictures: game 7 gives only an Images base, game 8
        // lists each Image by src and type.
        c = DataManager.parseCatalog(new ByteArrayInputStream(("<Catalog id=\"3\"><Category id=\"9\" icon=\"c.png\">Misc</Category>"
                + "<Game id=\"7\"><Title>T</Title><LongDescription>" + LONG + "</LongDescription><Images base=\"http://h/7/\"/><categories><c id=\"9\"/></categories></Game>"
                + "<Game id=\"8\"><Title>U</Title><Images><Image src=\"b.png\" type=\"banner\"/><Image src=\"i.png\" type=\"icon\"/>"
                + "<Image src=\"s.png\" type=\"screenshot\"/></Images><categories><c id=\"9\"/></categories></Game></Catalog>").getBytes()));
        assertEquals("3", c.name);
        // Category 9 must land in menu node 21, though this XML declares no menu nodes.
        assertTrue(c.findMenuNode("21").categories.contains(c.findMenuEntry("9")));
        // From a base the parser appends fixed names: banner.png, icon.png and sc0001.png.
        assertEquals("http://h/7/banner.png", c.findGame("7").bannerImage);
        assertEquals("http://h/7/icon.png", c.findGame("7").iconImage);
        assertEquals("http://h/7/sc0001.png", c.findGame("7").screenshotImage);
        assertEquals("b.png i.png s.png", c.findGame("8").bannerImage + " " + c.findGame("8").iconImage + " " + c.findGame("8").screenshotImage);
        assertEquals(LONG, c.findGame("7").longDescription.toString());
    }

    @Test
    public void recordStoreKeepsFilesLanguageAndPurchases() {
        DataManager.storeFile("http://test/a.png", new byte[] { 1, 2, 3 });
        assertArrayEquals(new byte[] { 1, 2, 3 }, DataManager.loadFile("http://test/a.png"));
        assertNull(DataManager.loadFile("http://test/none.png"));
        // After clearStore no store named rs plus one digit may remain: the stores must be
        // deleted, not just emptied.
        DataManager.clearStore();
        assertNull(DataManager.loadFile("http://test/a.png"));
        String[] stores = RecordStore.listRecordStores();
        for (int i = 0; i < stores.length; i++) {
            assertFalse(stores[i], stores[i].matches("rs[0-9]"));
        }

        DataManager.saveLanguage(3);
        assertEquals(3, DataManager.loadLanguage());
        // Zero must round-trip too, not read back as an unset language.
        DataManager.saveLanguage(0);
        assertEquals(0, DataManager.loadLanguage());

        // Buys game 1003 by hand, with a download url and a place in node 26.
        Catalog content = GameManager.getInstance().content;
        Game game = content.findGame("1003");
        game.url = "http://localhost:8321/download/1003.jad";
        content.findMenuNode("26").games.addElement(game);
        DataManager.savePurchases();
        // A fresh parse must merge the saved purchase back, with its node and url, while unbought
        // game 1001 still has no url.
        Catalog next = DataManager.parseCatalog((InputStream) null);
        Game saved = next.findGame("1003");
        assertTrue(next.findMenuNode("26").games.contains(saved));
        assertEquals(game.url, saved.url);
        assertFalse(next.findGame("1001").hasUrl());
    }

    /**
     * Sums per-character widths from the byte table in the font entry GameMain.images[0]; the
     * width of character c sits at index 5 + c, so "ab" gives metrics[102] + metrics[103].
     */
    private static int width(String text) {
        byte[] metrics = (byte[]) ((Object[]) GameMain.images[0])[1];
        int width = 0;
        for (int i = 0; i < text.length(); i++) {
            width += metrics[5 + text.charAt(i)];
        }
        return width;
    }

    /**
     * lines[0] holds the line count, and line i runs from offset lines[2i-1] to lines[2i]; the
     * result reads count:[line][line], and '|' is passed as the forced break.
     */
    private static String lines(String text, int width) {
        PackedString packed = DataManager.toText(text);
        short[] lines = Strings.layoutText(packed, null, width, (short) '|');
        String out = lines[0] + ":";
        for (int i = 1; i <= lines[0]; i++) {
            out += "[" + text.substring(lines[2 * i - 1], lines[2 * i]) + "]";
        }
        return out;
    }

    @Test
    public void textLayoutWrapsAtSpacesAndBreaksAtBars() {
        Strings.setFont(GameMain.images[0]);
        // At the width of "one two", "three" no longer fits, and the break takes the space.
        assertEquals("2:[one two][three]", lines("one two three", width("one two")));
        assertEquals("1:[one two three]", lines("one two three", 1000));
        assertEquals("3:[abc][][def]", lines("abc||def", 1000));
        // With no space to break at, the word is cut where the width ends.
        assertEquals("2:[abc][def]", lines("abcdef", width("abc")));
        // Empty text still counts as one empty line.
        assertEquals("1:[]", lines("", 100));
    }

    /**
     * A full turn is 2048 units and the peak is 255: 512 is a quarter turn, and angles wrap both
     * ways. An eighth, 256, gives 180, since 255 x 0.707 = 180.3 is cut down.
     */
    @Test
    public void sineTableCoversTheTurn() {
        assertEquals(0, DataManager.sin(0));
        assertEquals(255, DataManager.sin(512));
        assertEquals(0, DataManager.sin(1024));
        assertEquals(-255, DataManager.sin(1536));
        assertEquals(-255, DataManager.sin(-512));
        assertEquals(255, DataManager.sin(2048 + 512));
        assertEquals(255, DataManager.cos(0));
        assertEquals(180, DataManager.sin(256));
    }

    @Test
    public void canvasMapsKeysAndQueuesEvents() {
        final Vector got = new Vector();
        InputListener spy = new InputListener() {
            public boolean keyEvent(int keyCode, long time) {
                got.addElement("key " + keyCode);
                return true;
            }

            public boolean keyReleased(int keyCode, long time) {
                return true;
            }

            public void pointerPressed(int x, int y, long time) {
                got.addElement("tap " + x + "," + y);
            }

            public void pointerReleased(int x, int y, long time) {
            }

            public void pointerDragged(int x, int y, long time) {
            }
        };
        // Only the spy listens during the test, so no screen reacts to these keys.
        Vector listeners = GameManager.getInstance().listeners;
        Vector saved = (Vector) listeners.clone();
        listeners.removeAllElements();
        listeners.addElement(spy);
        try {
            EventCanvas.reset(5);
            // The expected list has no entry for this first FIRE, pressed right after the reset,
            // so it must not reach the spy.
            canvas().keyPressed(FIRE);
            sleep(300);
            // Eleven keys and one tap make the twelve events awaited; each key arrives as one bit,
            // from UP as 1 to # as 262144.
            int[] codes = { UP, DOWN, LEFT, RIGHT, FIRE, LEFT_SOFT, RIGHT_SOFT, '5', '0', '*', '#' };
            for (int i = 0; i < codes.length; i++) {
                canvas().keyPressed(codes[i]);
            }
            canvas().pointerPressed(200, 300);
            waitFor("the events", new Condition() {
                public boolean holds() {
                    return got.size() == 12;
                }
            });
            assertEquals("[key 1, key 2, key 4, key 8, key 16, key 32, key 64, key 4096, key 128, key 131072, key 262144, tap 200,300]",
                    got.toString());
        } finally {
            listeners.removeAllElements();
            for (int i = 0; i < saved.size(); i++) {
                listeners.addElement(saved.elementAt(i));
            }
        }
    }

    @Test
    public void listSelectsOnlyItemsAndScrollsToTheSelection() {
        // Child 0 is a header and children 1 to 10 are items; only items can be selected.
        ItemList list = new ItemList();
        list.setSize(200, 100);
        list.addChild(new TextLabel(DataManager.toText("header"), 200, 20, GameMain.images[0]));
        for (int i = 1; i <= 10; i++) {
            IconButton item = new IconButton(DataManager.toText("item " + i));
            item.setSize(200, 0);
            item.updateHeights();
            item.setSize(200, item.collapsedHeight);
            list.addChild(item);
        }
        list.setSelectedIndex(1);
        assertTrue(((AnimatedPanel) list.getChild(1)).highlighted);
        // Key 1 is UP: from item 1 the selection must not reach the header.
        list.keyEvent(1, 0);
        assertEquals(1, list.selectedIndex);
        list.keyEvent(2, 0);
        assertEquals(2, list.selectedIndex);
        assertFalse(((AnimatedPanel) list.getChild(1)).highlighted);
        assertTrue(((AnimatedPanel) list.getChild(2)).highlighted);
        list.setSelectedIndex(10);
        list.keyEvent(32768, 0);
        assertEquals(10, list.selectedIndex);
        // Scrolling runs over updates; after 40 of them the last item must lie wholly inside the
        // 100-pixel view.
        for (int i = 0; i < 40; i++) {
            list.update();
        }
        Widget2 last = list.getChild(10);
        assertTrue(last.getY() + last.getHeight() <= list.getY() + 100);
        assertTrue(last.getY() >= list.getY());

        Widget2 ninth = list.getChild(9);
        list.pointerPressed(ninth.getX() + 5, ninth.getY() + 5, 0);
        assertEquals(9, list.selectedIndex);
        int y = ninth.getY();
        // Dragging from anchor y 50 to y 80 must shift the contents by 30 pixels.
        TouchRegions.setAnchor(100, 50);
        TouchRegions.setDragging(true);
        list.pointerDragged(100, 80, 0);
        TouchRegions.setDragging(false);
        list.layoutChildren();
        assertEquals(y + 30, ninth.getY());
    }

    @Test
    public void timersWaitMoveAndReportOnce() {
        final Vector done = new Vector();
        ActionHandler listener = new ActionHandler() {
            public void onClose() {
            }

            public void onDialogResult(Animation w) {
                done.addElement(w.name);
            }
        };
        Widget2 box = new Widget2();
        // With state 3 set, the move must leave x at 0 through the first two updates.
        MoveAnimation move = new MoveAnimation(0, 0, 100, 0, 5);
        move.name = "move";
        move.setState(3);
        move.addListener(listener);
        box.addTimer(move);
        box.update();
        box.update();
        assertEquals(0, box.getX());
        // Runs until finished timers are dropped; the frame limit makes a timer that never ends
        // fail instead of hang.
        for (int frames = 0; !box.timers.isEmpty(); frames++) {
            assertTrue(frames < 20);
            box.update();
        }
        assertEquals(100, box.getX());
        assertEquals("[move]", done.toString());

        // Actions added after the sequence is attached still run in turn, through the corner (100,
        // 50); only the sequence reports to the listener.
        ActionSequence sequence = new ActionSequence();
        sequence.name = "sequence";
        sequence.addListener(listener);
        box.addTimer(sequence);
        sequence.addAction(new MoveAnimation(100, 0, 100, 50, 3));
        sequence.addAction(new MoveAnimation(100, 50, 0, 50, 3));
        boolean cornered = false;
        for (int frames = 0; !box.timers.isEmpty(); frames++) {
            assertTrue(frames < 40);
            box.update();
            cornered |= box.getX() == 100 && box.getY() == 50;
        }
        assertTrue(cornered);
        assertEquals(0, box.getX());
        assertEquals("[move, sequence]", done.toString());

        // 3 pixels over 5 steps must still end exactly at 3.
        box.addTimer(new MoveAnimation(0, 50, 3, 50, 5));
        for (int frames = 0; !box.timers.isEmpty(); frames++) {
            assertTrue(frames < 20);
            box.update();
        }
        assertEquals(3, box.getX());

        box.addTimer(new MoveAnimation(3, 50, 3, 0, 5));
        box.addTimer(new MoveAnimation(3, 0, 0, 0, 5));
        box.removeTimers();
        assertTrue(box.timers.isEmpty());
    }

    private static Runnable mark(final StringBuffer log, final String name) {
        return new Runnable() {
            public void run() {
                log.append(name);
            }
        };
    }

    @Test
    public void promptRunsItsActionsByAnswer() {
        final StringBuffer log = new StringBuffer();
        Dialog yesNo = new Dialog(DataManager.toText("?"), GameMain.images[1], 1, new Runnable() {
            public void run() {
                log.append("action ");
                GameMain.showDownMessage();
            }
        });
        yesNo.leftAction = mark(log, "yes ");
        yesNo.rightAction = mark(log, "no ");
        GameMain.showOverlay(yesNo);
        // Key 32 is LEFT_SOFT; sent before the prompt settles, it must run nothing.
        yesNo.handleKey(32, 0);
        assertEquals("", log.toString());
        settle();
        // Once settled, LEFT_SOFT runs the prompt's action, then leftAction, and closes the
        // overlay.
        press(LEFT_SOFT);
        assertEquals("action yes ", log.toString());
        assertNull(GameMain.overlay);

        GameMain.showOverlay(yesNo);
        settle();
        // RIGHT_SOFT runs only rightAction, without the prompt's action.
        press(RIGHT_SOFT);
        assertEquals("action yes no ", log.toString());

        // With type 4 and no action, LEFT_SOFT runs rightAction.
        Dialog single = new Dialog(DataManager.toText("!"), GameMain.images[1], 4, null);
        single.rightAction = mark(log, "single");
        GameMain.showOverlay(single);
        settle();
        press(LEFT_SOFT);
        assertEquals("action yes no single", log.toString());
        assertNull(GameMain.overlay);
    }
}
