/*
 * Called when setServer begins, before the lookup thread starts.
 */
import java.util.EventListener;

public interface ServerLookupStartedListener extends EventListener
{
	
	public void lookupStarted(ServerLookupStartedEvent e);
	
}
