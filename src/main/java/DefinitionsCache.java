/*
 * Caches definition lists by lowercased expression and fills itself by listening for successful
 * definition searches on the search engine. Lookups are case-insensitive, so "Cat" and "cat" share
 * one entry.
 */
import java.util.HashMap;
import java.util.Vector;

public class DefinitionsCache
{
	private SearchEngine searchEngine;
	private HashMap cache = new HashMap();
	public DefinitionsCache(SearchEngine searchEngine)
	{
		this.searchEngine = searchEngine;
		searchEngine.addSearchFinishedListener(new SearchFinishedListener()
				{

					public void searchForInfoFinished(SearchFinishedEvent e) {}
					public void searchFinishedWithException(SearchFinishedEvent e) {}
					public void searchForMatchesFinished(SearchFinishedEvent e) {}
					
					public void searchForDefinitionsFinished(SearchFinishedEvent e)
					{
						onSearchForDefinitionsFinished(e);
					}
				});
	}
	
	final void onSearchForDefinitionsFinished(SearchFinishedEvent e)
    {
		if(e.isSuccess() && e.getDefinitions() != null)
		{
			// The first stored result for an expression is kept; later successful searches for it,
			// in any letter case, do not replace it.
			if (containsDefinitionsFor(e.getExpression().toLowerCase()))
				return;
			cache.put(e.getExpression().toLowerCase(), e.getDefinitions());
		}
	}
	
	public Vector getDefinitions(String expression)
	{
		return (Vector)cache.get(expression.toLowerCase());
	}
	
	public boolean containsDefinitionsFor(String expression)
	{
		return cache.containsKey(expression.toLowerCase());
	}
}
