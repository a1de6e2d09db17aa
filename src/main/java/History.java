import java.util.Vector;

/**
 * Records every search that the user starts in the navigation history, as the text that
 * SearchEngine.search() runs again as the same search.
 */
public class History
{

	private NavigationHistory navigationHistory = new NavigationHistory(this);
	private Vector historyChangedListeners = new Vector();

	public History(SearchEngine searchEngine)
	{
		searchEngine.addSearchStartedListener(new SearchStartedListener()
		{
			public void searchForDefinitionsStarted(SearchStartedEvent e) { searchEngine_searchStarted(e); }
			public void searchForMatchesStarted(SearchStartedEvent e) { searchEngine_searchStarted(e); }
			public void searchForInfoStarted(SearchStartedEvent e) { searchEngine_searchStarted(e); }
		});
	}


	public NavigationHistory getNavigationHistory()
	{
		return navigationHistory;
	}


	/**
	 * The automatic match search after an empty definitions search is not recorded. A match
	 * strategy is kept after "__", so "match:app__prefix" runs again with it.
	 */
	final void searchEngine_searchStarted(SearchStartedEvent e)
	{
		if (e.autoSearch())
			return;
		if (e.getParameter() == null)
			navigationHistory.add(e.getExpression());
		else
			navigationHistory.add(e.getExpression() + "__" + e.getParameter());
	}


	/**
	 * Listeners are copied under the lock, so they may add or remove themselves during dispatch.
	 */
	void notifyHistoryChangedListeners()
	{
		HistoryChangedEvent event = new HistoryChangedEvent(this);
		Vector tmpList;
		synchronized(this)
		{
			tmpList = (Vector)historyChangedListeners.clone();
		}
		for (int i = 0; i < tmpList.size(); i++)
			((HistoryChangedListener)tmpList.elementAt(i)).historyChanged(event);
	}


	public synchronized void addHistoryChangedListener(HistoryChangedListener l)
	{
		historyChangedListeners.addElement(l);
	}

	public synchronized void removeHistoryChangedListener(HistoryChangedListener l)
	{
		historyChangedListeners.removeElement(l);
	}

}
