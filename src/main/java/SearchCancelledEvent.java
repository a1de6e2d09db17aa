/*
 * Event object passed to SearchCancelledListener; it returns its source from its own field.
 */
import java.util.EventObject;

public class SearchCancelledEvent extends EventObject {

	private Object source;

	public SearchCancelledEvent(Object source){
		super(source);
		this.source = source;
	}


	public Object getSource(){
		return this.source;
	}

}
