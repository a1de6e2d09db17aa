/*
 * Checks the navigation history in two ways. The first test drives the running plug-in, where Back
 * and Forward run earlier searches again and update their enabled state and tool tips. The second
 * sends search-started events straight to a SearchEngine and counts the history-changed
 * notifications.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import javax.swing.JButton;

import org.junit.Test;

/**
 * Back and forward through the searches made.
 */
public class HistoryTest {

  @Test
  public void backAndForwardRunTheEarlierAndLaterSearchesAgain() throws Exception {
    SmartLexiconPlugin lexicon = Host.connected();
    Host.enter("apple");
    Host.waitUntilShown(lexicon, "A round fruit");
    Host.enter("pear");
    Host.waitUntilShown(lexicon, "A sweet fruit");
    Host.enter("match:app__prefix");
    Host.waitUntilShown(lexicon, "Matches for 'app':");
    JButton back = Host.find(Host.tab("Lexicon"), JButton.class, "Back to 'pear'");
    // Forward is taken as the third component in Back's container.
    JButton forward = (JButton) back.getParent().getComponent(2);
    assertFalse(forward.isEnabled());
    Host.click(back);
    Host.waitUntilShown(lexicon, "A sweet fruit");
    assertEquals("Forward to 'match:app'", forward.getToolTipText());
    Host.click(back);
    Host.waitUntilShown(lexicon, "A round fruit");
    assertFalse(back.isEnabled());
    assertNull(back.getToolTipText());
    Host.click(forward);
    Host.waitUntilShown(lexicon, "A sweet fruit");
    Host.click(forward);
    Host.waitUntilShown(lexicon, "Match prefixes Currently Selected");
    assertFalse(forward.isEnabled());
  }

  private static void started(SearchEngine engine, String expression, String parameter, boolean autoSearch) {
    // Sends the search-started event without running a search; autoSearch true marks the automatic
    // match search, which History does not record.
    engine.notifySearchStartedListeners(true, false, false, expression, parameter, autoSearch);
  }

  @Test
  public void navigationHistoryRecordsWhatTheUserSearches() throws Exception {
    SearchEngine engine = new SearchEngine(null);
    NavigationHistory history = engine.getHistory().getNavigationHistory();
    int[] changes = new int[1];
    engine.getHistory().addHistoryChangedListener(e -> changes[0]++);
    started(engine, "apple", null, false);
    started(engine, "pear", null, false);
    started(engine, "pear", null, false);
    started(engine, "match:pear", ".", true);
    // apple and the first pear are recorded. The repeated pear equals the current entry and the
    // auto search is skipped, which makes two changes.
    assertEquals(2, changes[0]);
    assertEquals("apple", history.getPrevious());
    assertFalse(history.hasNext());
    assertEquals("apple", history.previous());
    // apple is already the current entry, so nothing is added and pear stays ahead of it.
    started(engine, "apple", null, false);
    assertEquals("pear", history.getNext());
    history.incrementHistoryPointer();
    assertFalse(history.hasNext());
    history.incrementHistoryPointer();
    // The first increment moved to pear and made the fourth change; the second, at the end of the
    // history, changed nothing.
    assertEquals(4, changes[0]);
    history.previous();
    // Adding after going back drops pear, and the entry keeps the strategy after "__".
    started(engine, "match:app", "prefix", false);
    assertFalse(history.hasNext());
    assertEquals("apple", history.previous());
    assertFalse(history.hasPrevious());
    assertEquals("match:app__prefix", history.next());
  }
}
