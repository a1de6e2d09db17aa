import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.Socket;
import java.net.SocketException;
import java.util.Vector;

/**
 * Client side of the DICT protocol (RFC 2229) over one connection to the server. The search
 * threads share it, so every request is synchronized.
 */
public class DICTClient
{
	private Socket socket;
	private BufferedReader in;
	private Writer out;

	/**
	 * Connects, reads the server's banner and introduces the client. Any other reply than the
	 * expected one throws an IOException carrying the server's line.
	 */
	public DICTClient(String server, int port) throws IOException
	{
		socket = new Socket(server, port);
		in = new BufferedReader(new InputStreamReader(socket.getInputStream(), "UTF-8"));
		out = new OutputStreamWriter(socket.getOutputStream(), "UTF-8");
		expect(status(), "220");
		expect(command("CLIENT " + quote(Resources.getString("ClientInfo"))), "250");
	}

	/**
	 * One row {name, description} per database; the description keeps its double quotes.
	 */
	public synchronized String[][] getDatabases() throws IOException
	{
		return table(list("SHOW DB", "110", "554"));
	}

	public synchronized String[][] getStrategies() throws IOException
	{
		return table(list("SHOW STRAT", "111", "555"));
	}

	/**
	 * Definitions in the order the server sends them; "*" as a database asks all of them.
	 */
	public synchronized Vector getDefinitions(String[] databases, String word) throws IOException
	{
		Vector definitions = new Vector();
		for (int i = 0; i < databases.length; i++)
		{
			String line = command("DEFINE " + databases[i] + " " + quote(word));
			if (line.startsWith("552"))
				continue;
			expect(line, "150");
			// Each definition starts with: 151 "word" database "description"
			while ((line = status()).startsWith("151"))
			{
				String[] words = words(line, 4);
				definitions.addElement(new Definition(words[1].substring(1, words[1].length() - 1), words[2], words[3], text(readLines())));
			}
			expect(line, "250");
		}
		return definitions;
	}

	public synchronized Vector getMatches(String[] databases, String strategy, String word) throws IOException
	{
		Vector matches = new Vector();
		for (int i = 0; i < databases.length; i++)
		{
			Vector lines = list("MATCH " + databases[i] + " " + strategy + " " + quote(word), "152", "552");
			for (int j = 0; j < lines.size(); j++)
			{
				String[] words = words((String)lines.elementAt(j), 2);
				matches.addElement(new Match(words[0], words[1]));
			}
		}
		return matches;
	}

	public synchronized String getDBInfo(String database) throws IOException
	{
		return text(list("SHOW INFO " + database, "112", null));
	}

	public synchronized String getFullServerInfo() throws IOException
	{
		return text(list("SHOW SERVER", "114", null));
	}

	/**
	 * Sends a command and reads the text that follows the expected reply. The reply that means
	 * "nothing there" gives no lines.
	 */
	private Vector list(String command, String code, String none) throws IOException
	{
		String line = command(command);
		if ((none != null) && line.startsWith(none))
			return new Vector();
		expect(line, code);
		Vector lines = readLines();
		expect(status(), "250");
		return lines;
	}

	private String command(String command) throws IOException
	{
		out.write(command + "\r\n");
		out.flush();
		return status();
	}

	/**
	 * A connection the server has closed gives a SocketException, so the search engine reconnects.
	 */
	private String status() throws IOException
	{
		String line = in.readLine();
		if (line == null)
			throw new SocketException("Connection closed by " + socket.getInetAddress());
		if (line.startsWith("420") || line.startsWith("421"))
			throw new SocketException(line);
		return line;
	}

	/**
	 * Reads a text up to its closing "." line; a leading ".." loses one dot.
	 */
	private Vector readLines() throws IOException
	{
		Vector lines = new Vector();
		String line;
		while (!(line = status()).equals("."))
			lines.addElement(line.startsWith("..") ? line.substring(1) : line);
		return lines;
	}

	private static String text(Vector lines)
	{
		StringBuffer text = new StringBuffer();
		for (int i = 0; i < lines.size(); i++)
		{
			if (i > 0)
				text.append("\n");
			text.append(lines.elementAt(i));
		}
		return text.toString();
	}

	private static String[][] table(Vector lines)
	{
		String[][] table = new String[lines.size()][];
		for (int i = 0; i < lines.size(); i++)
			table[i] = words((String)lines.elementAt(i), 2);
		return table;
	}

	/**
	 * Splits a line into count words, the last one being the rest of the line. A quoted word keeps
	 * its quotes and may hold spaces.
	 */
	private static String[] words(String line, int count)
	{
		String[] words = new String[count];
		int start = 0;
		for (int i = 0; i < count - 1; i++)
		{
			int end = (line.charAt(start) == '"') ? line.indexOf('"', start + 1) + 1 : line.indexOf(' ', start);
			words[i] = line.substring(start, end);
			start = end + 1;
		}
		words[count - 1] = line.substring(start);
		return words;
	}

	private static String quote(String text)
	{
		return "\"" + text.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
	}

	private static void expect(String line, String code) throws IOException
	{
		if (!line.startsWith(code))
			throw new IOException(line);
	}
}
