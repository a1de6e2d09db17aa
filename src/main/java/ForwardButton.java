/*
 * Mirrors the backward button for the forward direction. It enables itself and sets a tooltip
 * naming the next history entry when the history reports a change, and a click searches for that
 * next entry.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;

public class ForwardButton extends JButton
{
	private SearchEngine searchEngine;

	// Konstruktory
	/**  Creates an forward button */
	public ForwardButton(SearchEngine searchEngine)
	{
		this.searchEngine = searchEngine;
		

		setIcon(IconBank.rightGreenArrow);

		searchEngine.getHistory().addHistoryChangedListener(new HistoryChangedListener()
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
		if (e.getHistory().getNavigationHistory().hasNext())
		{
			setEnabled(true);
            String expression = e.getHistory().getNavigationHistory().getNext();
            // The tooltip shows only the text before the first "__", so "tree__de" appears as
            // 'tree'; without "__" the whole entry is used.
            int index = expression.indexOf("__");
            if(index > -1)
                expression = expression.substring(0, index);
			
            setToolTipText(Resources.getString("ForwardToolTip")+" '"+expression+"'");
		}
		else
		{
			setEnabled(false);
			setToolTipText(null);
		}
	}
	
	
	public void this_actionPerformed(ActionEvent e)
	{
		// Guarded because a click can arrive when the history has no next entry left.
		if(searchEngine.getHistory().getNavigationHistory().hasNext())
			searchEngine.search(searchEngine.getHistory().getNavigationHistory().next());
	}
}
