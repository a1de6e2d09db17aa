/*
 * A non-floating toolbar holding one message label with an info icon and, on request, a new-window
 * button pushed to the right edge. Pressing the button notifies every registered
 * ButtonClickedListener with the ID "NewWindowButton".
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JToolBar;
import javax.swing.SwingConstants;

public class OutputStatusBar extends JToolBar {

    /**
     * Registered listeners; add and remove lock this bar, and notification reads a copy taken
     * under the same lock.
     */
    private Vector buttonClickedListeners = new Vector();

    public OutputStatusBar(String message, boolean showNewWindowButton) {
        setFloatable(false);
        add(Box.createHorizontalStrut(4));
        add(new JLabel(message, IconBank.info, SwingConstants.CENTER));
        if (showNewWindowButton) {
            final JButton newWindowButton = new JButton(IconBank.windows);
            add(Box.createHorizontalGlue());
            add(newWindowButton);
            add(Box.createHorizontalStrut(10));
            newWindowButton.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    notifyButtonClickedListeners("NewWindowButton");
                }

            });
        }
    }

    /**
     * Listeners run on a copy taken under the lock, so one can add or remove listeners while being
     * notified, and no lock is held while they run.
     */
    void notifyButtonClickedListeners(String buttonID) {
        ButtonClickedEvent event = new ButtonClickedEvent(this, buttonID);
        Vector tmpList;
        synchronized (this) {
            tmpList = (Vector) buttonClickedListeners.clone();
        }
        for (int i = 0; i < tmpList.size(); i++) {
            ((ButtonClickedListener) tmpList.elementAt(i)).buttonClicked(event);
        }
    }

    public synchronized void addButtonClickedListener(ButtonClickedListener l) {
        buttonClickedListeners.addElement(l);
    }

    public synchronized void removeButtonClickedListener(ButtonClickedListener l) {
        buttonClickedListeners.removeElement(l);
    }

}
