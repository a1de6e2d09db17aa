/*
 * Non-floating toolbar holding the lexicon's search input row: back, stop and forward buttons, the
 * InputComboBox for the expression, then paste, database-info, match and define buttons, in that
 * left-to-right order. Define and match search for the combo box's selected item, info sends the
 * DatabasesCommand resource string, and stop cancels the current search, all through the
 * SearchEngine of the SmartLexiconPlugin given to the constructor. The constructor seeds the combo
 * box from the saved preference text and sets the back/forward enabled state once from the
 * navigation history.
 */
import java.awt.Dimension;
import java.awt.event.ActionEvent;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JToolBar;

public class InputToolBar extends JToolBar{

  private JButton defineButton  = new JButton();
  private JButton matchButton = new JButton();
  private JButton stopButton = new JButton();
  private JButton pasteButton = new JButton();
  private JButton infoButton = new JButton();
  private BackwardButton backwardButton;
  private ForwardButton forwardButton;
  /**
   * Package-visible and assigned near the end of the constructor; the paste listener reads it only
   * when clicked, which is after construction has finished.
   */
  InputComboBox inputComboBox;
  private SmartLexiconPlugin lexicon;

  public InputToolBar(SmartLexiconPlugin lexicon) {
    this.lexicon = lexicon;
    setFloatable(false);
    setBorder(BorderFactory.createEtchedBorder());
    // Define and match ask for 80x25 but may shrink to 40x25 when the toolbar is narrow; the icon
    // buttons are fixed at 30x25.
    defineButton.setPreferredSize(new Dimension(80, 25));
    defineButton.setMinimumSize(new Dimension(40, 25));
    defineButton.setIcon(IconBank.rightArrow);
    defineButton.setText(Resources.getString("Define"));
    defineButton.setToolTipText(Resources.getString("DefineToolTip"));
    defineButton.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        defineButton_actionPerformed(e);
      }
    });
    matchButton.setPreferredSize(new Dimension(80, 25));
    matchButton.setMinimumSize(new Dimension(40, 25));
    matchButton.setIcon(IconBank.rightArrow);
    matchButton.setText(Resources.getString("Match"));
    matchButton.setToolTipText(Resources.getString("MatchToolTip"));
    matchButton.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        matchButton_actionPerformed(e);
      }
    });
    stopButton.setIcon(IconBank.stop);
    stopButton.setMinimumSize(new Dimension(30, 25));
    stopButton.setPreferredSize(new Dimension(30, 25));
    stopButton.setToolTipText(Resources.getString("StopToolTip"));
    stopButton.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        stopButton_actionPerformed(e);
      }
    });
    pasteButton.setIcon(IconBank.paste);
    pasteButton.setMinimumSize(new Dimension(30, 25));
    pasteButton.setPreferredSize(new Dimension(30, 25));    
    pasteButton.setToolTipText(Resources.getString("PasteToolTip"));
    pasteButton.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        // The paste button sets the combo box's selected item to the clipboard text, whereas the
        // popup's paste writes directly into the editor field.
        inputComboBox.setSelectedItem(Resources.getTextFromClipboard());
      }
    });    
    infoButton.setIcon(IconBank.database);
    infoButton.setMinimumSize(new Dimension(30, 25));
    infoButton.setPreferredSize(new Dimension(30, 25));
    infoButton.setToolTipText(Resources.getString("InfoToolTip"));
    infoButton.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        infoButton_actionPerformed(e);
      }
    });
    // The combo box is given an 80-pixel preferred and minimum width, so it does not collapse
    // below that when space is tight.
    inputComboBox = new InputComboBox(lexicon);
    inputComboBox.setPreferredSize(new Dimension(80, 25));
    inputComboBox.setMinimumSize(new Dimension(80, 25));
    // Restores the text saved in preferences so the field shows the last expression at startup.
    inputComboBox.setSelectedItem(lexicon.getPrefs().textFieldContent);
    forwardButton = new ForwardButton(lexicon.getSearchEngine());
    // Enabled states for forward and backward are taken from the navigation history only here, at
    // construction time.
    forwardButton.setEnabled(lexicon.getSearchEngine().getHistory().getNavigationHistory().hasNext());
    forwardButton.setMinimumSize(new Dimension(30, 25));
    forwardButton.setPreferredSize(new Dimension(30, 25));
    backwardButton = new BackwardButton(lexicon.getSearchEngine());
    backwardButton.setEnabled(lexicon.getSearchEngine().getHistory().getNavigationHistory().hasPrevious());
    backwardButton.setMinimumSize(new Dimension(30, 25));
    backwardButton.setPreferredSize(new Dimension(30, 25));
    // Adding order sets the visual order, placing navigation at the left and the search actions at
    // the right.
    add(backwardButton);
    add(stopButton);
    add(forwardButton);
    add(inputComboBox);
    add(pasteButton);
    add(infoButton);
    add(matchButton);
    add(defineButton);
  }
    
  // Define Button
  final void defineButton_actionPerformed(ActionEvent e) {
    // The selected item is cast to String, so the combo box must hold String items or null.
    lexicon.getSearchEngine().searchDefinitions((String)inputComboBox.getSelectedItem());
  }

  // Match Button
  final void matchButton_actionPerformed(ActionEvent e) {
    // Uses the same selected-item text as define, but asks the search engine for matches instead
    // of definitions.
    lexicon.getSearchEngine().searchMatches((String)inputComboBox.getSelectedItem());
  }

  // Info Button
  final void infoButton_actionPerformed(ActionEvent e) {
    // Info does not depend on the input text; it always queries with the DatabasesCommand resource
    // string.
    lexicon.getSearchEngine().searchInfo(Resources.getString("DatabasesCommand"));
  }

  // Stop Button
  final void stopButton_actionPerformed(ActionEvent e) {
    // Stop only calls cancelSearch on the search engine; it does not touch the input field or
    // history.
    lexicon.getSearchEngine().cancelSearch();
  }
  
}
