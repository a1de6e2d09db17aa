/*
 * Tests searches in one shared lexicon connected to the test dictionary server, whose fruit and
 * trees databases hold the words used here. Definitions are asked for as a user does, by putting
 * the word in the search field and clicking Define, while commands such as match: with a strategy
 * after the double underscore go straight to the search engine. Results are awaited on the shown
 * page, through links, the result tree, Stop, the caches and a reconnect.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Component;

import javax.swing.JButton;
import javax.swing.JEditorPane;
import javax.swing.JTree;
import javax.swing.SwingUtilities;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Searches in the lexicon as the stand-in host starts it, against the tests' dictd.
 */
public class SearchTest {

  private static SmartLexiconPlugin lexicon;

  @BeforeClass
  public static void startLexicon() throws Exception {
    lexicon = Host.connected();
  }

  private static void define(String word) throws Exception {
    // Clearing first keeps the waits from matching the page of an earlier search.
    Host.clear(lexicon);
    Host.onEdt(() -> Host.inputComboBox().setSelectedItem(word));
    Host.click(Host.find(Host.tab("Lexicon"), JButton.class, "Define"));
  }

  private static void search(String text) throws Exception {
    Host.clear(lexicon);
    lexicon.getSearchEngine().search(text);
  }

  @Test
  public void defineShowsEveryDefinitionUnderItsDatabase() throws Exception {
    define("apple");
    Host.waitUntilShown(lexicon, "2 Definitions were found");
    String shown = Host.shown(lexicon);
    // The page is passed as the message, so a failure shows what was displayed.
    assertTrue(shown, shown.startsWith("Fruit of all kinds apple A round fruit of the apple tree, red or green. "
        + "Trees apple A tree of the rose family, grown for its fruit.\n"));
    assertEquals("Definitions[fruit[apple], trees[apple]]", Host.tree(lexicon));
    define("quince");
    Host.waitUntilShown(lexicon, "Fruit of all kinds quince A hard yellow fruit, eaten cooked.");
    // A braced reference that ends with its line: the page is built all the same.
    assertTrue(Host.shown(lexicon).contains("eaten cooked. Kin to the pear ."));
  }

  @Test
  public void aWordWithoutDefinitionsShowsItsMatchesOrThatThereIsNone() throws Exception {
    define("appel");
    Host.waitUntilShown(lexicon, "No definition found for 'appel', perhaps you mean: fruit apple trees apple Would");
    define("kiwi");
    Host.waitUntilShown(lexicon, "No definition found for 'kiwi' Would");
    assertFalse(Host.shown(lexicon).contains("perhaps"));
  }

  @Test
  public void aMatchSearchShowsTheMatchesAndTheStrategies() throws Exception {
    search("match:app__prefix");
    Host.waitUntilShown(lexicon, "Matches for 'app': fruit apple, apple tree trees apple Would");
    assertTrue(Host.shown(lexicon).contains("Match prefixes Currently Selected Match prefixes (skip, count)"));
    // The link for another strategy runs the match again with it; app is no headword, so the exact
    // strategy finds nothing.
    Host.clickLink(lexicon, "Match headwords exactly");
    Host.waitUntilShown(lexicon, "No matches were found for 'app'");
  }

  @Test
  public void linksSearchTheWordsTheyName() throws Exception {
    define("apple");
    Host.waitUntilShown(lexicon, "A round fruit");
    Host.clickLink(lexicon, "apple tree");
    Host.waitUntilShown(lexicon, "The tree that bears apples; see also pear.");
    search("match:oa__prefix");
    Host.waitUntilShown(lexicon, "Matches for 'oa':");
    Host.clickLink(lexicon, "oak");
    Host.waitUntilShown(lexicon, "A tree with acorns.");
  }

  @Test
  public void selectingInTheTreeScrollsToTheDefinitionOrSearchesTheMatch() throws Exception {
    // A short window makes the page scroll, so moving between definitions changes the visible
    // part; the size is restored at the end.
    Host.onEdt(() -> Host.frame().setSize(800, 330));
    define("apple");
    Host.waitUntilShown(lexicon, "2 Definitions were found");
    JTree tree = lexicon.getTreePanel().tree;
    JEditorPane page = Host.find(lexicon.getOutputPanel(), JEditorPane.class, null);
    // Path 1, 0 is apple under trees, the second definition, so the page scrolls down to it; row 0
    // then scrolls back up.
    Host.select(tree, 1, 0);
    Host.waitFor(() -> page.getVisibleRect().y > 0);
    int trees = page.getVisibleRect().y;
    Host.select(tree, 0);
    Host.waitFor(() -> page.getVisibleRect().y < trees);
    search("match:app__prefix");
    Host.waitUntilShown(lexicon, "3 Matches were found");
    assertEquals("Matches[fruit[apple, apple tree], trees[apple]]", Host.tree(lexicon));
    // In a match tree, selecting apple tree under fruit searches its definition rather than
    // scrolling.
    Host.select(tree, 0, 1);
    Host.waitUntilShown(lexicon, "The tree that bears apples");
    Host.onEdt(() -> Host.frame().setSize(800, 600));
  }

  /** What a test does on the search's own thread as a definitions search starts. */
  private interface Step {
    void run(SearchStartedEvent e) throws Exception;
  }

  /**
   * Listener methods cannot throw checked exceptions, so any from the step is wrapped in an
   * IllegalStateException.
   */
  private static SearchStartedListener whenDefining(Step step) {
    return new SearchStartedListener() {
      public void searchForDefinitionsStarted(SearchStartedEvent e) {
        try {
          step.run(e);
        } catch (Exception x) {
          throw new IllegalStateException(x);
        }
      }
      public void searchForMatchesStarted(SearchStartedEvent e) { }
      public void searchForInfoStarted(SearchStartedEvent e) { }
    };
  }

  @Test
  public void stopCancelsTheSearchUnderWay() throws Exception {
    SearchStartedListener stop = whenDefining(e -> Host.click(Host.find(Host.tab("Lexicon"), JButton.class, "Stop")));
    lexicon.getSearchEngine().addSearchStartedListener(stop);
    define("pear");
    Host.waitUntilShown(lexicon, "Cancelled");
    lexicon.getSearchEngine().removeSearchStartedListener(stop);
    // The pause gives a late result of the stopped search time to appear, which would add to the
    // Cancelled page.
    Thread.sleep(500);
    assertEquals("Cancelled\n", Host.shown(lexicon));

    // A search started at once after Stop is not replaced by the stopped one's result.
    Thread[] stopped = new Thread[1];
    SearchStartedListener stopAndDefineOak = whenDefining(e -> {
      // The oak search started below reaches this listener too, so only the pear search stops
      // itself and starts oak, all on the pear search's thread.
      if (e.getExpression().equals("pear")) {
        stopped[0] = Thread.currentThread();
        Host.click(Host.find(Host.tab("Lexicon"), JButton.class, "Stop"));
        define("oak");
        Host.waitUntilShown(lexicon, "A tree with acorns.");
      }
    });
    lexicon.getSearchEngine().addSearchStartedListener(stopAndDefineOak);
    define("pear");
    Host.waitFor(() -> stopped[0] != null);
    // Joining waits until the stopped pear search has ended, so any result it still delivers is on
    // the page before the check below.
    stopped[0].join();
    lexicon.getSearchEngine().removeSearchStartedListener(stopAndDefineOak);
    Host.waitUntilShown(lexicon, "A tree with acorns.");
    assertFalse(Host.shown(lexicon).contains("A sweet fruit"));
  }

  @Test
  public void aRepeatedSearchIsAnsweredFromTheCaches() throws Exception {
    search("match:o__prefix");
    Host.waitUntilShown(lexicon, "Matches for 'o': trees oak Would");
    define("oak");
    Host.waitUntilShown(lexicon, "A tree with acorns.");
    Component first = lexicon.getOutputPanel().getComponent(0);
    // With the server stopped, the repeats below can only be answered from the caches; OAK in
    // capitals still finds the cached oak.
    Dictd.stop();
    try {
      search("match:o__prefix");
      Host.waitUntilShown(lexicon, "Matches for 'o': trees oak Would");
      define("OAK");
      Host.waitUntilShown(lexicon, "A tree with acorns.");
      // The earlier page component is still in place, the same as or inside the one now shown, so
      // the cached page is reused rather than rebuilt.
      assertTrue(SwingUtilities.isDescendingFrom(first, lexicon.getOutputPanel().getComponent(0)));
    } finally {
      Dictd.start();
    }
  }

  @Test
  public void aSearchCutOffByTheServerReconnectsAndRunsAgain() throws Exception {
    define("pear");
    Host.waitUntilShown(lexicon, "A sweet fruit");
    // Restarting the server cuts the lexicon's connection; the next define must reconnect and run
    // again.
    Dictd.stop();
    Dictd.start();
    define("apple tree");
    Host.waitUntilShown(lexicon, "The tree that bears apples");
  }
}
