package unnamed;

/** Allows an object to update itself. */
public interface Updatable
{
	public void update();
}
