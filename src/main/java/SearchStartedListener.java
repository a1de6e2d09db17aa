/*
 * Callbacks for the start of a search; the engine calls exactly one per event, on the worker
 * thread.
 */
import java.util.EventListener;

public interface SearchStartedListener extends EventListener
{
	
	public void searchForDefinitionsStarted(SearchStartedEvent e);

	public void searchForMatchesStarted(SearchStartedEvent e);

	public void searchForInfoStarted(SearchStartedEvent e);

}
