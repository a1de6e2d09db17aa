import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JTextField;
import javax.swing.plaf.basic.BasicComboBoxEditor;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * The search field. Enter searches the typed text; the drop-down lists the texts searched from
 * the field, newest first, kept in the prefs with the field's text.
 */
public class InputComboBox extends JComboBox {

  private SmartLexiconPlugin lexicon;
  private int historySize = new Integer(Resources.getString("InputComboBoxHistorySize")).intValue();
  private JTextField textField;

  public InputComboBox(SmartLexiconPlugin lexicon) {
    this.lexicon = lexicon;
    if (lexicon.getPrefs().inputComboBoxHistory == null) {
      lexicon.getPrefs().inputComboBoxHistory = new ArrayList();
    }
    setModel(new DefaultComboBoxModel(lexicon.getPrefs().inputComboBoxHistory.toArray()));
    setEditable(true);
    // An editor of its own stays when the look and feel is installed again (the toolbar's
    // rollover setting does that); the look and feel's own editor would be replaced.
    setEditor(new BasicComboBoxEditor());
    textField = (JTextField) getEditor().getEditorComponent();
    textField.addMouseListener(new InputComboBoxPopup(lexicon.getSearchEngine(), this));
    // The field's own action is Enter; the combo box also fires when the field loses focus.
    textField.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        textField_actionPerformed(e);
      }
    });
    textField.getDocument().addDocumentListener(new DocumentListener() {
      public void insertUpdate(DocumentEvent e) {
        textField_textChanged();
      }
      public void removeUpdate(DocumentEvent e) {
        textField_textChanged();
      }
      public void changedUpdate(DocumentEvent e) {
      }
    });
  }

  /**
   * The searched text goes to the top of the list, without repeats, and the oldest entries past
   * InputComboBoxHistorySize are dropped.
   */
  final void textField_actionPerformed(ActionEvent e) {
    String text = textField.getText();
    if (text.trim().length() == 0) {
      return;
    }
    ArrayList history = lexicon.getPrefs().inputComboBoxHistory;
    history.remove(text);
    history.add(0, text);
    while (history.size() > historySize) {
      history.remove(historySize);
    }
    setModel(new DefaultComboBoxModel(history.toArray()));
    lexicon.getSearchEngine().search(text);
  }

  final void textField_textChanged() {
    lexicon.getPrefs().textFieldContent = textField.getText();
  }
}
