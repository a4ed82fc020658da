/*
 * Holds the catalogue's adverts, menu nodes, menu entries and games, default theme image paths and
 * an image cache. loadImage returns a cached image when there is one. Otherwise it takes "http:"
 * names from the local file store, downloading and storing them when absent, and any other name
 * from the application resources. getImage wraps it and turns failures into null. The find methods
 * search their lists linearly and return the first match or null.
 */
package unnamed;

import java.util.Hashtable;
import java.util.Vector;

/**
 * Catalogue contents holder.
 */
public final class Catalog {
	
	public String name;
	public Vector adverts;	// Vector of AdvertLinks
	public Vector menuEntries;
	public Vector menuNodes;
	public Vector games;
	
	public ImagePaths theme;
	/**
	 * Keyed by the image name exactly as passed to loadImage.
	 */
	public Hashtable imageCache;
	
	public Catalog() {
		adverts = new Vector();
		menuEntries = new Vector();
		menuNodes = new Vector();
		games = new Vector();
		
		theme = new ImagePaths();
		theme.logo2Image = "imgs/logoBig2.png";
		theme.background2Image = "imgs/bg2.png";
		theme.logoShineImage = "imgs/logoShine.png";		
		theme.logoUpdateImage = "imgs/logoUpdate.png";
		theme.promptImage = "imgs/prompt.png";	
		theme.promptLogoImage = "imgs/promptLogo.png";
		theme.promptButtonImage = "imgs/promptButton.png";
		
		imageCache = new Hashtable();
	}	
	
	/**
	 * Collects the labels of adverts, menu nodes and menu entries, then the banner, icon and
	 * screenshot names of each game, in that order and without removing duplicates. For example, 2
	 * adverts, no nodes or entries and 1 game give 5 names.
	 */
	public final Vector getAllNames() {
		int i;
		Vector t = new Vector();
		
		for(i=0;i<adverts.size();i++)
			t.addElement(((AdvertLink)adverts.elementAt(i)).label);
		for(i=0;i<menuNodes.size();i++)
			t.addElement(((MenuNode)menuNodes.elementAt(i)).label);
		for(i=0;i<menuEntries.size();i++)
			t.addElement(((MenuEntry)menuEntries.elementAt(i)).label);
		for(i=0;i<games.size();i++) {
			t.addElement(((Game)games.elementAt(i)).bannerImage);
			t.addElement(((Game)games.elementAt(i)).iconImage);
			t.addElement(((Game)games.elementAt(i)).screenshotImage);
		}
		return t;
	}
	
	/**
	 * Any exception from loadImage is printed and treated as a missing image, so callers get null
	 * instead of an exception.
	 */
	public final ImageHolder getImage(String imageName, boolean cache) {
		ImageHolder newImage = null;
		try {
			newImage = loadImage(imageName, cache);
		} catch(Exception e) {
			e.printStackTrace();
		}
		if(newImage == null) {
			System.out.println("getImage returned null for: " + imageName);
		}
		
		return newImage;
	}
	
	/**
	 * The cache is checked whatever the cache flag says; the flag only controls whether a newly
	 * loaded image is stored.
	 */
	public ImageHolder loadImage(String imageName, boolean cache) {
		if(imageCache.containsKey(imageName))
			return (ImageHolder)imageCache.get(imageName);
		
		ImageHolder newImage = null;
		
		if(imageName.startsWith("http:")) {
			
			byte[] imageBytes = null;			

				// A stored copy is used when present; otherwise the image is downloaded and saved
				// before decoding.
				if(DataManager.loadFile(imageName) == null) {
					imageBytes = DataManager.download(imageName);
					DataManager.storeFile(imageName, imageBytes);
				}
				else
					imageBytes = DataManager.loadFile(imageName);
			
			// If no bytes were obtained, this throws, and getImage reports it as null.
			newImage = Strings.createImage(imageBytes, 0, imageBytes.length);
			if(cache)
				imageCache.put(imageName, newImage);
			return newImage;
		}
		
		final String imgPrefix = "/";
		String path = imageName;
		// Normalises to one leading slash, so "imgs/bg2.png" and "/imgs/bg2.png" both load
		// "/imgs/bg2.png" but are cached under different keys.
		if(path.startsWith("/"))
			path = path.substring(1);
		
		try {
			newImage = Strings.loadImage(imgPrefix + path);
		} catch(Exception e) {
			System.out.println("WARNING: no image found in res when looking for " + imgPrefix + path);
			return null;
		}
		if(cache)
			imageCache.put(imageName, newImage);
		return newImage;
	}
	
	public final MenuNode findMenuNode(String name) {
		for(int i=0; i<menuNodes.size(); i++) {
			MenuNode mn = (MenuNode)menuNodes.elementAt(i);
			if(mn.name.compareTo(name) == 0)
				return mn;
		}
		return null;
	}
	
	public final MenuEntry findMenuEntry(String name) {
		for(int i=0; i<menuEntries.size(); i++) {
			MenuEntry me = (MenuEntry)menuEntries.elementAt(i);
			if(me.name.compareTo(name) == 0)
				return me;
		}
		return null;
	}
	
	/**
	 * Matches on the game's id rather than a name field.
	 */
	public final Game findGame(String name) {
		for(int i=0; i<games.size(); i++) {
			Game si = (Game)games.elementAt(i);
			if(si.id.compareTo(name) == 0)
				return si;
		}
		return null;
	}
}
