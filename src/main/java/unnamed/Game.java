package unnamed;

/** A game of the catalogue. */
public final class Game
{
	public String id;
	public PackedString title;
	public PackedString shortDescription;
	public PackedString longDescription;
	public String iconImage;
	public String screenshotImage;
	public String bannerImage;
	/** Purchase: its id, button label, price and billing address */
	public String purchaseId;
	public PackedString purchaseLabel;
	public PackedString price;
	public String billingUrl;
	/** Download link, once bought */
	public String url;

	/**
	 * While false, GamesScreen shows the purchase label and price instead of string 15.
	 */
	public final boolean hasUrl()
	{
		return url != null;
	}
}
