/*
 * Drives the purchase, news and update screens against a local HTTP server, started as a separate
 * Java process on port 8321 before any test and destroyed after all of them. The methods run in
 * name order, each starting and ending at the main menu; c_ replaces the shared catalogue, so a_
 * must see the original one first. Tests that point DataManager.newsURL or remoteURL elsewhere put
 * it back in a finally block.
 */
package unnamed;

import static org.junit.Assert.*;
import static unnamed.Phone.*;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;

/** The jobs that talk to the catalogue's server: the stand-in in stubs/ runs beside the phone. */
@RunWith(PhoneRunner.class)
@PhoneRunner.Jad("Force-Locale: en")
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class ServerTest {

    private static Process server;

    private static final Condition LISTENING = new Condition() {
        public boolean holds() {
            try {
                new Socket("localhost", 8321).close();
                return true;
            } catch (Exception e) {
                return false;
            }
        }
    };

    @BeforeClass
    public static void start() throws Exception {
        // Fails at once if something already listens on 8321, so the tests never talk to another
        // server.
        assertFalse("port 8321 is taken: stop the stand-in server first", LISTENING.holds());
        String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
        // Launches the server's source file with the same JDK; inheritIO puts its output beside
        // the test output.
        server = new ProcessBuilder(java, "stubs/CatalogueServer.java").inheritIO().start();
        waitFor("the stand-in server", LISTENING);
        toMainMenu();
    }

    @AfterClass
    public static void stop() {
        server.destroy();
    }

    /**
     * A soft key sent before a prompt settles runs nothing, hence settle after the overlay
     * appears.
     */
    private static void waitForPrompt() {
        waitFor("a prompt", new Condition() {
            public boolean holds() {
                return GameMain.overlay != null;
            }
        });
        settle();
    }

    @Test
    public void a_purchaseNeedsAPaidAnswer() throws Exception {
        press(FIRE, FIRE);
        waitForScene(2);
        // Reads the private itemList by reflection; its child 1 holds the game now on screen.
        Game game = ((OptionsPanel) ((ItemList) field(GameMain.scenes[2], "itemList")).getChild(1)).cursor;
        MenuNode myEa = GameManager.getInstance().content.findMenuNode("26");
        press(FIRE);
        assertEquals("Buy this game for 3.99 \u00a7?", promptText());
        // Confirming while the server still answers 402 must give message 56, with neither a url
        // nor a place in node 26.
        press(LEFT_SOFT);
        waitForPrompt();
        assertEquals(Strings.getString(56, null).toString(), promptText());
        assertFalse(game.hasUrl());
        assertFalse(myEa.games.contains(game));
        press(FIRE);

        // Marks the game paid on the server.
        HttpURLConnection paid = (HttpURLConnection) new URL("http://localhost:8321/control/paid/" + game.id).openConnection();
        paid.setRequestMethod("POST");
        assertEquals(200, paid.getResponseCode());
        // Buying again now returns the download link, which becomes game.url and puts the game in
        // node 26.
        press(FIRE, LEFT_SOFT);
        waitForPrompt();
        assertEquals("http://localhost:8321/download/" + game.id + ".jad", game.url);
        assertTrue(myEa.games.contains(game));
        assertEquals(Strings.getString(55, null).toString(), promptText());
        Catalog next = DataManager.parseCatalog((InputStream) null);
        assertEquals(game.url, next.findGame(game.id).url);
        assertTrue(next.findMenuNode("26").games.contains(next.findGame(game.id)));
        press(FIRE);
        assertNull(GameMain.overlay);
        press(RIGHT_SOFT);
        waitForScene(1);
    }

    @Test
    public void b_newsListsTheFeedAndOpensAnItem() {
        press(RIGHT, RIGHT, FIRE);
        waitForScene(5);
        NewsLoader feed = (NewsLoader) field(GameMain.scenes[5], "gameRecords");
        // The loader's six items give the list a header plus six rows.
        assertEquals(6, feed.newsItems.size());
        assertEquals(1 + 6, ((ItemList) field(GameMain.scenes[5], "itemList")).childCount());
        press(FIRE);
        waitForScene(4);
        Browser page = (Browser) GameMain.scenes[4];
        assertSame(feed.newsItems.elementAt(0), page.news);
        assertEquals("Space Blaster is out", text((TextLabel) field(page, "topLabel")));
        // Going back must keep the same loader.
        press(RIGHT_SOFT);
        waitForScene(5);
        assertSame(feed, field(GameMain.scenes[5], "gameRecords"));
        press(RIGHT_SOFT);
        waitForScene(1);

        String url = DataManager.newsURL;
        // Nothing is expected to listen on port 1: the feed fails, message 58 shows, and the main
        // menu stays.
        DataManager.newsURL = "http://localhost:1/news.xml";
        try {
            press(RIGHT, RIGHT, FIRE);
            waitForPrompt();
            assertEquals(1, scene());
            assertEquals(Strings.getString(58, null).toString(), promptText());
            press(FIRE);
        } finally {
            DataManager.newsURL = url;
        }
    }

    /**
     * Opens the update screen, scene 3, and waits for the return to the main menu.
     */
    private static void update() {
        press(RIGHT);
        hit(FIRE);
        waitFor("the update screen", showing(3));
        waitForScene(1);
    }

    @Test
    public void c_updateSwapsInANewerCatalogueOnly() {
        // The first update swaps in catalogue 2 with game 1006, stores its icon and keeps the
        // fetched catalogue under remoteURL.
        update();
        Catalog content = GameManager.getInstance().content;
        assertEquals("2", content.name);
        assertNotNull(content.findGame("1006"));
        assertNotNull(DataManager.loadFile("http://localhost:8321/imgs/games/1006-icon.png"));
        assertEquals("2", DataManager.parseCatalog(new ByteArrayInputStream(DataManager.loadFile(DataManager.remoteURL))).name);

        // A second fetch of catalogue 2 keeps the old object and shows message 64.
        update();
        assertSame(content, GameManager.getInstance().content);
        assertEquals(Strings.getString(64, null).toString(), text(((UpdateScreen) GameMain.scenes[3]).loadingBar));

        String url = DataManager.remoteURL;
        // An unreachable catalogue also leaves the current one in place.
        DataManager.remoteURL = "http://localhost:1/content.xml";
        try {
            update();
            assertSame(content, GameManager.getInstance().content);
        } finally {
            DataManager.remoteURL = url;
        }
    }

    @Test
    public void d_newsFeedWithoutALengthOrItems() throws Exception {
        // A one-off feed on a free loopback port answers HTTP/1.0 with no Content-Length and an
        // empty rss, so download must read until the socket closes.
        final ServerSocket feed = new ServerSocket(0, 5, InetAddress.getLoopbackAddress());
        new Thread() {
            public void run() {
                try {
                    while (true) {
                        Socket client = feed.accept();
                        BufferedReader request = new BufferedReader(new InputStreamReader(client.getInputStream()));
                        while (request.readLine().length() > 0) {
                        }
                        client.getOutputStream().write("HTTP/1.0 200 OK\r\n\r\n<rss></rss>".getBytes());
                        client.close();
                    }
                } catch (IOException e) {
                }
            }
        }.start();
        String url = DataManager.newsURL;
        DataManager.newsURL = "http://localhost:" + feed.getLocalPort() + "/news.xml";
        try {
            assertEquals("<rss></rss>", new String(DataManager.download(DataManager.newsURL)));
            press(RIGHT, RIGHT, FIRE);
            waitForScene(5);
            assertEquals(0, ((NewsLoader) field(GameMain.scenes[5], "gameRecords")).newsItems.size());
            ((InputListener) GameMain.scenes[5]).keyEvent(16, 0);
            // FIRE, key 16, on an empty list must leave the news screen showing.
            assertEquals(5, scene());
            press(RIGHT_SOFT);
            waitForScene(1);
        } finally {
            DataManager.newsURL = url;
            // Closing the socket makes accept throw, which ends the feed thread.
            feed.close();
        }
    }
}
