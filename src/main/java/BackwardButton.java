/*
 * A button that steps back through the search engine's navigation history. It listens for history
 * changes to enable itself and to set a tooltip naming the previous entry, and a click runs a
 * search for that entry. Its enabled state therefore follows the history's events, not its own
 * clicks.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;

public class BackwardButton extends JButton
{
	private SearchEngine searchEngine;

	// Konstruktory
	/**  Creates an backward button */
    public BackwardButton(SearchEngine searchEngine)
    {
        this.searchEngine = searchEngine;

        setIcon(IconBank.leftGreenArrow);

        searchEngine.getHistory ().addHistoryChangedListener(new HistoryChangedListener()
        {
            public void historyChanged(HistoryChangedEvent e)
            {
                searchEngine_historyChanged(e);
            }
        });

		addActionListener(new ActionListener()
		{
            public void actionPerformed(ActionEvent e)
			{
				this_actionPerformed(e);
			}
		});
	}
	
	// Metody obsługi zdarzeń

	public void searchEngine_historyChanged(HistoryChangedEvent e)
	{
		if (e.getHistory().getNavigationHistory().hasPrevious())
		{
			setEnabled(true);
            String expression = e.getHistory().getNavigationHistory().getPrevious();
            // Only the part before the first "__" is shown, so "house__en" becomes "house"; an
            // entry without "__" is shown whole.
            int index = expression.indexOf("__");
            if(index > -1)
                expression = expression.substring(0, index);
			
            setToolTipText(Resources.getString("BackToolTip")+" '"+ expression+"'");
		}
		else
		{
			setEnabled(false);
			setToolTipText(null);
		}
	}
	
	
	public void this_actionPerformed(ActionEvent e)
	{
		if(searchEngine.getHistory().getNavigationHistory().hasPrevious())
			searchEngine.search(searchEngine.getHistory().getNavigationHistory().previous());
	}
	
}
