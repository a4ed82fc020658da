/*
 * Downloads the news feed, parses it into NewsItem objects, prints them, and then loads each
 * referenced preview image through the game's content manager. All work runs in the constructor: a
 * missing download or an image that fails to load makes it throw, while XML errors only end
 * parsing early.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.util.Vector;

import org.kxml2.io.KXmlParser;

public final class NewsLoader {

    /**
     * Preview image names
     */
    private Vector imageNames;

    /**
     * News items
     */
    public Vector newsItems;

    public NewsLoader() throws Exception {
        imageNames = new Vector();
        newsItems = new Vector();

        // fetch news content
        byte[] newsData = DataManager.download(DataManager.newsURL);
        if(newsData == null) {
            throw new Exception("Invalid news content");
        }

        /// parse XML
        KXmlParser p = new KXmlParser();
        try {
            p.setInput(new ByteArrayInputStream(newsData), "UTF-8");
            p.next();

            /// parse news items
            while (p.next() == 2) {
                if (p.getName().equals("item")) {
                    // parse news item
                    NewsItem item = new NewsItem();

                    // Walks a fixed event order that expects title, image, description and link
                    // elements, in that order, each holding only text; nextToken reads the text.
                    p.next();
                    p.nextToken();
                    item.title = DataManager.toText(p.getText());
                    p.next();
                    p.next();
                    p.nextToken();
                    item.imageName = p.getText();
                    p.next();
                    // The name is queued before the item is complete, so a later failure in this
                    // item still loads its image.
                    imageNames.addElement(item.imageName);
                    p.next();
                    p.nextToken();
                    item.description = DataManager.toText(p.getText());
                    p.next();
                    p.next();
                    p.nextToken();
                    item.link = p.getText();
                    p.next();
                    p.next();

                    // add item
                    newsItems.addElement(item);
                }
            }
        } catch (Exception ex) {
            // Errors are only printed; items parsed so far are kept and loading continues.
            ex.printStackTrace();
        }
        
        printNews();

        // try loading images and prepare them
        for(int i = 0; i < imageNames.size(); i++) {
            String imageName = (String)imageNames.elementAt(i);
            if(null == GameManager.getInstance().content.loadImage(imageName,false)) {
                throw new Exception("Invalid image content");
            }
        }
    }

    private void printNews() {
        for(int i = 0; i < newsItems.size(); i++) {
            System.out.println("news item "+i);

            NewsItem item = (NewsItem)newsItems.elementAt(i);
            System.out.println("title: "+item.title);
            System.out.println("image: "+item.imageName);
            System.out.println("description: "+item.description);
            System.out.println("link: "+item.link);
        }
    }
}
