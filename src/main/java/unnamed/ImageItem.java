package unnamed;

/** Widget that shows an image; the label is kept but not drawn. */
public final class ImageItem extends Widget2 implements LifecycleListener
{
	ImageHolder image;
	PackedString label;

	public ImageItem( ImageHolder _image, PackedString _label )
	{
		image = _image;
		label = _label;
		setSize( image.image.getWidth(), image.image.getHeight() );
	}

	public final void paint( Painter m1 )
	{
		super.paint( m1 );
		m1.drawImage( image, getX(), getY(), 3 );
	}

	public final void onShow()
	{
	}

	public final void onHide()
	{
	}

	public final void onClose()
	{
	}
}
