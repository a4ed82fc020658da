/*
 * Updating shows MainMenuScreen.exitPrompt as GameMain's overlay.
 */
package unnamed;

final class ExitCommand implements Updatable
{
	public final void update()
	{
		GameMain.showOverlay( MainMenuScreen.exitPrompt );
	}
}
