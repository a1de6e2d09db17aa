/*
 * Told once per setServer call, on the lookup thread, on success or failure.
 */
import java.util.EventListener;

public interface ServerLookupFinishedListener extends EventListener
{
	
	public void lookupFinished(ServerLookupFinishedEvent e);
	
}
