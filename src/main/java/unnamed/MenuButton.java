package unnamed;

public class MenuButton extends Widget2
{
	private TextLabel label;
	protected ClippedImageItem background = new ClippedImageItem( GameManager.getInstance().content.loadImage( GameManager.getInstance().content.theme.buttonOffImage, true ) );

	public MenuButton( PackedString text )
	{
		// center the parent background image inside this widget.
		background.anchor = 0x3;
		setSize( background.getPreferredWidth(), background.getHeight() );
		addChild( background );
		label = new TextLabel( text, 100, 20, GameMain.images [ 1 ] );
		label.setFlag( true, ( byte )5 );
		label.alignment = 3;
		addChild( label );
		// resize the label to fit in the button's highlight image.
		label.setSize( background.getPreferredWidth(), background.getHeight() );
	}
}
