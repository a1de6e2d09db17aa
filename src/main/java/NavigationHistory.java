import java.util.Vector;

/**
 * The recorded searches and the position of the current one, for Back and Forward. Every change
 * is told to the listeners of the history.
 */
public class NavigationHistory
{

	private History history;
	private Vector entries = new Vector();
	private int historyPointer = -1;

	public NavigationHistory(History history)
	{
		this.history = history;
	}


	/**
	 * An entry equal to the current one changes nothing, as when previous() or next() runs a
	 * search again. Any other entry drops the entries after the current one and becomes current.
	 */
	synchronized void add(String entry)
	{
		if ((historyPointer > -1) && entries.elementAt(historyPointer).equals(entry))
			return;
		entries.setSize(historyPointer + 1);
		entries.addElement(entry);
		historyPointer++;
		history.notifyHistoryChangedListeners();
	}


	public synchronized boolean hasPrevious()
	{
		return historyPointer > 0;
	}

	public synchronized boolean hasNext()
	{
		return historyPointer < entries.size() - 1;
	}

	public synchronized String getPrevious()
	{
		return (String)entries.elementAt(historyPointer - 1);
	}

	public synchronized String getNext()
	{
		return (String)entries.elementAt(historyPointer + 1);
	}

	public synchronized String previous()
	{
		historyPointer--;
		history.notifyHistoryChangedListeners();
		return (String)entries.elementAt(historyPointer);
	}

	public synchronized String next()
	{
		historyPointer++;
		history.notifyHistoryChangedListeners();
		return (String)entries.elementAt(historyPointer);
	}

	public synchronized void incrementHistoryPointer()
	{
		if (hasNext())
			next();
	}

}
