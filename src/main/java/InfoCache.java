/*
 * Stores the info text of each successful info search that the search engine finishes, keyed by
 * the expression in lower case, so getInfo and containsInfoFor find it whatever the letter case.
 */
import java.util.HashMap;

/**
 * Caches server and database info per expression, with lower-cased keys so lookups ignore case.
 */
public class InfoCache
{
	private SearchEngine searchEngine;
	private HashMap cache = new HashMap();
	public InfoCache(SearchEngine searchEngine)
	{
		this.searchEngine = searchEngine;
		searchEngine.addSearchFinishedListener(new SearchFinishedListener()
				{

					public void searchForDefinitionsFinished(SearchFinishedEvent e) {}
					public void searchFinishedWithException(SearchFinishedEvent e) {}
					public void searchForMatchesFinished(SearchFinishedEvent e) {}
					
					public void searchForInfoFinished(SearchFinishedEvent e)
					{
						onSearchForInfoFinished(e);
					}
				});
	}
	
	final void onSearchForInfoFinished(SearchFinishedEvent e)
    {
		// Only the first info for an expression is kept: after 'apple' is cached, a later result
		// for 'Apple' finds the key already present and is dropped.
		if(e.isSuccess() && e.getInfo() != null && !containsInfoFor(e.getExpression()))
			cache.put(e.getExpression().toLowerCase(), e.getInfo());
	}
	
	public String getInfo(String expression)
	{
		// Gives null for an expression never cached.
		return (String)cache.get(expression.toLowerCase());
	}
	
	public boolean containsInfoFor(String expression)
	{
		return cache.containsKey(expression.toLowerCase());
	}
}
