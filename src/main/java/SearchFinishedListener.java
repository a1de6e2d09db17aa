/*
 * Callbacks for a finished search. The engine calls one per event on its worker thread, and the
 * exception callback takes precedence.
 */
import java.util.EventListener;

public interface SearchFinishedListener extends EventListener
{
	
	public void searchForDefinitionsFinished(SearchFinishedEvent e);

	public void searchForMatchesFinished(SearchFinishedEvent e);

	public void searchForInfoFinished(SearchFinishedEvent e);

	public void searchFinishedWithException(SearchFinishedEvent e);
	
}
