package unnamed;

final class LanguageCommand implements Updatable
{
	private final GameListScreen2 owner;

	LanguageCommand(GameListScreen2 owner)
	{
		this.owner = owner;
	}

	public final void update()
	{
		this.owner.selectCommand("LANGUAGE");
	}
}
