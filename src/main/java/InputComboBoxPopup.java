/*
 * Right-click menu for an editable combo box's text editor, offering clipboard actions on that
 * text plus define, match and database-info searches sent to a SearchEngine. Attach it as a mouse
 * listener: both press and release go through maybeShowPopup. That method builds the menu once on
 * first use, and on every event refreshes which items are enabled before showing the menu when the
 * event is the platform's popup trigger. Every text action casts the combo box editor component to
 * JTextField, so the combo box must use a text-field editor.
 */
import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JComboBox;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTextField;

// Popup for InputComboBox component
class InputComboBoxPopup extends MouseAdapter {

  SearchEngine searchEngine;
  JComboBox comboBox;
  /**
   * Stays null until the first mouse press or release, so the menu and its items are created
   * lazily in maybeShowPopup.
   */
  private JPopupMenu popup;
  private JMenuItem copy, cut, clear, paste, define, match, info;

  public InputComboBoxPopup(SearchEngine searchEngine, JComboBox comboBox) {
    this.searchEngine = searchEngine;
    this.comboBox = comboBox;
  }
  
  /**
   * Both press and release are routed here because platforms differ on which of the two events
   * reports isPopupTrigger.
   */
  public void mousePressed(MouseEvent e) {
    maybeShowPopup(e);
  }

  public void mouseReleased(MouseEvent e) {
    maybeShowPopup(e);
  }

  /**
   * Runs on every press and release, but only shows the menu when the event is the popup trigger;
   * the enable refresh below still runs on ordinary clicks.
   */
  private void maybeShowPopup(MouseEvent e) {
    if (popup == null) {
      popup = new JPopupMenu();
      popup.setBackground(Color.white);
      copy = new JMenuItem(Resources.getString("CopyShortPopup"));
      copy.setBackground(Color.white);
      copy.addActionListener(new java.awt.event.ActionListener() { 
        public void actionPerformed(ActionEvent e) { 
          Resources.setClipboard(((JTextField)comboBox.getEditor().getEditorComponent()).getText());
        }
      });
      cut = new JMenuItem(Resources.getString("CutShortPopup"));
      cut.setBackground(Color.white);
      cut.addActionListener(new java.awt.event.ActionListener() { 
        public void actionPerformed(ActionEvent e) { 
          // Cut copies the whole editor text, not a selection, to the clipboard and then empties
          // the field.
          Resources.setClipboard(((JTextField)comboBox.getEditor().getEditorComponent()).getText());
          ((JTextField)comboBox.getEditor().getEditorComponent()).setText(new String());
        }
      });
      paste = new JMenuItem(Resources.getString("PasteShortPopup"));
      paste.setBackground(Color.white);
      paste.addActionListener(new java.awt.event.ActionListener() { 
        // Paste replaces the entire editor text with the clipboard text rather than inserting it
        // at the caret.
        public void actionPerformed(ActionEvent e) { 
          ((JTextField)comboBox.getEditor().getEditorComponent()).setText(Resources.getTextFromClipboard());
        }
      });
      clear = new JMenuItem(Resources.getString("ClearShortPopup"));
      clear.setBackground(Color.white);
      clear.addActionListener(new java.awt.event.ActionListener() { 
        public void actionPerformed(ActionEvent e) { 
          ((JTextField)comboBox.getEditor().getEditorComponent()).setText(new String());
        }
      });
      define = new JMenuItem(Resources.getString("DefineShortPopup"));
      define.setBackground(Color.white);
      define.addActionListener(new java.awt.event.ActionListener() { 
        public void actionPerformed(ActionEvent e) { 
          searchEngine.searchDefinitions(((JTextField)comboBox.getEditor().getEditorComponent()).getText());
        }
      });
      match = new JMenuItem(Resources.getString("MatchShortPopup"));
      match.setBackground(Color.white);
      match.addActionListener(new java.awt.event.ActionListener() { 
        public void actionPerformed(ActionEvent e) { 
          searchEngine.searchMatches(((JTextField)comboBox.getEditor().getEditorComponent()).getText());
        }
      });
      info = new JMenuItem(Resources.getString("InfoShortPopup"));
      info.setBackground(Color.white);
      info.addActionListener(new java.awt.event.ActionListener() { 
        public void actionPerformed(ActionEvent e) { 
          // Database info ignores the typed text and always sends the DatabasesCommand resource
          // string as the query.
          searchEngine.searchInfo(Resources.getString("DatabasesCommand"));
        }
      });
      // Menu order is cut, copy, paste, clear, then define and match, then info, with separators
      // between the groups.
      popup.add(cut);
      popup.add(copy);
      popup.add(paste);
      popup.add(clear);
      popup.addSeparator();
      popup.add(define);
      popup.add(match);
      popup.addSeparator();
      popup.add(info);        
    }
    // Items that act on the current text are enabled only when the editor holds at least one
    // character; an empty field disables cut, copy, clear, define and match.
    if (((JTextField)comboBox.getEditor().getEditorComponent()).getText() != null
        && ((JTextField)comboBox.getEditor().getEditorComponent()).getText().length() >= 1) {
      cut.setEnabled(true);
      copy.setEnabled(true);
      clear.setEnabled(true);
      define.setEnabled(true);
      match.setEnabled(true);
    } else {
      cut.setEnabled(false);
      copy.setEnabled(false);
      clear.setEnabled(false);
      define.setEnabled(false);
      match.setEnabled(false);
    }
    // Paste is enabled only when the clipboard currently yields non-empty text; info stays enabled
    // at all times.
    if (Resources.getTextFromClipboard() != null
        && Resources.getTextFromClipboard().length() > 0) {
      paste.setEnabled(true);
    } else {
      paste.setEnabled(false);
    }
    if (e.isPopupTrigger()) {
      popup.show(e.getComponent(), e.getX(), e.getY());
    }
  }
}
