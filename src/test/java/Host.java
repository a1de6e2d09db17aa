import static org.junit.Assert.fail;

import info.jdictionary.JDictionary;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.Callable;

import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.event.HyperlinkEvent;
import javax.swing.text.html.HTML;
import javax.swing.text.html.HTMLDocument;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

/**
 * Runs the plug-ins in the stand-in host as a user does, the lexicon's prefs pointed at
 * 127.0.0.1, and reads what the window shows.
 */
public class Host {

  static {
    // The host keeps the plug-ins' files in the user's folder: the tests have a folder of their own.
    try {
      System.setProperty("user.home", Files.createTempDirectory("home").toString());
    } catch (Exception e) {
      throw new IllegalStateException(e);
    }
  }

  public static File prefsFile() {
    return new File(JDictionary.getSavedDir() + JDictionary.getFileSeparator() + "Lexicon_SavedPrefs.obj");
  }

  /** Starts the host with the plug-ins named, the lexicon's server set to 127.0.0.1:port. */
  public static SmartLexiconPlugin start(int port, String... plugins) throws Exception {
    prefsFile().delete();
    Prefs prefs = Prefs.loadPrefs(prefsFile().getPath());
    prefs.preferredServerName = "127.0.0.1";
    prefs.preferredPort = port;
    prefs.servers.clear();
    prefs.servers.put("127.0.0.1", Integer.valueOf(port));
    Prefs.savePrefs(prefs, prefsFile().getPath());
    JDictionary.main(plugins);
    return SmartLexiconPlugin.getLexicon();
  }

  /** Starts the lexicon against the tests' dictd and waits until it is connected. */
  public static SmartLexiconPlugin connected() throws Exception {
    SmartLexiconPlugin lexicon = start(Dictd.port(), "SmartLexiconPlugin");
    waitUntilShown(lexicon, "Connected to 127.0.0.1");
    return lexicon;
  }

  /** The panel of the newest window's tab with this title. */
  public static Container tab(String title) {
    JTabbedPane tabs = find(frame(), JTabbedPane.class, null);
    return (Container) tabs.getComponentAt(tabs.indexOfTab(title));
  }

  /** The newest window of the host. */
  public static JFrame frame() {
    JFrame frame = null;
    for (Frame each : Frame.getFrames()) {
      if (each instanceof JFrame) {
        frame = (JFrame) each;
      }
    }
    return frame;
  }

  /** The search field of the newest lexicon. */
  public static InputComboBox inputComboBox() {
    return find(tab("Lexicon"), InputComboBox.class, null);
  }

  /** Types the text into the search field and presses Enter, which fires the field's action. */
  public static void enter(String text) throws Exception {
    onEdt(() -> {
      JTextField field = (JTextField) inputComboBox().getEditor().getEditorComponent();
      field.setText(text);
      field.postActionEvent();
    });
  }

  /** The first component of the type whose text or tool tip holds the text (any, for null). */
  public static <T extends Component> T find(Container container, Class<T> type, String text) {
    for (Component component : container.getComponents()) {
      if (type.isInstance(component) && (text == null || text(component).contains(text)
          || text.equals(((JComponent) component).getToolTipText()))) {
        return type.cast(component);
      }
      if (component instanceof Container) {
        T found = find((Container) component, type, text);
        if (found != null) {
          return found;
        }
      }
    }
    return null;
  }

  /** A menu item of the popup menu that is open. */
  public static AbstractButton menuItem(String text) {
    for (Window window : Window.getWindows()) {
      AbstractButton item = find(window, javax.swing.JMenuItem.class, text);
      if (item != null && item.isShowing()) {
        return item;
      }
    }
    throw new AssertionError("no menu item " + text);
  }

  /** The texts of the labels, buttons and pages in the component, one a line. */
  public static String text(Component component) {
    StringBuilder text = new StringBuilder();
    if (component instanceof JLabel) {
      text.append(((JLabel) component).getText()).append('\n');
    } else if (component instanceof AbstractButton) {
      text.append(((AbstractButton) component).getText()).append('\n');
    } else if (component instanceof JEditorPane) {
      try {
        JEditorPane pane = (JEditorPane) component;
        String page = pane.getDocument().getText(0, pane.getDocument().getLength());
        text.append(page.replaceAll("[\\s\u00a0]+", " ").trim()).append('\n');
      } catch (Exception e) {
        throw new IllegalStateException(e);
      }
    } else if (component instanceof Container) {
      for (Component child : ((Container) component).getComponents()) {
        text.append(text(child));
      }
    }
    return text.toString();
  }

  public static String shown(final SmartLexiconPlugin lexicon) throws Exception {
    final String[] text = new String[1];
    onEdt(() -> text[0] = text(lexicon.getOutputPanel()));
    return text[0];
  }

  /** Empties the output panel, so that what a search shows next can be waited for. */
  public static void clear(SmartLexiconPlugin lexicon) throws Exception {
    onEdt(() -> lexicon.getOutputPanel().showOutputPanelAndWait(new JLabel()));
  }

  /** Selects the node at the path of child indexes from the root. */
  public static void select(JTree tree, int... path) throws Exception {
    onEdt(() -> {
      TreeNode node = (TreeNode) tree.getModel().getRoot();
      for (int index : path) {
        node = node.getChildAt(index);
      }
      tree.setSelectionPath(new TreePath(((DefaultMutableTreeNode) node).getPath()));
    });
  }

  /** The results tree as root[child[...], ...]. */
  public static String tree(SmartLexiconPlugin lexicon) throws Exception {
    final String[] text = new String[1];
    onEdt(() -> text[0] = tree((TreeNode) lexicon.getTreePanel().tree.getModel().getRoot()));
    return text[0];
  }

  private static String tree(TreeNode node) {
    StringBuilder text = new StringBuilder(String.valueOf(node));
    for (int i = 0; i < node.getChildCount(); i++) {
      text.append(i == 0 ? "[" : ", ").append(tree(node.getChildAt(i)));
    }
    return node.getChildCount() > 0 ? text.append("]").toString() : text.toString();
  }

  public static void waitUntilShown(SmartLexiconPlugin lexicon, String text) throws Exception {
    if (!poll(() -> shown(lexicon).contains(text))) {
      fail("not shown: " + text + "\nshown:\n" + shown(lexicon));
    }
  }

  public static void waitFor(Callable<Boolean> condition) throws Exception {
    if (!poll(condition)) {
      fail("still not so after 10 s");
    }
  }

  private static boolean poll(Callable<Boolean> condition) throws Exception {
    for (int i = 0; i < 200; i++) {
      onEdt(() -> { });
      if (condition.call()) {
        return true;
      }
      Thread.sleep(50);
    }
    return false;
  }

  /** Clicks the link with this text on the page shown. */
  public static void clickLink(SmartLexiconPlugin lexicon, String text) throws Exception {
    onEdt(() -> {
      JEditorPane pane = find(lexicon.getOutputPanel(), JEditorPane.class, null);
      HTMLDocument document = (HTMLDocument) pane.getDocument();
      for (HTMLDocument.Iterator link = document.getIterator(HTML.Tag.A); link.isValid(); link.next()) {
        try {
          String href = (String) link.getAttributes().getAttribute(HTML.Attribute.HREF);
          if (href != null && document.getText(link.getStartOffset(), link.getEndOffset() - link.getStartOffset()).equals(text)) {
            pane.fireHyperlinkUpdate(new HyperlinkEvent(pane, HyperlinkEvent.EventType.ACTIVATED, null, href));
            return;
          }
        } catch (Exception e) {
          throw new IllegalStateException(e);
        }
      }
      throw new AssertionError("no link " + text);
    });
  }

  public static void onEdt(Runnable runnable) throws Exception {
    SwingUtilities.invokeAndWait(runnable);
  }

  public static void click(AbstractButton button) throws Exception {
    onEdt(button::doClick);
  }
}
