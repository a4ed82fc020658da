package unnamed;

/** A panel of a screen that takes the input in turn, with its soft-key labels. */
public interface Screen extends InputListener
{
	public void show();

	public void hide();

	public PackedString leftCommand();

	public PackedString rightCommand();
}
