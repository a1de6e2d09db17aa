/*
 * Carries the outcome of one search from the engine to its finished listeners. It holds the
 * definitions, matches or info found, the searched expression, the preferred database or match
 * strategy, and any exception. The engine fills only one of the three result fields, and the
 * callback a listener receives shows which.
 */
import java.util.EventObject;
import java.util.Vector;

public class SearchFinishedEvent extends EventObject
{
	private Vector definitions;
	private Vector matches;
	private String info;
	private Exception exception;
	private String expression;
	private String parameter;
	private String matchStrategy;
	private boolean autoSearch;
	
	/**
	 * Kept alongside the inherited source so getSource returns the object passed in; EventObject
	 * rejects a null source.
	 */
	private Object source;
	
	public SearchFinishedEvent(Object source, Vector definitions, Vector matches, String info, String expression, 
	                           String parameter, String matchStrategy, Exception exception, boolean autoSearch) 
	{
		super(source);
		this.source = source;
		this.definitions = definitions;
		this.matches = matches;
		this.info = info;
		this.expression = expression;
		this.parameter = parameter;
		this.matchStrategy = matchStrategy;
		this.autoSearch = autoSearch;
		this.exception = exception;
	}
	
	
	public Vector getDefinitions()
	{
		return definitions;
	}
	
	public Vector getMatches()
	{
		return matches;
	}
	
	public String getInfo()
	{
		return info;
	}

	public Exception getException()
	{
		return exception;
	}
	
	public String getExpression()
	{
		return expression;
	}

	public String getParameter()
	{
		return parameter;
	}

	public String getMatchStrategy()
	{
		return matchStrategy;
	}
	
	public boolean isSuccess()
	{
		return (exception == null);
	}


	public boolean autoSearch()
	{
		return autoSearch;
	}
	
	public Object getSource()
	{
		return source;
	}
    
}
