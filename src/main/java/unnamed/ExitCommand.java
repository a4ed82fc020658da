package unnamed;

final class ExitCommand implements Updatable
{
	public final void update()
	{
		GameMain.switchScene( MainMenuScreen.exitButton );
	}
}
