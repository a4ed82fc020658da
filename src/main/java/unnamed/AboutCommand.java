/*
 * Updating asks the owning GamesScreen to select its "ABOUT" command.
 */
package unnamed;

final class AboutCommand implements Updatable
{
	private final GamesScreen owner;

	AboutCommand(GamesScreen owner)
	{
		this.owner = owner;
	}

	public final void update()
	{
		this.owner.selectCommand("ABOUT");
	}
}
