import java.util.EventListener;

/**
 * Called whenever a search is recorded or the position in the navigation history moves.
 */
public interface HistoryChangedListener extends EventListener
{

	public void historyChanged(HistoryChangedEvent e);

}
