/*
 * Describes a search as it begins: the expression, with its command prefix for match and info
 * searches, and the match strategy as parameter or null. Which kind of search it is shows only in
 * the listener method called.
 */
import java.util.EventObject;

public class SearchStartedEvent extends EventObject
{
	private String expression;
	private String parameter;

	private Object source;

	private boolean autoSearch;
	
	public SearchStartedEvent(Object source, String expression, String parameter, boolean autoSearch) 
	{
		super(source);
		this.source = source;
		this.expression = expression;
		this.parameter = parameter;
		this.autoSearch = autoSearch;
	}
	
	public String getExpression()
	{
		return expression;
	}

	public String getParameter()
	{
		return parameter;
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
