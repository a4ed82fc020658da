/*
 * Switches language: stores and applies the selected entry minus one, reloads config and catalog,
 * then closes the list and starts the scenes.
 */
package unnamed;

import java.io.InputStream;

final class DataLoadTask implements Runnable
{
	private final LanguageScreen owner;

	DataLoadTask( LanguageScreen owner )
	{
		this.owner = owner;
	}
	public final void run()
	{
		ItemList l = LanguageScreen.getLangList( this.owner );
		int i = l.selectedIndex;
		DataManager.saveLanguage( i - 1 );
		Strings.setLanguage( i - 1 );
		GameMain.loadConfig();
		GameManager.getInstance().content = DataManager.parseCatalog( (InputStream)null );
		this.owner.finishList( "LIST_EXIT" );
		GameMain.showDownMessage();
		GameMain.initScenes();
	}
}
