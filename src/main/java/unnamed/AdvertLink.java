/*
 * Holds a URL and label, and parses an advert id from the URL.
 */
package unnamed;

/** Represents an advert link */
public final class AdvertLink
{
	public String url;
	public String label;

	public AdvertLink( String _url, String _label )
	{
		url = _url;
		label = _label;
	}

	public final int getAdId()
	{
		if( url.startsWith( "eaodp://" ) )
		{
			// Skips the 8-character prefix; a non-numeric remainder makes parseInt throw
			// NumberFormatException.
			return Integer.parseInt( url.substring( 8 ) );
		}
		System.out.println( "advert's URL is invalid" );
		return -1;
	}
}
