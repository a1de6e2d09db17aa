import java.util.EventObject;

/**
 * Event naming the history that changed.
 */
public class HistoryChangedEvent extends EventObject
{

	private History history;

	public HistoryChangedEvent(History history)
	{
		super(history);
		this.history = history;
	}


	public History getHistory()
	{
		return history;
	}

}
