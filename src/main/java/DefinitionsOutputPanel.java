/**
 * Contract for an output view that displays one definition or a database name.
 */
public interface DefinitionsOutputPanel
{
	public void showDefinition(Definition definition);

	public void showDatabase(String database);
}
