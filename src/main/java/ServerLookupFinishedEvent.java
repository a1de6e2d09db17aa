/*
 * Reports the end of a connection attempt to a server and port. Success means no exception was
 * recorded, and on success the engine reruns any pending search text.
 */
import java.util.EventObject;

public class ServerLookupFinishedEvent extends EventObject
{
	
	private Object source;
	private String server;
	private int port;
	private Exception exception;

	public ServerLookupFinishedEvent(Object source, String server, int port, Exception exception)
	{

		super(source);

		this.source = source;
		this.server = server;
		this.port = port;
		this.exception = exception;

	}

	public String getServer()
	{
		return server;
	}

	public int getPort()
	{
		return port;
	}


	public boolean isSuccess()
	{
		return exception == null;
	}

	
	public Exception getException()
	{
		return exception;
	}

	
	public Object getSource()
	{
		return source;
	}
    
}
