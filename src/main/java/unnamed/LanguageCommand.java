/*
 * Updating asks the owning GamesScreen to select its "LANGUAGE" command.
 */
package unnamed;

final class LanguageCommand implements Updatable
{
	private final GamesScreen owner;

	LanguageCommand(GamesScreen owner)
	{
		this.owner = owner;
	}

	public final void update()
	{
		this.owner.selectCommand("LANGUAGE");
	}
}
