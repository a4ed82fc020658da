package unnamed;

/** Where a parse error happened, as PositionedException reports it. */
public interface Position
{
	public String describe();
}
