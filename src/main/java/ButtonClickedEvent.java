/*
 * Event carrying its source and the string id of the clicked button for ButtonClickedListener;
 * getSource returns the object kept here.
 */
import java.util.EventObject;

public class ButtonClickedEvent extends EventObject
{
    private Object source;
    private String buttonID;

    public ButtonClickedEvent(Object source, String buttonID)
    {
        super(source);
        this.source = source;
        this.buttonID = buttonID;
    }

    
    /**
     *@return    The source value
     */
    public Object getSource()
    {
        return source;
    }

    
    /**
     *@return    The buttonID value
     */
    public String getButtonID()
    {
        return buttonID;
    }

}
