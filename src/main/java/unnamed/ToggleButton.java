/*
 * Button whose background swaps between the theme's on and off images; it starts unselected.
 */
package unnamed;

public final class ToggleButton extends MenuButton
{
	boolean selected;

	public ToggleButton( PackedString _label )
	{
		super( _label );
		setSelected( false );
	}

	public final void setSelected( boolean _selected )
	{
		ImageHolder image = null;
		if ( _selected )
		{
			image = GameManager.getInstance().content.loadImage( GameManager.getInstance().content.theme.buttonOnImage, true );
		}
		else
		{
			image = GameManager.getInstance().content.loadImage( GameManager.getInstance().content.theme.buttonOffImage, true );
		}
		// Both the background and the button take the loaded image's size, so the button's bounds
		// follow whichever image is shown.
		background.image = image;
		background.setSize( image.image.getWidth(), image.image.getHeight() );
		setSize( image.image.getWidth(), image.image.getHeight() );
		selected = _selected;
	}
}
