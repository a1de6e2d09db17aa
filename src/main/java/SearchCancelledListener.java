/*
 * Callback interface with one method that receives a SearchCancelledEvent.
 */
import java.util.EventListener;

public interface SearchCancelledListener extends EventListener {

	public void searchCancelled(SearchCancelledEvent e);

}
