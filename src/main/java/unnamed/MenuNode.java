package unnamed;

import java.util.Vector;

/** A supercategory: a card of the main menu. */
public final class MenuNode
{
	public String name;
	/** Icon path */
	public String label;
	/** Title */
	public PackedString altCommand;
	/** Description */
	public PackedString command;
	public Vector games = new Vector();
	public Vector categories = new Vector();

	public MenuNode( String _name, String _label, PackedString _altCommand, PackedString _command )
	{
		name = _name;
		label = _label;
		altCommand = _altCommand;
		command = _command;
	}
}
