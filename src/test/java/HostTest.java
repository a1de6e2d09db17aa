/*
 * Each test starts the lexicon plug-in, alone or with the Preferences and About plug-ins, through
 * Host against the port of the test dictionary server that Dictd runs, then checks what shows on
 * screen and in the lexicon's prefs. Connecting finishes after the call that starts it, so results
 * are awaited with Host.waitUntilShown or Host.waitFor rather than read at once. All tests share
 * the server; a test that stops it starts it again in a finally block, so later tests still find
 * it running.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import info.jdictionary.JDictionary;

import java.awt.Color;
import java.awt.Container;
import java.io.File;
import java.io.IOException;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.stream.Stream;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JSplitPane;
import javax.swing.JTextField;

import org.junit.Test;

/**
 * The plug-ins as the stand-in host starts, shows and stops them.
 */
public class HostTest {

  /**
   * Binding to port 0 lets the system pick a free port, and the socket closes on return, leaving a
   * port that nothing listens on, so a connection to it is refused.
   */
  private static int closedPort() throws Exception {
    try (ServerSocket socket = new ServerSocket(0)) {
      return socket.getLocalPort();
    }
  }

  @Test
  public void startsThePluginsInTabsAndConnects() throws Exception {
    SmartLexiconPlugin lexicon = Host.start(Dictd.port(), "SmartLexiconPlugin", "PreferencesPlugin", "AboutPlugin");
    Host.waitUntilShown(lexicon, "Connected to 127.0.0.1\nServer Info");
    assertTrue(Host.text(Host.tab("Preferences")).contains("Apply Changes"));
    // With no label given, Host.find returns a JLabel of the About tab, and its icon must be 300
    // pixels wide.
    ImageIcon header = (ImageIcon) Host.find(Host.tab("About"), JLabel.class, null).getIcon();
    assertEquals(300, header.getIconWidth());
  }

  @Test
  public void anUnreachableServerOffersToReconnect() throws Exception {
    // The port is read before the server stops, so the lexicon is started against the address the
    // server comes back on.
    int port = Dictd.port();
    Dictd.stop();
    SmartLexiconPlugin lexicon;
    try {
      lexicon = Host.start(port, "SmartLexiconPlugin");
      Host.waitUntilShown(lexicon, "Unable to Connect to 127.0.0.1:" + port + "\nProxy Settings\nReconnect");
    } finally {
      // A failed wait still restarts the server here, and the Reconnect click below then finds it
      // running.
      Dictd.start();
    }
    Host.click(Host.find(lexicon.getOutputPanel(), JButton.class, "Reconnect"));
    Host.waitUntilShown(lexicon, "Connected to 127.0.0.1");
  }

  @Test
  public void applyConnectsTheLexiconToTheServerAndPortEntered() throws Exception {
    // closedPort makes the first connection fail, so a later connection can only come from the
    // values applied in Preferences.
    SmartLexiconPlugin lexicon = Host.start(closedPort(), "SmartLexiconPlugin", "PreferencesPlugin");
    Host.waitUntilShown(lexicon, "Unable to Connect");
    Container preferences = Host.tab("Preferences");
    int port = Dictd.port();
    Host.onEdt(() -> {
      // The leading space checks that Apply still reads the number when blanks surround it.
      port(preferences).setText(" " + port);
    });
    Host.click(Host.find(preferences, JButton.class, "Apply Changes"));
    Host.waitUntilShown(lexicon, "Connected to 127.0.0.1");
    assertEquals(Dictd.port(), lexicon.getPrefs().preferredPort);
    assertEquals(Integer.valueOf(Dictd.port()), lexicon.getPrefs().servers.get("127.0.0.1"));
  }

  /** The port field, in the row below the server's. */
  private static JTextField port(Container preferences) {
    // The combo box sits in the server row; the container holding that row has the port row as its
    // child at index 1, where the port field is.
    Container server = Host.find(preferences, JComboBox.class, null).getParent();
    return Host.find((Container) server.getParent().getComponent(1), JTextField.class, null);
  }

  @Test
  public void applyRefusesABadPortAndTakesTheDefaultForAnEmptyOne() throws Exception {
    SmartLexiconPlugin lexicon = Host.start(Dictd.port(), "SmartLexiconPlugin", "PreferencesPlugin");
    Container preferences = Host.tab("Preferences");
    JTextField port = port(preferences);
    JButton apply = Host.find(preferences, JButton.class, "Apply Changes");
    Host.onEdt(() -> port.setText("abc"));
    Host.click(apply);
    // A port that is not a number turns the field orange, and the preferred port below stays as it
    // was.
    Host.waitFor(() -> Color.orange.equals(port.getBackground()));
    assertEquals(Dictd.port(), lexicon.getPrefs().preferredPort);
    Host.onEdt(() -> port.setText(""));
    Host.click(apply);
    // An empty field is filled with the default port 2628, which also goes into the prefs.
    assertEquals("2628", port.getText());
    assertEquals(2628, lexicon.getPrefs().preferredPort);
  }

  @Test
  public void resetBringsBackTheDefaultsAndCancelTheLastAppliedList() throws Exception {
    SmartLexiconPlugin lexicon = Host.start(Dictd.port(), "SmartLexiconPlugin", "PreferencesPlugin");
    Container preferences = Host.tab("Preferences");
    JComboBox server = Host.find(preferences, JComboBox.class, null);
    Host.click(Host.find(preferences, JButton.class, "Reset to Defaults"));
    assertEquals("dict.org", server.getSelectedItem());
    assertEquals("2628", port(preferences).getText());
    assertEquals("dict.org", lexicon.getPrefs().preferredServerName);
    Host.onEdt(() -> {
      server.addItem("localhost");
      server.setSelectedItem("localhost");
      port(preferences).setText("7");
    });
    Host.click(Host.find(preferences, JButton.class, "Cancel Changes"));
    // Cancel drops the added item and the typed port, bringing back the list last applied by
    // Reset, which holds only dict.org.
    assertEquals(1, server.getItemCount());
    assertEquals("dict.org", server.getSelectedItem());
    assertEquals("2628", port(preferences).getText());
  }

  /** Whether this process still has the file open (Linux: /proc/self/fd). */
  private static boolean heldOpen(File file) throws Exception {
    // toRealPath resolves links, so the path can equal the targets that the descriptor links point
    // at.
    Path path = file.toPath().toRealPath();
    try (Stream<Path> descriptors = Files.list(Paths.get("/proc/self/fd"))) {
      return descriptors.anyMatch(descriptor -> {
        try {
          return Files.readSymbolicLink(descriptor).equals(path);
        } catch (IOException e) {
          // A descriptor closed after the listing was taken cannot be read and counts as not
          // matching.
          return false;
        }
      });
    }
  }

  @Test
  public void stopKeepsThePrefsForTheNextStart() throws Exception {
    Host.connected();
    Host.enter("apple");
    // Setting the editor's text without Enter leaves kiwi unsearched, so the restart must restore
    // the typed text apart from the history.
    Host.onEdt(() -> Host.inputComboBox().getEditor().setItem("kiwi"));
    SmartLexiconPlugin.getLexicon().stop();
    assertTrue(Host.prefsFile().exists());
    // The prefs file must be written and closed by the time stop returns.
    assertFalse(heldOpen(Host.prefsFile()));
    JDictionary.main(new String[] {"SmartLexiconPlugin"});
    SmartLexiconPlugin next = SmartLexiconPlugin.getLexicon();
    Host.waitUntilShown(next, "Connected to 127.0.0.1");
    assertEquals(Dictd.port(), next.getPrefs().preferredPort);
    assertEquals("kiwi", Host.inputComboBox().getEditor().getItem());
    assertEquals("apple", Host.inputComboBox().getItemAt(0));
  }

  @Test
  public void theTreeKeepsItsWidthWhenTheWindowIsResized() throws Exception {
    SmartLexiconPlugin lexicon = Host.connected();
    JSplitPane splitPane = Host.find(Host.tab("Lexicon"), JSplitPane.class, null);
    // Moving the divider to 250 pixels from the right edge makes the right side 250 wide, which
    // the prefs then record.
    Host.onEdt(() -> splitPane.setDividerLocation(splitPane.getWidth() - 250));
    Host.waitFor(() -> lexicon.getPrefs().splitPaneRightSideWidth == 250);
    int treeWidth = lexicon.getTreePanel().getWidth();
    Host.onEdt(() -> Host.frame().setSize(1000, 600));
    // After the window grows to 1000 wide, the split pane widens while the tree panel keeps its
    // width, so the added space goes to the other side.
    Host.waitFor(() -> splitPane.getWidth() > 900 && lexicon.getTreePanel().getWidth() == treeWidth);
  }
}
