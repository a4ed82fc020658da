package unnamed;

final class AboutCommand implements Updatable
{
	private final GameListScreen2 owner;

	AboutCommand(GameListScreen2 owner)
	{
		this.owner = owner;
	}

	public final void update()
	{
		this.owner.selectCommand("ABOUT");
	}
}
