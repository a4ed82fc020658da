package unnamed;

/** A game of the catalogue. */
public final class SessionInfo
{
	/** Game id */
	public String title;
	public PackedString leftCommand;
	public PackedString middleCommand;
	public PackedString rightCommand;
	/** Icon, screenshot and banner paths */
	public String host;
	public String path;
	public String token;
	/** Purchase: its id, button label, price and billing address */
	public String mode;
	public PackedString menu;
	public PackedString nextScreen;
	public String response;
	/** Download link, once bought */
	public String url;

	public final boolean hasUrl()
	{
		return url != null;
	}
}
