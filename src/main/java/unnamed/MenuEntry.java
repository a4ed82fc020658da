package unnamed;

import java.util.Vector;

/** A category of games: an item of the 3D wheel. */
public final class MenuEntry
{
	public String name;
	/** Icon path */
	public String label;
	/** Title */
	public PackedString command;
	/** Id of its supercategory */
	public String url;
	public Vector games = new Vector();

	public MenuEntry( String _name, String _label, PackedString _command )
	{
		name = _name;
		label = _label;
		command = _command;
	}
}
