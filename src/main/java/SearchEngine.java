/*
 * Turns typed text into dictionary lookups against a server reached through a DICT client:
 * definitions, word matches under a strategy, or server and database information. setServer opens
 * the client on a new thread and loads the database and strategy lists. Each search then runs on
 * its own thread, reads its cache first and otherwise queries the server, and reports through the
 * started and finished listener lists. The engine also listens to itself: a socket failure during
 * a search reconnects to the preferred server, and a successful lookup reruns the text kept in
 * lastTextToSearch.
 */
import java.net.ConnectException;
import java.net.SocketException;
import java.util.StringTokenizer;
import java.util.Vector;

public class SearchEngine
{

	/**
	 * Raised by cancelSearch; volatile because workers read it on their own threads after a fetch.
	 */
	volatile int cancelCount = 0;
	/**
	 * Null until a lookup thread builds one; every search thread returns without notifying anyone
	 * while it is null.
	 */
	DICTClient dictClient;
	DefinitionsCache definitionsCache;
	MatchesCache matchesCache;
	InfoCache infoCache;
	private SmartLexiconPlugin lexicon;
	/**
	 * Set true by the started notifications and false by the finished ones; cancelSearch reads it
	 * to decide whether to tell cancelled listeners.
	 */
	private boolean processing = false;
	/**
	 * Text of the pending search with its command prefix. It is set before each worker starts and
	 * cleared only when a search ends without an exception, so search can send it back to the same
	 * kind of lookup after a reconnect.
	 */
	String lastTextToSearch;

	private History history;
	/**
	 * Rows read from the server: column 0 is the short name that isDatabaseAvailable compares,
	 * column 1 the long name.
	 */
	String[][] databases;
	String[][] matchStrategies;

	/**
	 * These lists are changed only under the engine's monitor, and the notify methods copy them
	 * before use.
	 */
	private Vector searchStartedListeners = new Vector();
	private Vector searchFinishedListeners = new Vector();
	private Vector searchCancelledListeners = new Vector();
	private Vector serverLookupStartedListeners = new Vector();
	private Vector serverLookupFinishedListeners = new Vector();
	
	String serverName;
	int serverPort;
	
	public SearchEngine(SmartLexiconPlugin lexicon)
	{
		this.lexicon = lexicon;
		this.history = new History(this);
		this.definitionsCache = new DefinitionsCache(this);
		this.matchesCache = new MatchesCache(this);
		this.infoCache = new InfoCache(this);

		// Registered before any outside listener, so it runs first on each lookup notification.
		// After a successful lookup it reruns the text a failed or clientless search left behind.
		addServerLookupFinishedListener(new ServerLookupFinishedListener()
		{
			public void lookupFinished(ServerLookupFinishedEvent e)
			{
				this_serverLookupFinished(e);
			}
		});
		
		// Only the exception callback acts: a connection failure triggers a reconnect, and
		// anything else drops the pending text.
		addSearchFinishedListener(new SearchFinishedListener()
		{
			public void searchForDefinitionsFinished(SearchFinishedEvent e)	{ }
			public void searchForMatchesFinished(SearchFinishedEvent e)	{ }
			public void searchForInfoFinished(SearchFinishedEvent e) { }

			public void searchFinishedWithException(SearchFinishedEvent e)
			{
				this_searchFinishedWithException(e);
			}
		});
	}
	
	
	public History getHistory() 
	{
		return history;
	}

	public String[][] getDatabases()
	{
		return databases;
	}

	public String[][] getMatchStrategies()
	{
		return matchStrategies;
	}

	/**
	 * Compares the lowercased short name with the argument as given, so callers must pass
	 * lowercase text. databases must already hold the list from a successful lookup.
	 */
	public boolean isDatabaseAvailable(String databaseShortName) 
	{
		for (int i = 0; i < databases.length; i++) 
			if (databases[i][0].toLowerCase().equals(databaseShortName))
				return true;
		return false;
	}

	/**
	 * Uses the same lowercase rule as isDatabaseAvailable; returns null when no row matches.
	 */
	public String getDatabaseLongName(String databaseShortName) 
	{
		for (int i = 0; i < databases.length; i++) 
			if (databases[i][0].toLowerCase().equals(databaseShortName))
				return databases[i][1];
		return null;
	}

	public String getServerName()
	{
	 	return serverName;
	}

	public int getServerPort()
	{
	 	return serverPort;
	}
	
	/**
	 * Workers compare this count after their fetch with the one taken when they were started, and
	 * return without a finished notification if it changed. Cancelled listeners are told only while
	 * a lookup or search is marked as processing.
	 */
	public void cancelSearch()
	{
	 	cancelCount++;
	 	if (processing)
	 		notifySearchCancelledListeners();
	}


	/**
	 * Reconnects to the server and port from the plugin's preferences; the socket-failure handler
	 * below uses it.
	 */
	public void setServer()
	{
		setServer(lexicon.getPrefs().preferredServerName, lexicon.getPrefs().preferredPort); 
	}


	public void setServer(String server)
	{
		// The default port comes from resources as text and is parsed to an int.
		setServer(server, new Integer(Resources.getString("DefaultDICTServerPort")).intValue());
	}
	
	public void setServer(final String server, final int port)
	{

		// Listeners hear of the lookup before the name and port are cleared. From then on
		// getServerName returns null and getServerPort -1 until the lookup thread succeeds.
		notifyServerLookupStartedListeners(server, port);

		this.serverName = null;
		this.serverPort = -1;
		new Thread()
		{
			Exception exception = null;
			
			public void run()
	 		{
				try
				{
					// If any of these three calls throws, the name and port stay cleared and the
					// exception goes out in the finished event.
					dictClient = new DICTClient(server, port);
					databases = dictClient.getDatabases();
					matchStrategies = dictClient.getStrategies();
				}
				catch (Exception e) { exception = e; }

				if (exception == null)
				{
					serverName = server;
					serverPort = port;
				}

				// Sent from the lookup thread whether or not it failed, so finished listeners run
				// on that thread.
				notifyServerLookupFinishedListeners(server, port, exception);

			}
		}.start();

	}
	
	/**
	 * Dispatches on the command at the start of the normalised text, compared in lowercase. The
	 * command stays in the text, and removeCommands strips it later.
	 */
	public void search(String text)
	{

		String validatedText = validateText(text);
		
		if (validatedText == null)
			return;

		if (validatedText.toLowerCase().startsWith(Resources.getString("AboutCommand")))
		{
			searchInfo(validatedText, false);
			return;
		}
		
		if (validatedText.toLowerCase().startsWith(Resources.getString("MatchCommand")))
		{
			searchMatches(validatedText, false);
			return;
		}

		searchDefinitions(validatedText);
		
	}
	
	public void searchDefinitions(String wordToFind)
	{
		searchDefinitions(wordToFind, null, false);
	}

	
	/**
	 * Returns at once. The result arrives later on a new thread, through
	 * searchForDefinitionsFinished or searchFinishedWithException.
	 */
	public void searchDefinitions(String text, final String preferredDatabaseShortName, final boolean autoSearch)
	{
		
		// Taken before each search so an earlier cancel does not suppress this one, while a cancel
		// made after it does, even when another search has started since.
		final int cancelCountAtStart = this.cancelCount;

		String validatedText = validateText(text);
		// Strips any leading commands, so text typed with a match or about command is looked up as
		// a plain word.
		final String textToSearch = removeCommands(validatedText);

		if ((textToSearch == null) || (textToSearch.length() == 0))
			return;

		// Stored before the thread starts, so a failure or a missing client leaves something for a
		// later reconnect to rerun.
		this.lastTextToSearch = textToSearch;
		
		new Thread()
		{
			public void run()
	 		{

				if (dictClient == null)
					return;
				
				notifySearchStartedListeners(true, false, false, textToSearch, null, autoSearch);

				Vector definitions = null;
				Exception exception = null;

				if (definitionsCache.containsDefinitionsFor(textToSearch))
				{
					definitions = definitionsCache.getDefinitions(textToSearch);
				}
				else
				{
					try
					{
						// As in the DICT protocol, the database name "*" stands for every
						// database.
						definitions = dictClient.getDefinitions(new String[] {"*"}, textToSearch);
					}
					catch (Exception e) { exception = e; }
				}

				// If a cancel was made since the start, the result is dropped with no finished
				// notification, and processing stays true until the next finished event.
				if (cancelCount != cancelCountAtStart)
					return;
				
				if (exception == null)
					lastTextToSearch = null;
				
				// An empty vector replaces null because the finished dispatch picks its callback
				// by which result is non-null. With null and no exception, no callback would fire.
				if (definitions == null)
					definitions = new Vector();
								
				notifySearchFinishedListeners(definitions, null, null, textToSearch, preferredDatabaseShortName, null, exception, autoSearch);
				
			}
			
		}.start();
	}

	public void searchMatches(String wordToFind)
	{
		searchMatches(wordToFind, false);
	}

	/**
	 * Splits text of the form word__strategy at the first double underscore, so "cat__prefix"
	 * searches "cat" with strategy "prefix". Without a double underscore the strategy is ".".
	 */
	public void searchMatches(String wordToFind, boolean autoSearch)
	{
		if (wordToFind != null)
			if (wordToFind.indexOf("__") != -1)
			{
				searchMatches(wordToFind.substring(0, wordToFind.indexOf("__")), 
				              wordToFind.substring(wordToFind.indexOf("__") + 2, wordToFind.length()),
				              autoSearch);
				return;
			}

		searchMatches(wordToFind, ".", autoSearch);
	}
	
	public void searchMatches(String text, final String matchStrategy, final boolean autoSearch)
	{

		final int cancelCountAtStart = this.cancelCount;
		
		String validatedText = validateText(text);
		final String textToSearch = removeCommands(validatedText);
		final String matchCommand = Resources.getString("MatchCommand");
		
		if ((textToSearch == null) || (textToSearch.length() == 0))
			return;

		// Stored with the match command so search sends it back here. The strategy is not stored,
		// so a rerun uses ".".
		this.lastTextToSearch = matchCommand + textToSearch;

		new Thread()
		{
			public void run()
	 		{
				if (dictClient == null)
					return;

				notifySearchStartedListeners(false, true, false, matchCommand + textToSearch, matchStrategy, autoSearch);
				
				Vector matches = null;
				Exception exception = null;

				// Cache keys carry the command prefix and, for matches, the strategy.
				if (matchesCache.containsMatchesFor(matchCommand + textToSearch, matchStrategy))
				{
					matches = matchesCache.getMatches(matchCommand + textToSearch, matchStrategy);
				}
				else
				{
					try { matches = dictClient.getMatches(new String[] {"*"}, matchStrategy, textToSearch); }
					catch (Exception e) { exception = e; }
				}

				if (cancelCount != cancelCountAtStart)
					return;

				if (exception == null)
					lastTextToSearch = null;

				if (matches == null)
					matches = new Vector();
				
				notifySearchFinishedListeners(null, matches, null, matchCommand + textToSearch, null, matchStrategy, exception, autoSearch);
				
			}
		}.start();
		
	}

	public void searchInfo (String text)
	{
		searchInfo(text, false);
	}


	public void searchInfo(String text, final boolean autoSearch)
	{
		
		final int cancelCountAtStart = this.cancelCount;
		
		String validatedText = validateText(text);
		final String textToSearch = removeCommands(validatedText);
		final String aboutCommand = Resources.getString("AboutCommand");
		
		if ((textToSearch == null) || (textToSearch.length() == 0))
			return;

		this.lastTextToSearch = aboutCommand + textToSearch;

		new Thread()
		{
			public void run()
	 		{

				if (dictClient == null)
					return;

				notifySearchStartedListeners(false, false, true, aboutCommand + textToSearch, null, autoSearch);

				Exception exception = null;
				String info = null;

				if (infoCache.containsInfoFor(aboutCommand + textToSearch))
				{
					info = infoCache.getInfo(aboutCommand + textToSearch);
				}
				else
				{
					try
					{
						// Text containing the databases command anywhere asks for full server
						// information. Otherwise the text must be a known short name, checked in
						// lowercase. An unknown name leaves info null, which reaches the info
						// callback as an empty string.
						if (textToSearch.toLowerCase().indexOf(Resources.getString("DatabasesCommand")) > -1)
							info = dictClient.getFullServerInfo();
						else
							if (isDatabaseAvailable(textToSearch.toLowerCase()))
								info = dictClient.getDBInfo(textToSearch);
					}
					catch (Exception e) 
					{
						exception = e;
						e.printStackTrace();
					}
				}

				if (cancelCount != cancelCountAtStart)
					return;

				if (exception == null)
					lastTextToSearch = null;

				if (info == null)
					info = new String();
				
				notifySearchFinishedListeners(null, null, info, aboutCommand + textToSearch, null, null, exception, autoSearch);
				
			}
		}.start();
		
	}

	/**
	 * Collapses each run of whitespace to one space and trims both ends, so "  big \t dog "
	 * becomes "big dog". Null or blank text gives null, and every caller then returns without
	 * searching.
	 */
	private String validateText(String text)
	{
		
		if (text == null)
			return null;
		
		StringTokenizer tokenizer = new StringTokenizer(text);
		
		StringBuffer validatedText = new StringBuffer();
		
		while (tokenizer.hasMoreTokens())
		{
			validatedText.append(tokenizer.nextToken());
			if (tokenizer.hasMoreTokens())
				validatedText.append(" ");
		}
		
		if (validatedText.length() > 0)
			return validatedText.toString();
		else
			return null;

	}

	/**
	 * Strips leading match and about commands, repeating until neither is found, so stacked
	 * commands go in any order. The text is lowercased only for the comparison. A prefix is
	 * removed only when something follows it, so text equal to a command alone comes back
	 * unchanged.
	 */
	private String removeCommands(String text)
	{
		
		if (text == null)
			return null;
			
		String matchCommand = Resources.getString("MatchCommand");
		String aboutCommand = Resources.getString("AboutCommand");
			
		boolean removeHappened;
		
		do
		{
		
			removeHappened = false;
			
			if ((text.length() > matchCommand.length()) && (text.toLowerCase().substring(0, matchCommand.length()).equals(matchCommand)))
			{
				text = text.substring(matchCommand.length(), text.length());
				removeHappened = true;
			}

			if ((text.length() > aboutCommand.length()) && (text.toLowerCase().substring(0, aboutCommand.length()).equals(aboutCommand)))
			{
				text = text.substring(aboutCommand.length(), text.length());
				removeHappened = true;
			}

		}
		while (removeHappened);
		
		return text;		
		
	}

	/**
	 * Reruns only after a successful lookup, and only while a failed or clientless search has left
	 * its text behind.
	 */
	final void this_serverLookupFinished(ServerLookupFinishedEvent e)
	{
		if ((lastTextToSearch != null) && (e.isSuccess()))
				search(lastTextToSearch);

	}

	/**
	 * ConnectException is itself a SocketException, and both lead to a reconnect with
	 * lastTextToSearch kept, so the lookup handler retries it. Any other failure clears the text,
	 * so no later lookup repeats it.
	 */
	final void this_searchFinishedWithException(SearchFinishedEvent e)
	{
		Exception exception = e.getException();

		if (exception instanceof ConnectException)
		 {
		 	setServer();
		 	return;
		 }

		if (exception instanceof SocketException)
		 {
		 	setServer();
		 	return;
		 }

		 this.lastTextToSearch = null;
		
	}


	/**
	 * Like every notify method, this copies the list under the monitor that add and remove also
	 * hold, then calls the listeners outside it. A listener may therefore add or remove listeners
	 * during the call.
	 */
	void notifyServerLookupStartedListeners(String server, int port)
	{

		processing = true;
		ServerLookupStartedEvent event = new ServerLookupStartedEvent(this, server, port);
		Vector tmpList;
		synchronized(this)
		{
			tmpList = (Vector)serverLookupStartedListeners.clone();
		}
		for (int i = 0; i < tmpList.size(); i++)
			((ServerLookupStartedListener)tmpList.elementAt(i)).lookupStarted(event);
	}
	
	void notifyServerLookupFinishedListeners(String server, int port, Exception exception)
	{

		processing = false;
		ServerLookupFinishedEvent event = new ServerLookupFinishedEvent(this, server, port, exception);
		Vector tmpList;
		synchronized(this)
		{
			tmpList = (Vector)serverLookupFinishedListeners.clone();
		}
		for (int i = 0; i < tmpList.size(); i++)
			((ServerLookupFinishedListener)tmpList.elementAt(i)).lookupFinished(event);
	}

	
	/**
	 * Each listener gets one callback for each true flag; every caller here passes exactly one
	 * true flag.
	 */
	void notifySearchStartedListeners(boolean searchForDefinition, boolean searchForMatches, boolean searchForInfo,
		                              String expression, String parameter, boolean autoSearch)
	{

		processing = true;
		SearchStartedEvent event = new SearchStartedEvent(this, expression, parameter, autoSearch);
		Vector tmpList;
		synchronized(this)
		{
			tmpList = (Vector)searchStartedListeners.clone();
		}
		for (int i = 0; i < tmpList.size(); i++)
		{
			if (searchForDefinition)
				((SearchStartedListener)tmpList.elementAt(i)).searchForDefinitionsStarted(event);
			if (searchForMatches)
				((SearchStartedListener)tmpList.elementAt(i)).searchForMatchesStarted(event);
			if (searchForInfo)
				((SearchStartedListener)tmpList.elementAt(i)).searchForInfoStarted(event);
		}

	}

	
	/**
	 * Chooses one callback per listener: the exception callback whenever there is an exception,
	 * otherwise the first non-null of definitions, matches and info.
	 */
	void notifySearchFinishedListeners(Vector definitions, Vector matches, String info, String wordToFind, String parameter, 
	                                   String matchStrategy, Exception exception, boolean autoSearch)
	{

		processing = false;
		SearchFinishedEvent event = new SearchFinishedEvent(this, definitions, matches, info, 
		                                                    wordToFind, parameter, matchStrategy, exception, autoSearch);
		Vector tmpList;
		synchronized(this)
		{
			tmpList = (Vector)searchFinishedListeners.clone();
		}
		for (int i = 0; i < tmpList.size(); i++)
		{
			if (event.getException() != null)
				((SearchFinishedListener)tmpList.elementAt(i)).searchFinishedWithException(event);
			else
				if (event.getDefinitions() != null)
					((SearchFinishedListener)tmpList.elementAt(i)).searchForDefinitionsFinished(event);
				else
					if (event.getMatches() != null)
						((SearchFinishedListener)tmpList.elementAt(i)).searchForMatchesFinished(event);
					else
						if (event.getInfo() != null)
							((SearchFinishedListener)tmpList.elementAt(i)).searchForInfoFinished(event);
		}

	}

	
	/**
	 * Unlike the other notifications, this leaves processing unchanged, and it runs on the thread
	 * that called cancelSearch.
	 */
	void notifySearchCancelledListeners()
	{

		SearchCancelledEvent event = new SearchCancelledEvent(this);
		Vector tmpList;
		synchronized(this)
		{
			tmpList = (Vector)searchCancelledListeners.clone();
		}
		for (int i = 0; i < tmpList.size(); i++)
			((SearchCancelledListener)tmpList.elementAt(i)).searchCancelled(event);

	}

	
	public synchronized void addServerLookupStartedListener(ServerLookupStartedListener l)
	{	 
		serverLookupStartedListeners.addElement(l);
	}
 
 	public synchronized void removeServerLookupStartedListener(ServerLookupStartedListener l)
	{		serverLookupStartedListeners.removeElement(l);
	}

	public synchronized void addServerLookupFinishedListener(ServerLookupFinishedListener l)
	{	 
		serverLookupFinishedListeners.addElement(l);
	}
 
 	public synchronized void removeServerLookupFinishedListener(ServerLookupFinishedListener l)
	{		serverLookupFinishedListeners.removeElement(l);
	}

	public synchronized void addSearchStartedListener(SearchStartedListener l)
	{	 
		searchStartedListeners.addElement(l);
	}
 
 	public synchronized void removeSearchStartedListener(SearchStartedListener l)
	{		searchStartedListeners.removeElement(l);
	}


	public synchronized void addSearchFinishedListener(SearchFinishedListener l)
	{	 
		searchFinishedListeners.addElement(l);
	}
 
 	public synchronized void removeSearchFinishedListener(SearchFinishedListener l)
	{		searchFinishedListeners.removeElement(l);
	}


	public synchronized void addSearchCancelledListener(SearchCancelledListener l)
	{	 
		searchCancelledListeners.addElement(l);
	}
 
 	public synchronized void removeSearchCancelledListener(SearchCancelledListener l)
	{		searchCancelledListeners.removeElement(l);
	}



}
