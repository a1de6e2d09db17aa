/*
 * Mouse listener giving a JEditorPane a context menu with back and forward navigation, copy, and
 * define, match and info searches on the selected text. The menu is built lazily on the first
 * press or release and then reused. Before each possible display, items are enabled from the
 * current selection and navigation history. Every action goes through the shared search engine or
 * the clipboard.
 */
import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JEditorPane;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

class EditorPanePopup extends MouseAdapter
{
	SearchEngine searchEngine;
	JEditorPane editorPane;
	private JPopupMenu popup;
	private JMenuItem copy;
	private JMenuItem define;
	private JMenuItem match;
	private JMenuItem info;
	private JMenuItem previous;
	private JMenuItem next;
	
	public EditorPanePopup(SearchEngine searchEngine, JEditorPane editorPane)
	{
		this.searchEngine = searchEngine;
		this.editorPane = editorPane;
	}
	
	/**
	 * Both press and release are handled because platforms differ on which event is the popup
	 * trigger; isPopupTrigger decides at the end.
	 */
	public void mousePressed(MouseEvent e) {maybeShowPopup(e);}
	public void mouseReleased(MouseEvent e) {maybeShowPopup(e);}
	
	private void maybeShowPopup(MouseEvent e)
	{
		// Built once on first use, so the constructor does no menu work and later calls only
		// refresh the enabled state.
		if(popup == null)
		{
			popup = new JPopupMenu();
			popup.setBackground(Color.white);
			
			copy = new JMenuItem(Resources.getString("CopyPopup"), IconBank.copy);
			copy.setBackground(Color.white);
			copy.addActionListener(
				new ActionListener()
				{
					public void actionPerformed(ActionEvent e)
					{
						Resources.setClipboard(editorPane.getSelectedText());
					}
				});
			
			define = new JMenuItem(Resources.getString("DefinePopup"), IconBank.rightArrow);
			define.setBackground(Color.white);
			define.addActionListener(
				new ActionListener()
				{
					public void actionPerformed(ActionEvent e)
					{
						searchEngine.search(editorPane.getSelectedText());
					}
				});
			
			match = new JMenuItem(Resources.getString("MatchPopup"), IconBank.rightArrow);
			match.setBackground(Color.white);
			match.addActionListener(
				new ActionListener()
				{
					public void actionPerformed(ActionEvent e)
					{
						searchEngine.searchMatches(editorPane.getSelectedText());
					}
				});
			
			info = new JMenuItem(Resources.getString("InfoPopup"), IconBank.database);
			info.setBackground(Color.white);
			info.addActionListener(
				new ActionListener()
				{
					public void actionPerformed(ActionEvent e)
					{
						// Info does not depend on the selection, so it is never disabled below.
						searchEngine.searchInfo(Resources.getString("DatabasesCommand"));
					}
				});
			
			previous = new JMenuItem(Resources.getString("PreviousPopup"), IconBank.leftGreenArrow);
			previous.setBackground(Color.white);
			previous.addActionListener(
				new ActionListener()
				{
					public void actionPerformed(ActionEvent e)
					{
						// The history is checked again at click time rather than trusting the
						// enabled state set when the menu opened.
						if(searchEngine.getHistory().getNavigationHistory().hasPrevious())
							searchEngine.search(searchEngine.getHistory().getNavigationHistory().previous());
					}
				});
			
			next = new JMenuItem(Resources.getString("NextPopup"), IconBank.rightGreenArrow);
			next.setBackground(Color.white);
			next.addActionListener(
				new ActionListener()
				{
					public void actionPerformed(ActionEvent e)
					{
						if(searchEngine.getHistory().getNavigationHistory().hasNext())
							searchEngine.search(searchEngine.getHistory().getNavigationHistory().next());
					}
				});
			
			popup.add(previous);
			popup.add(next);
			
			popup.addSeparator();
			
			popup.add(copy);
			
			popup.addSeparator();
			
			popup.add(define);
			popup.add(match);
			popup.add(info);
		}
		
		// A null selection means nothing is selected; copy, define and match all need selected
		// text, so they are disabled together.
		if(editorPane.getSelectedText() == null)
		{
			copy.setEnabled(false);
			define.setEnabled(false);
			match.setEnabled(false);
		}
		else
		{
			copy.setEnabled(true);
			define.setEnabled(true);
			match.setEnabled(true);
		}
		
		if(searchEngine.getHistory().getNavigationHistory().hasPrevious())
			previous.setEnabled(true);
		else
			previous.setEnabled(false);
		if(searchEngine.getHistory().getNavigationHistory().hasNext())
			next.setEnabled(true);
		else
			next.setEnabled(false);
		
		// Enabled states are refreshed on every press and release, but the menu appears only for
		// the event the platform marks as the popup trigger.
		if (e.isPopupTrigger())
			popup.show(e.getComponent(), e.getX(), e.getY());
	}
}
