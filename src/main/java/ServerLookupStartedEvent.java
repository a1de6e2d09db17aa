/*
 * Names the server and port a connection attempt will use. It is sent on the caller's thread
 * before the engine clears its current name and port.
 */
import java.util.EventObject;

public class ServerLookupStartedEvent extends EventObject
{
	
	private Object source;
	private String serverToLookup;
	private int port;

	
	public ServerLookupStartedEvent(Object source, String serverToLookup, int port)
	{

		super(source);

		this.source = source;
		this.serverToLookup = serverToLookup;
		this.port = port;

	}

	public String getServer()
	{
		return serverToLookup;
	}

	public int getPort()
	{
		return port;
	}
    
	public Object getSource()
	{
		return source;
	}
    
}
