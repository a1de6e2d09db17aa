/*
 * Tests of server and database info, run against one lexicon connected once before all tests and
 * shared by them; the test server offers the fruit and trees databases.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.swing.JButton;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Info about the server and its databases.
 */
public class InfoTest {

  private static SmartLexiconPlugin lexicon;

  @BeforeClass
  public static void startLexicon() throws Exception {
    lexicon = Host.connected();
  }

  @Test
  public void infoShowsTheServersInfoAndListsItsDatabases() throws Exception {
    // Clearing first keeps the wait below from matching a page left by another test.
    Host.clear(lexicon);
    Host.click(Host.find(Host.tab("Lexicon"), JButton.class, "Info about the currently available databases"));
    Host.waitUntilShown(lexicon, "Info about 'databases' dictd ");
    // (?s) lets the dots cross line breaks, so each database name, followed by a number, may sit
    // anywhere on the page.
    assertTrue(Host.shown(lexicon).matches("(?s).* fruit +9 .* trees +7 .*"));
    assertEquals("Databases[fruit, trees]", Host.tree(lexicon));
  }

  @Test
  public void aDatabaseChosenInTheTreeOrTypedShowsItsInfo() throws Exception {
    Host.clear(lexicon);
    lexicon.getSearchEngine().search("about:databases");
    Host.waitUntilShown(lexicon, "Info about 'databases'");
    // Row 1 of the tree is the trees database, so selecting it searches that database's info.
    Host.select(lexicon.getTreePanel().tree, 1);
    Host.waitUntilShown(lexicon, "Info about 'trees' ============ trees ============");
    Host.clear(lexicon);
    lexicon.getSearchEngine().search("about:fruit");
    Host.waitUntilShown(lexicon, "Info about 'fruit' ============ fruit ============");
  }

  @Test
  public void anUnknownDatabaseHasNoInfo() throws Exception {
    lexicon.getSearchEngine().search("about:nosuchdb");
    Host.waitUntilShown(lexicon, "No Information found for about:nosuchdb");
  }

  @Test
  public void theInfoCacheKeepsTheFirstInfoFound() throws Exception {
    SearchEngine engine = new SearchEngine(null);
    engine.notifySearchFinishedListeners(null, null, "first", "about:Fruit", null, null, null, false);
    engine.notifySearchFinishedListeners(null, null, "second", "about:fruit", null, null, null, false);
    // The cache ignores case: the first info stored for about:Fruit is found under ABOUT:fruit and
    // is not replaced by the second.
    assertTrue(engine.infoCache.containsInfoFor("ABOUT:fruit"));
    assertEquals("first", engine.infoCache.getInfo("about:fruit"));
  }
}
