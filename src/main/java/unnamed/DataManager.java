/*
 * Provides the static services the menu needs: a table-based sine and cosine, HTTP downloads,
 * parsing of the XML catalog into a Catalog, and record-store persistence of cached files, the
 * chosen language and purchases. Cached files live in ten stores named rs0 to rs9. An index store
 * maps each file name to a packed store and record id; the static initializer loads that index
 * into fileIndex, which storeFile and loadFile then share. Catalog parsing ends by calling
 * loadPurchases, so saved purchases reappear under menu node 26 each time a catalog is built.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.rms.InvalidRecordIDException;
import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;
import javax.microedition.rms.RecordStoreFullException;
import javax.microedition.rms.RecordStoreNotFoundException;
import javax.microedition.rms.RecordStoreNotOpenException;

import org.kxml2.io.KXmlParser;

public final class DataManager {
	
    /**
     * Sent as a custom request header on every download; the screen size is read once, when the
     * class is initialised.
     */
    public static String userAgent = "unknown" + GameMain.getScreenWidth() + "x" + GameMain.getScreenHeight();
    /**
     * Must be filled before sin or cos is called. Those read indexes 0 to 512, so it needs at
     * least 513 entries, each read as an unsigned value from 0 to 255.
     */
    public static byte[] sineTable;
    /**
     * Resource path that parseCatalog reads when it is given a null stream.
     */
    public static String configPath;

    public static String remoteURL;
    public static String newsURL;

    /**
     * Maps a file name to its packed file id (store number times 256, plus the record id). It is
     * rebuilt from indexStore at class load and kept in step by storeFile and clearStore.
     */
    private static Hashtable fileIndex;

    private static RecordStore indexStore;
    /**
     * The last store number used by storeFile, cycling through 0 to 9. It restarts at 0 on each
     * class load, so writes after a restart begin at rs1 again.
     */
    private static int storeCounter;

    static {
        try {
            fileIndex = new Hashtable();
            indexStore = RecordStore.openRecordStore("rsHash", true);

            // Each index record is the file name's bytes followed by two bytes: the store number
            // and then the record id.
            RecordEnumeration re = indexStore.enumerateRecords(null, null, false);
            while (re.hasNextElement()) {
                int id = re.nextRecordId();
                byte b[] = indexStore.getRecord(id);
                String filename = new String(b, 0, b.length - 2);
                // Rebuilds the same packed id that storeFile made; for store 3 and record 7 this
                // gives (3 << 8) + 7 = 775.
                int fileid = (b[b.length - 2] << 8) + (b[b.length - 1] & 0xff);
                System.out.println("fileId: " + fileid + ": " + filename);
                fileIndex.put(filename, new Integer(fileid));
            }
        } catch (RecordStoreFullException e) {
            e.printStackTrace();
        }
        catch (RecordStoreNotFoundException e) {
            e.printStackTrace();
        } catch (RecordStoreException e) {
            e.printStackTrace();
        }
        storeCounter = 0;
    }

    /**
     * One full period is 2048 steps, so a quarter turn is 512. The angle is first wrapped into
     * 0..2047, so -100 becomes 1948 and 2100 becomes 52. It is then folded onto the first quarter:
     * 700 reads entry 324, 1200 reads entry 176 negated, and 1948 reads entry 100 negated. Results
     * run from -255 to 255.
     */
    public static int sin(int a) {
        while (a < 0)
            a += 2048;
        while (a >= 2048)
            a -= 2048;
        if (a < 512)
            return (sineTable[a] & 0xff);
        else if (a < 1024)
            return (sineTable[1024 - a] & 0xff);
        else if (a < 1024 + 512)
            return -(sineTable[a - 1024] & 0xff);
        else
            return -(sineTable[2048 - a] & 0xff);
    }

    /**
     * Shifts the angle by a quarter turn. cos(0) is sin(512), which is entry 512. cos(1024) is
     * sin(-512), which wraps to 1536 and gives entry 512 negated.
     */
    public static int cos(int a) {
        return sin(512 - a);
    }

    /* Downloads a byte array from the network */
    private static byte[] downloadBytes(String url) throws IOException {
        // Returns null for a non-200 status, a read error or a body that is too large, because the
        // catch-all below logs those and clears the result. Only a connection that is not HTTP
        // escapes, as IllegalArgumentException, along with any IOException thrown while closing in
        // finally.
        System.out.println("downloading: " + url);
        HttpConnection c = null;
        InputStream is = null;
        byte result[] = null;
        try {
            c = (HttpConnection) Connector.open(url);

            c.setRequestMethod(HttpConnection.GET);
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            c.setRequestProperty("User-Agent", "Prfile/MIDP-2.0 Configuration/CLDC-1.0");
            c.setRequestProperty("Cache-Control", "no-transform");
            c.setRequestProperty("EAODP-UserAgent", DataManager.userAgent);

            int rc = c.getResponseCode();
            if (rc != HttpConnection.HTTP_OK) {
                throw new IOException("HTTP response code: " + rc);
            }

            is = c.openInputStream();
            // A length of zero or less, such as -1 when the server sends none, takes the
            // byte-by-byte branch.
            int len = (int) c.getLength();

            if (len > 0) {
                int actual = 0;
                int bytesread = 0;

                // grow the buffer only as data actually arrives
                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                byte chunk[] = new byte[4096];
                // Stops at the announced length or at end of stream; for a length of 10000 the
                // reads ask for 4096, 4096 and 1808 bytes. If the stream ends early, the shorter
                // data is returned as it is.
                while ((bytesread < len) && (actual != -1)) {
                    actual = is.read(chunk, 0, Math.min(chunk.length, len - bytesread));
                    if (actual > 0) {
                        bos.write(chunk, 0, actual);
                        bytesread += actual;
                    }
                }
                result = bos.toByteArray();
            } else {
                // unknown length: read byte by byte into a fixed buffer
                result = new byte[131072];
                int len2 = 0;
                // Each read asks for one byte, so any other result, namely -1 at end of stream,
                // ends the loop.
                int actual = is.read(result, len2, 1);
                while (actual == 1) {
                    len2++;
                    if (len2 >= result.length) {
                        throw new IOException("Response too large");
                    }
                    actual = is.read(result, len2, 1);
                }
                // Trims the buffer to the bytes actually read; a stream of 3 bytes yields a 3-byte
                // array.
                byte tmpResult[] = new byte[len2];
                System.arraycopy(result, 0, tmpResult, 0, len2);
                result = tmpResult;
            }

        } catch (ClassCastException e) {
            // Thrown from inside the catch clause, so the Exception handler that follows does not
            // catch it.
            throw new IllegalArgumentException("Not an HTTP URL");
        } catch (Exception e) {
            e.printStackTrace();
            result = null;
        } finally {
            if (is != null) {
                is.close();
            }
            if (c != null) {
                c.close();
            }
        }

        return result;
    }

    /* Downloads from web */
    public static byte[] download(String url) {
        // Null means the download failed; an IOException here can only come from closing the
        // stream or the connection.
        byte ret[] = null;
        try {
            ret = downloadBytes(url);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return ret;
    }

    public static Catalog parseCatalog(InputStream is) {
        return parseCatalogStream(is);
    }

    /**
     * Swaps two characters for substitutes before packing. The text passes through one static
     * buffer shared by every call, which grows to fit the longest string seen and never shrinks.
     */
    public static PackedString toText(String st) {
        st = st.replace('€', '§');
        st = st.replace('™', 'ª');
        if (st.length() > charBuffer.length)
            charBuffer = new char[st.length()];
        st.getChars(0, st.length(), charBuffer, 0);
        return new PackedString(charBuffer, 0, st.length());
    }

    private static char[] charBuffer = new char[1024];

    private static Catalog parseCatalogStream(InputStream is) {
        KXmlParser parse = new KXmlParser();

        try {
            InputStream cfg = null;

            Catalog ret = new Catalog();
            // With no stream given, the catalog is read from the resource at configPath and closed
            // at the end; a stream passed in by the caller is left open.
            if (is == null)
                cfg = "".getClass().getResourceAsStream(DataManager.configPath);
            else
                cfg = is;
            parse.setInput(cfg, "UTF-8");

            // Four fixed top-level nodes come first, with ids 21, 24, 23 and 26. Categories
            // default to node 21, and purchases are restored under node 26.
            ret.menuNodes.addElement(new MenuNode("21", "imgs/buttons/games.png", Strings.getString(44, null), Strings.getString(45, null)));
            ret.menuNodes.addElement(new MenuNode("24", "imgs/buttons/update.png", Strings.getString(46, null), Strings.getString(47, null)));
            ret.menuNodes.addElement(new MenuNode("23", "imgs/buttons/news.png", Strings.getString(48, null), Strings.getString(49, null)));
            ret.menuNodes.addElement(new MenuNode("26", "imgs/buttons/myEa.png", Strings.getString(50, null), Strings.getString(51, null)));

            // The theme image paths are fixed here; the Theme element in the XML is skipped below.
            ret.theme.logoImage = "imgs/logoBig.png";
            ret.theme.backgroundImage = "imgs/bg.png";
            ret.theme.buttonOnImage = "imgs/buttonOn.png";
            ret.theme.buttonOffImage = "imgs/buttonOff.png";
            ret.theme.followAdBackgroundImage = "imgs/followAdBg.png";
            ret.theme.arrowLeftImage = "imgs/arr-left.png";
            ret.theme.arrowRightImage = "imgs/arr-right.png";
            ret.theme.arrowUpImage = "imgs/arr-up.png";
            ret.theme.arrowDownImage = "imgs/arr-down.png";
            ret.theme.logo2Image = "imgs/logoBig2.png";
            ret.theme.background2Image = "imgs/bg2.png";
            ret.theme.logoShineImage = "imgs/logoShine.png";
            ret.theme.logoUpdateImage = "imgs/logoUpdate.png";
            ret.theme.promptImage = "imgs/prompt.png";
            ret.theme.promptLogoImage = "imgs/promptLogo.png";
            ret.theme.promptButtonImage = "imgs/promptButton.png";

            // determine the ID of the selected store
            parse.next();
            int ac = parse.getAttributeCount();

            System.out.println("ac = " + ac);

            for (int i = 0; i < ac; i++) {
                if (i >= parse.getAttributeCount())
                    throw new IndexOutOfBoundsException();
                // attribute name of entry i
                String attrName = parse.getAttributeName(i);
                if (attrName.equals("URL"))
                    parse.getAttributeValue(i);
                if (attrName.equals("id"))
                    ret.name = parse.getAttributeValue(i);
            }
            // XmlPullParser reports 2 for START_TAG, so each pass handles one child element of the
            // root. The loop stops at the first event that is not a start tag.
            while (parse.next() == 2) {
                String name = parse.getName();
                if (name.equals("Update")) {
                    parse.nextToken();
                    String update_txt = parse.getText();
                    parse.next();
                } else if (name.equals("Theme")) {
                    do {
                        // Skips tokens until the next one named Theme, which is its closing tag.
                        parse.nextToken();
                    } while (parse.getName() == null || parse.getName() != null && parse.getName().compareTo("Theme") != 0);
                }
                else if (name.equals("Advert")) {
                    parse.getAttributeValue(0);
                    // Advert attributes are read by position: the second and third build the link,
                    // and the first is read but not kept.
                    AdvertLink ad = new AdvertLink(
                            parse.getAttributeValue(1), parse.getAttributeValue(2));
                    ret.adverts.addElement(ad);
                    parse.next();
                } else if (name.equals("Supercategory")) {
                    // Supercategory expects its id and icon as the first two attributes, followed
                    // by a title element and a description element, each holding one text token.
                    String supercat_id = parse.getAttributeValue(0);
                    String supercat_icon = parse.getAttributeValue(1);

                    String str = null;

                    // Each next and nextToken pair steps into a child element and onto its text;
                    // the trailing next calls pass over the closing tags.
                    parse.next();
                    parse.nextToken();
                    str = parse.getText();
                    PackedString supercat_title = toText(str);
                    parse.next();
                    parse.next();
                    parse.nextToken();
                    str = parse.getText();
                    PackedString supercat_description = toText(str);
                    parse.next();

                    MenuNode m = new MenuNode(supercat_id, supercat_icon, supercat_title, supercat_description);
                    ret.menuNodes.addElement(m);
                    parse.next();
                } else if (name.equals("Category")) {
                    String cat_id = parse.getAttributeValue(0);
                    String cat_icon = parse.getAttributeValue(1);

                    // A category without a third attribute falls under node 21. The parent id is
                    // kept in the url field and used after parsing to link categories to nodes.
                    String superCat = "21"; // this is the default category
                    if (parse.getAttributeCount() >= 3) {
                        superCat = parse.getAttributeValue(2);
                    }

                    String str = null;
                    parse.nextToken();
                    str = parse.getText();
                    PackedString catTitle = toText(str);
                    MenuEntry me = new MenuEntry(cat_id, cat_icon, catTitle);
                    me.url = superCat;

                    ret.menuEntries.addElement(me);
                    parse.next();
                } else if (name.equals("Game")) {
                    Game info = new Game();
                    info.id = parse.getAttributeValue(0);

                    // Walks the children of the Game element. Each branch steps past its child's
                    // content so that the next call can reach the following sibling, and the loop
                    // ends at the Game end tag.
                    while (parse.next() == 2) {
                        String g = parse.getName();
                        if (g.equals("Title")) {
                            parse.nextToken();
                            info.title = toText(parse.getText());
                            parse.next();
                        }
                        if (g.equals("ShortDescription")) {
                            parse.nextToken();
                            info.shortDescription = toText(parse.getText());
                            parse.next();
                        }
                        else if (g.equals("LongDescription")) {
                            parse.nextToken();
                            info.longDescription = toText(parse.getText());
                            parse.next();
                        } else if (g.equals("PrefOrder")) {
                            parse.nextToken();
                            String str2 = parse.getText();
                            int ord = Integer.parseInt(str2);
                            parse.next();
                        }
                        if (g.compareTo("iconImage") == 0) {
                            info.iconImage = parse.getAttributeValue(0);
                            parse.next();
                        } else if (g.compareTo("screenshotImage") == 0) {
                            info.screenshotImage = parse.getAttributeValue(0);
                            parse.next();
                        } else if (g.compareTo("bannerImage") == 0) {
                            info.bannerImage = parse.getAttributeValue(0);
                            parse.next();
                        } else if (g.compareTo("Purchase") == 0) {
                            // Purchase carries the id, label and price as attributes and the
                            // billing URL as its text.
                            info.purchaseId = parse.getAttributeValue(0);
                            info.purchaseLabel = toText(parse.getAttributeValue(1));
                            info.price = toText(parse.getAttributeValue(2));

                            parse.nextToken();
                            String payLoad = parse.getText();
                            info.billingUrl = payLoad;
                            parse.next();
                        } else if (g.compareTo("categories") == 0) {
                            // Each child names a category id in its first attribute. The game is
                            // added to that category and to ret.games, so a game listed under two
                            // categories is added to ret.games twice.
                            while (parse.next() == 2) {
                                String cat = parse.getAttributeValue(0);
                                MenuEntry cate = ret.findMenuEntry(cat);
                                cate.games.addElement(info);
                                ret.games.addElement(info);
                                parse.next();
                            }
                        } else if (g.compareTo("supercategories") == 0) {
                            // Does the same for menu nodes, looked up by id; this is how listed
                            // games are placed under the fixed nodes as well.
                            while (parse.next() == 2) {
                                String gg = parse.getAttributeValue(0);
                                MenuNode m = ret.findMenuNode(gg);

                                m.games.addElement(info);
                                parse.next();
                            }
                        } else if (g.equals("FileSize")) {
                            parse.nextToken();
                            parse.next();
                        } else if (g.equals("Images")) {
                            // With a base attribute, the three image paths are derived from it:
                            // base g1/ gives g1/banner.png, g1/icon.png and g1/sc0001.png.
                            int ac2 = parse.getAttributeCount();
                            if (ac2 > 0) {
                                String baseURI = parse.getAttributeValue(0);
                                info.bannerImage = baseURI + "banner.png";
                                info.iconImage = baseURI + "icon.png";
                                info.screenshotImage = baseURI + "sc0001.png";

                                parse.next();
                            } else {

                                // old format: one Image element per picture
                                while (parse.next() != 3) {
                                    if (parse.getName().equals("Image")) {
                                        String path = parse.getAttributeValue(0);
                                        String number = parse.getAttributeValue(1);
                                        if (number.compareTo("banner") == 0) {
                                            info.bannerImage = path;
                                        } else if (number.compareTo("icon") == 0) {
                                            info.iconImage = path;
                                        } else if (number.compareTo("screenshot") == 0) {
                                            info.screenshotImage = path;
                                        }
                                        parse.next();
                                    }
                                }
                            }
                        }

                    }
                }
            }
            // Links each category to the node whose id matches its stored parent id; categories
            // with no matching node stay unlinked.
            for (int i = 0; i < ret.menuEntries.size(); i++) {
                MenuEntry cat = (MenuEntry) ret.menuEntries.elementAt(i);
                MenuNode s = ret.findMenuNode(cat.url);
                if (s != null)
                    s.categories.addElement(cat);
            }
            if (is == null)
                cfg.close();
            // Runs only after the whole catalog is built, because restoring purchases looks up
            // games by id.
            loadPurchases(ret);

            return ret;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Closes and reopens the index store under the same name; fileIndex is left unchanged.
     */
    public static void reopenIndex() {
        try {
            indexStore.closeRecordStore();
            indexStore = RecordStore.openRecordStore("rsHash", true);
        } catch (RecordStoreNotOpenException e1) {
            e1.printStackTrace();
        } catch (RecordStoreException e1) {
            e1.printStackTrace();
        }
    }

    /* Adds a new file into the RMS */
    public static void storeFile(String n, byte buf[]) {
        // Each call writes to the next store in turn: rs1, rs2 and so on up to rs9, then rs0. The
        // file id packs the store and record together, so store 4 and record 12 give (4 << 8) + 12
        // = 1036. The index record holds the same two values as its last two bytes.
        int fileId = -1;
        byte fileName[] = n.getBytes();
        int recordId = -1;
        int rsSize = -1;

        try {
            storeCounter = (++storeCounter) % 10;
            RecordStore rs = RecordStore.openRecordStore("rs" + storeCounter, true);
            recordId = rs.addRecord(buf, 0, buf.length);
            // This value is only used for the log line at the end.
            rsSize = rs.getSizeAvailable();
            rs.closeRecordStore();
            fileId = (storeCounter << 8) + recordId;

            byte indexRecord[] = new byte[fileName.length + 2];
            System.arraycopy(fileName, 0, indexRecord, 0, fileName.length);
            indexRecord[indexRecord.length - 2] = (byte) storeCounter;
            indexRecord[indexRecord.length - 1] = (byte) recordId;
            indexStore.addRecord(indexRecord, 0, indexRecord.length);
            // If a name is stored twice, the in-memory map points to the newer id.
            fileIndex.put(n, new Integer(fileId));
        } catch (RecordStoreNotOpenException e) {
            e.printStackTrace();
        } catch (InvalidRecordIDException e) {
            e.printStackTrace();
        } catch (RecordStoreFullException e) {
            e.printStackTrace();
        } catch (RecordStoreException e) {
            e.printStackTrace();
        }

        // This still runs after a failure, printing the -1 defaults.
        System.out.println("fileId = " + fileId + ", added " + n + ", " + buf.length + " bytes. Available: " + rsSize);
    }

    /**
     * Returns null when the name is unknown or the store read fails. The id is unpacked as
     * storeFile packed it: 1036 opens rs4 and reads record 12.
     */
    public static byte[] loadFile(String n) {
        Object f = fileIndex.get(n);
        if (f == null) {
            return null;
        }
        byte[] b = null;
        int fileId = ((Integer) f).intValue();
        // the file id holds the store number and the record id
        RecordStore rs;
        try {
            rs = RecordStore.openRecordStore("rs" + (fileId >> 8), false);
            System.out.println("RMS_Get: fileId = " + fileId);
            b = rs.getRecord(fileId & 0xff);
            rs.closeRecordStore();
            rs = null;
        } catch (RecordStoreFullException e) {
            e.printStackTrace();
        } catch (RecordStoreNotFoundException e) {
            e.printStackTrace();
        } catch (RecordStoreException e) {
            e.printStackTrace();
        }

        return b;
    }

    /**
     * Deletes the index store and all ten data stores, logging and skipping each step that fails.
     * It then starts an empty index and reopens the index store for storeFile.
     */
    public static void clearStore() {
        try {
            indexStore.closeRecordStore();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        try {
            RecordStore.deleteRecordStore("rsHash");
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        for (int i = 0; i < 10; i++) {
            try {
                RecordStore.deleteRecordStore("rs" + i);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        fileIndex = new Hashtable();
        try {
            indexStore = RecordStore.openRecordStore("rsHash", true);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /* Functions for storing language selection */
    public static void saveLanguage(int langIdx) {
        // The in-memory locale changes even if the write below fails.
        GameMain.localeIndex = langIdx;

        byte langData[] = new byte[1];
        langData[0] = (byte) langIdx;

        String rsName = new String("rsO");
        RecordStore rs = null;
        try {
            // Opening without create detects an existing store. A missing store is created with
            // the value as its first record, and the setRecord below then rewrites that record
            // with the same byte.
            rs = RecordStore.openRecordStore(rsName, false);
        } catch (RecordStoreFullException e1) {
            e1.printStackTrace();
        } catch (RecordStoreNotFoundException e1) {
            try {
                rs = RecordStore.openRecordStore(rsName, true);
                System.out.println("addlangrec: " + rs.addRecord(langData, 0, langData.length));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (RecordStoreException e1) {
            e1.printStackTrace();
        }
        try {
            // The language is kept in record 1, which loadLanguage reads back.
            rs.setRecord(1, langData, 0, langData.length);
        } catch (RecordStoreNotOpenException e) {
            e.printStackTrace();
        } catch (InvalidRecordIDException e) {
            e.printStackTrace();
        } catch (RecordStoreException e) {
            e.printStackTrace();
        }
        try {
            rs.closeRecordStore();
        } catch (RecordStoreNotOpenException e) {
            e.printStackTrace();
        } catch (RecordStoreException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the stored byte, or -1 when no language has been saved or reading fails.
     */
    public static int loadLanguage() {
        try {
            RecordStore rs = null;
            rs = RecordStore.openRecordStore("rsO", false);
            byte[] langIdx = null;
            langIdx = rs.getRecord(1);
            rs.closeRecordStore();
            return langIdx[0];
        } catch (RecordStoreNotFoundException ex) {
            return -1; // no language chosen yet
        } catch (Exception ex) {
            ex.printStackTrace();
            return -1;
        }
    }

    public static void savePurchases() {
        RecordStore rs = null;
        GameManager gm = GameManager.getInstance();
        MenuNode myEa =  null;
        // Saves the games under node 26 of the current catalog; loadPurchases rebuilds them on the
        // next parse.
        myEa = gm.content.findMenuNode("26");
        Vector purchases = myEa.games;

        // each entry: 4-byte id, 1-byte url length, url bytes
        int neededSpace = 5 * purchases.size();
        for (int i = 0; i < purchases.size(); i++) {
            Game g = (Game) purchases.elementAt(i);
            neededSpace += g.url.getBytes().length;
        }

        // For example, id 1234 with the url abc takes 8 bytes: D2 04 00 00, then 03, then a b c.
        byte purchaseBuf[] = new byte[neededSpace];

        int offset = 0;
            for (int i = 0; i < purchases.size(); i++) {
                Game g = (Game) purchases.elementAt(i);
                int gameId = Integer.parseInt(g.id);

                // The id is written low byte first, and loadPurchases reads it back in the same
                // order.
                purchaseBuf[offset + 0] = (byte) gameId;
                purchaseBuf[offset + 1] = (byte) (gameId >> 8);
                purchaseBuf[offset + 2] = (byte) (gameId >> 16);
                purchaseBuf[offset + 3] = (byte) (gameId >> 24);

                byte gameURL[] = g.url.getBytes();
                // The URL length is held in one byte and read back as a value from 0 to 255.
                purchaseBuf[offset + 4] = (byte) gameURL.length;
                System.arraycopy(gameURL, 0, purchaseBuf, offset + 5, gameURL.length);

                offset += (5 + gameURL.length);
            }
	        try {
	            rs = RecordStore.openRecordStore("rsD", true);
	        } catch (RecordStoreFullException e1) {
	            e1.printStackTrace();
	        } catch (RecordStoreNotFoundException e1) {
	            e1.printStackTrace();
	        } catch (RecordStoreException e1) {
	            e1.printStackTrace();
	        }

	        try {
	            // Reads record 1 only to learn whether it exists; the data it returns is
	            // discarded.
	            rs.getRecord(1);
	        } catch (RecordStoreNotOpenException e) {
	            e.printStackTrace();
	        } catch (InvalidRecordIDException e) {
	            // no record yet: add it instead of overwriting
	            try {
	                rs.addRecord(purchaseBuf, 0, purchaseBuf.length);
	                rs.closeRecordStore();
	                return;
	            } catch (RecordStoreNotOpenException e2) {
	                e2.printStackTrace();
	            } catch (RecordStoreFullException e2) {
	                e2.printStackTrace();
	            } catch (RecordStoreException e2) {
	                e2.printStackTrace();
	            }

	            e.printStackTrace();
	        } catch (RecordStoreException e) {
	            e.printStackTrace();
	        }
	        // Overwrites record 1 when it already existed.
	        try {
	            rs.setRecord(1, purchaseBuf, 0, purchaseBuf.length);
	            rs.closeRecordStore();
	        } catch (RecordStoreNotOpenException e) {
	            e.printStackTrace();
	        } catch (InvalidRecordIDException e) {
	            e.printStackTrace();
	        } catch (RecordStoreFullException e) {
	            e.printStackTrace();
	        } catch (RecordStoreException e) {
	            e.printStackTrace();
	        }
    }

    /**
     * Decodes the layout written by savePurchases, and a missing store means nothing is restored.
     * Entries whose id matches no game are skipped, but they still advance the offset by 5 plus
     * their URL length.
     */
    private static void loadPurchases(Catalog ret) {
        RecordStore rs = null;
        try {
            rs = RecordStore.openRecordStore("rsD", false);
            byte[] purchaseBuf = null;
            purchaseBuf = rs.getRecord(1);
            rs.closeRecordStore();

            MenuNode myEa = ret.findMenuNode("26");
            if ((purchaseBuf == null) || (myEa == null))
                return;

            // get all purchases from the rms
            int offset = 0;
            while (offset < purchaseBuf.length) {
                // Bytes D2 04 00 00 decode to 1234.
                int id = (purchaseBuf[offset + 0] & 0xff) + ((purchaseBuf[offset + 1] & 0xff) << 8) + ((purchaseBuf[offset + 2] & 0xff) << 16) + ((purchaseBuf[offset + 3] & 0xff) << 24);

                Game g = ret.findGame("" + id);

                if (g != null) {
                    System.out.println(g.title);
                    myEa.games.addElement(g);	// add buffered purchase to myEA item
                }
                int urlLen = purchaseBuf[offset + 4] & 0xff;
                if (g != null)
                    g.url = new String(purchaseBuf, offset + 5, urlLen);
                offset += (5 + urlLen);
            }
        } catch (RecordStoreNotFoundException ex) {
            // nothing bought yet
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * A game that already has a URL passes it to showError and asks nothing more. Otherwise a
     * confirmation dialog showing the price appears, and its left action is a ConnectTask for the
     * game.
     */
    public static void onPurchase(Game g) {
        Dialog dlg = null;
        if (g.hasUrl()) {
            showError(g.url);
            return;
        }
	            dlg = new Dialog(Strings.getString(52, null).concatString(" ").concat(Strings.getString(63, null)).concatString("" + g.price).concatString("?"),
	                             GameMain.images[1],
	                             1,
	                             new ExitTask() );

	            dlg.leftAction = new ConnectTask(g);
	            GameMain.showOverlay(dlg);
    }

    /**
     * The dialog shows a fixed string; msg itself is not displayed and is only handed to an
     * OpenLinkTask as the right action.
     */
    public static void showError(String msg) {
        Dialog dlg = new Dialog(Strings.getString(55, null),
                                                    GameMain.images[1],
                                                    4,
                                                    null);
        dlg.rightAction = new OpenLinkTask(msg);
        GameMain.showOverlay(dlg);
    }
}
