package unnamed;

/**
 * The purchase: asks the game's billing address. A paid answer is the
 * game's download link: the game goes under My EA (26), the purchases are
 * saved and the link is offered. Anything else ends in an error prompt.
 */
final class ConnectTask implements Runnable
{
	private final Game game;

	ConnectTask( Game game )
	{
		this.game = game;
	}

	public final void run()
	{
		byte[] answer = DataManager.download( game.billingUrl );
		// With no answer, a single-button error prompt (string 56) is shown and nothing is
		// recorded.
		if( answer == null )
		{
			GameMain.showOverlay( new Dialog( Strings.getString( 56, null ), GameMain.images[ 1 ], 4, null ) );
			return;
		}
		// The bytes are decoded with the platform default encoding and trimmed of surrounding
		// whitespace.
		game.url = new String( answer ).trim();
		GameManager.getInstance().content.findMenuNode( "26" ).games.addElement( game );
		DataManager.savePurchases();
		DataManager.onPurchase( game );
	}
}
