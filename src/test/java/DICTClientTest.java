/*
 * Checks DICTClient against the dictd that Dictd runs with the databases fruit and trees, covering
 * listing, defining, matching, info and a connection the server drops. Each test opens a client of
 * its own, so a closed connection in one test does not carry over to the next.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.net.SocketException;
import java.util.Vector;

import org.junit.Before;
import org.junit.Test;

public class DICTClientTest {

  private DICTClient client;

  @Before
  public void connect() throws Exception {
    // The first call to Dictd.port() builds the databases and starts dictd, and later calls reuse
    // that server.
    client = new DICTClient("127.0.0.1", Dictd.port());
  }

  @Test
  public void listsDatabasesAndStrategiesWithTheirQuotedDescriptions() throws Exception {
    String[][] databases = client.getDatabases();
    assertEquals(2, databases.length);
    // The description stays in its quotes because words() keeps a quoted word whole, quotes
    // included.
    assertArrayEquals(new String[] {"fruit", "\"Fruit of all kinds\""}, databases[0]);
    assertArrayEquals(new String[] {"trees", "\"Trees\""}, databases[1]);
    boolean prefix = false;
    for (String[] strategy : client.getStrategies()) {
      prefix |= strategy[0].equals("prefix") && strategy[1].equals("\"Match prefixes\"");
    }
    assertTrue(prefix);
  }

  @Test
  public void definesAWordInEveryDatabaseInTheServersOrder() throws Exception {
    Vector definitions = client.getDefinitions(new String[] {"*"}, "apple");
    assertEquals(2, definitions.size());
    Definition fruit = (Definition) definitions.get(0);
    assertEquals("apple", fruit.getWord());
    assertEquals("fruit", fruit.getDatabaseShort());
    assertEquals("\"Fruit of all kinds\"", fruit.getDatabaseLong());
    // The definition text is the server's lines joined with newlines, and it starts with the
    // headword line.
    assertEquals("apple\nA round fruit of the {apple tree}, red or green.", fruit.getDefinition());
    assertEquals("trees", ((Definition) definitions.get(1)).getDatabaseShort());
    assertEquals(1, client.getDefinitions(new String[] {"trees"}, "apple").size());
  }

  @Test
  public void keepsMultiWordHeadwordsAndUndoesDotStuffing() throws Exception {
    // The headword arrives in quotes, so words() keeps its inner space and getDefinitions cuts the
    // quotes off.
    Definition tree = (Definition) client.getDefinitions(new String[] {"*"}, "apple tree").get(0);
    assertEquals("apple tree", tree.getWord());
    Definition pear = (Definition) client.getDefinitions(new String[] {"fruit"}, "pear").get(0);
    // The server sends this line with a doubled leading dot, and readLines() removes one of the
    // two dots.
    assertTrue(pear.getDefinition().endsWith("stalk.\n. and a line that starts with a dot."));
  }

  @Test
  public void answersNothingForAWordWithoutDefinitionsOrMatches() throws Exception {
    assertEquals(0, client.getDefinitions(new String[] {"*"}, "kiwi").size());
    // quote() escapes the double quote and the backslash so the server reads a single word, and
    // its 552 reply gives an empty result.
    assertEquals(0, client.getDefinitions(new String[] {"*"}, "say \"a\\b\"").size());
    assertEquals(0, client.getMatches(new String[] {"*"}, "prefix", "kiwi").size());
  }

  @Test
  public void matchesWithAStrategy() throws Exception {
    Vector matches = client.getMatches(new String[] {"*"}, "prefix", "app");
    assertEquals(3, matches.size());
    assertEquals("fruit apple tree", ((Match) matches.get(1)).getDatabaseShortName() + " " + matches.get(1));
    assertEquals("trees apple", ((Match) matches.get(2)).getDatabaseShortName() + " " + matches.get(2));
    // A strategy of "." asks the server to use its default strategy.
    assertEquals(2, client.getMatches(new String[] {"*"}, ".", "appel").size());
  }

  @Test
  public void givesServerAndDatabaseInfo() throws Exception {
    assertTrue(client.getFullServerInfo().contains("trees "));
    assertTrue(client.getDBInfo("fruit").contains("The original data is available from:\n     test"));
  }

  @Test
  public void aConnectionTheServerClosedGivesASocketException() throws Exception {
    // Stopping dictd ends this client's connection, so the next read makes status() throw a
    // SocketException.
    Dictd.stop();
    try {
      client.getDatabases();
      fail("no exception");
    } catch (SocketException e) {
    } finally {
      // Restarting in finally keeps a server running for the tests that follow, even when this
      // test fails.
      Dictd.start();
    }
    assertEquals(2, new DICTClient("127.0.0.1", Dictd.port()).getDatabases().length);
  }
}
