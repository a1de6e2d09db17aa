/*
 * Callback interface that receives ButtonClickedEvent notifications.
 */
import java.util.EventListener;

public interface ButtonClickedListener extends EventListener
{
    void buttonClicked(ButtonClickedEvent e);
}
