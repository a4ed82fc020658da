package unnamed;

import java.io.ByteArrayInputStream;
import java.util.Vector;

/**
 * Background thread that fetches the remote catalog. It replaces the stored content only when the
 * catalog's name parses to a higher number than the current content's name, and it moves the
 * loading bar while it works.
 */
final class DownloadThread extends Thread {
	private final UpdateScreen screen;

	DownloadThread(UpdateScreen screen) {
		this.screen = screen;
	}
	public final void run() {
		try {
			byte[] bs = DataManager.download(DataManager.remoteURL);
			Catalog catalog = DataManager.parseCatalog(new ByteArrayInputStream(bs));
			int currentVersion = 0;
			// If the current content name is not numeric, the version stays 0, so any numeric
			// remote name counts as newer.
			try { currentVersion = Integer.parseInt(GameManager.getInstance().content.name); } catch (Exception ex) { ex.printStackTrace(); }
			// A non-numeric remote name throws here, and the outer catch falls through to scene 1
			// without updating anything.
			int parseInt = Integer.parseInt(catalog.name);
			if (parseInt <= currentVersion) {
				System.out.println("no new version to update");
				ClippedImageItem frame = this.screen.loadingFrame;
				frame.clipPercent = 100;
				this.screen.loadingBar.setTextObject(Strings.getString(64, null));
				this.screen.percentLabel.setText("100%");
				try {
					Thread.sleep(1000L);
				} catch (InterruptedException ex) { ex.printStackTrace(); }
				GameMain.switchScene(1);
				return;
			}
			else {
				// The old image cache and store are cleared before the new catalog bytes are
				// saved, so only the new download remains afterwards.
				GameManager.getInstance().content.imageCache.clear();
				DataManager.clearStore();
				DataManager.storeFile(DataManager.remoteURL, bs);
				System.out.println( new StringBuffer().append("adverts: ").append(catalog.adverts.size()).toString());
				System.out.println( new StringBuffer().append("supercategories: ").append(catalog.menuNodes.size()).toString());
				System.out.println( new StringBuffer().append("categories: ").append(catalog.menuEntries.size()).toString());
				System.out.println(  new StringBuffer().append("games: ").append(catalog.games.size()).toString());
				Vector vector = catalog.getAllNames();
				System.out.println(new StringBuffer().append(" ").append(vector.size()).append(" images").toString());
				for (int index = 0; index < vector.size(); index++) {
					// The percent is taken before each image loads, so with 10 images the last
					// step shows 90. The 100 is set after the loop, which an empty list skips.
					int percent = index * 100 / vector.size();
					ClippedImageItem frame = this.screen.loadingFrame;
					frame.clipPercent = percent;
					this.screen.percentLabel.setText(new StringBuffer().append("").append(percent).append("%").toString());
					String path;
					catalog.getImage(path = (String) vector.elementAt(index), false);
				}
				this.screen.loadingFrame.clipPercent = 100;
				this.screen.loadingBar.setTextObject(Strings.getString(64, null));
				this.screen.percentLabel.setText("100%");
				// The catalog is swapped in only after every image has been fetched.
				DataManager.reopenIndex();
				GameManager manager;
				(manager = GameManager.getInstance()).content = catalog;
				try { Thread.sleep(1000L); } catch (InterruptedException ex) { ex.printStackTrace(); }
			}
		} catch (Exception ex) { ex.printStackTrace(); }
		// Reached after any exception as well. The no-update branch returns before this line.
		GameMain.switchScene(1);
	}
}
