/*
 * Tests the lexicon's search field against one shared, connected lexicon: Enter either searches
 * the text or runs a prefixed command such as match:, the drop-down keeps the searched texts
 * newest first and mirrors them into the prefs, and text moves between the field, the output page
 * and the system clipboard through the Paste button and right-click menus.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;
import java.awt.event.MouseEvent;
import java.util.Arrays;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JEditorPane;
import javax.swing.JTextField;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The search field: Enter, its drop-down of searched texts and the clipboard.
 */
public class InputComboBoxTest {

  private static SmartLexiconPlugin lexicon;

  @BeforeClass
  public static void startLexicon() throws Exception {
    lexicon = Host.connected();
  }

  @Test
  public void enterSearchesTheTextOrRunsTheTypedCommand() throws Exception {
    Host.enter("apple");
    Host.waitUntilShown(lexicon, "A round fruit");
    Host.enter("match:appel");
    Host.waitUntilShown(lexicon, "Matches for 'appel': fruit apple trees apple");
  }

  @Test
  public void theDropDownListsTheSearchesNewestFirstWithoutRepeats() throws Exception {
    // 26 searches exceed the drop-down's 25 entries, so w1 falls off; repeating w20 moves it to
    // the front without a second copy, giving w20, w26, w25 and so on down to w2.
    for (int i = 1; i <= 26; i++) {
      Host.enter("w" + i);
    }
    Host.enter("w20");
    InputComboBox field = Host.inputComboBox();
    assertEquals(25, field.getItemCount());
    assertEquals("w20", field.getItemAt(0));
    assertEquals("w26", field.getItemAt(1));
    assertEquals("w2", field.getItemAt(24));
    Object[] items = new Object[25];
    for (int i = 0; i < 25; i++) {
      items[i] = field.getItemAt(i);
    }
    assertEquals(Arrays.asList(items), lexicon.getPrefs().inputComboBoxHistory);
  }

  private static String clipboard() throws Exception {
    return (String) Toolkit.getDefaultToolkit().getSystemClipboard().getData(DataFlavor.stringFlavor);
  }

  /** A right click: opens the popup menu that the component has. */
  private static void rightClick(JComponent component) throws Exception {
    // The true argument marks the press as a popup trigger, which is what opens the menu; it is a
    // button 3 press at (5, 5) inside the component.
    Host.onEdt(() -> component.dispatchEvent(new MouseEvent(component, MouseEvent.MOUSE_PRESSED,
        System.currentTimeMillis(), MouseEvent.BUTTON3_DOWN_MASK, 5, 5, 1, true, MouseEvent.BUTTON3)));
  }

  @Test
  public void textMovesBetweenTheFieldThePageAndTheClipboard() throws Exception {
    Toolkit.getDefaultToolkit().getSystemClipboard().setContents(new StringSelection("pear"), null);
    Host.click(Host.find(Host.tab("Lexicon"), JButton.class, "Paste"));
    JTextField field = (JTextField) Host.inputComboBox().getEditor().getEditorComponent();
    assertEquals("pear", field.getText());
    field.setText("oak");
    rightClick(field);
    // Paste is enabled while the clipboard holds text, here pear.
    assertTrue(Host.menuItem("Paste").isEnabled());
    Host.click(Host.menuItem("Cut"));
    assertEquals("", field.getText());
    assertEquals("oak", clipboard());
    rightClick(field);
    // With the field emptied, Cut has nothing to take and is disabled.
    assertFalse(Host.menuItem("Cut").isEnabled());
    Host.click(Host.menuItem("Paste"));
    assertEquals("oak", field.getText());
    Host.enter("oak");
    Host.waitUntilShown(lexicon, "A tree with acorns.");
    JEditorPane page = Host.find(lexicon.getOutputPanel(), JEditorPane.class, null);
    // Selects from 20 characters before the end up to, but not including, the last character.
    Host.onEdt(() -> page.select(page.getDocument().getLength() - 20, page.getDocument().getLength() - 1));
    String selected = page.getSelectedText();
    rightClick(page);
    Host.click(Host.menuItem("Copy to Clipboard"));
    assertEquals(selected, clipboard());
    assertTrue(selected.contains("acorns"));
  }
}
