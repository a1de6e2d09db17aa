/*
 * Shows the result of a match search as an HTML pane: one row per run of matches from the same
 * database, each match a link that starts a definition search, then links that rerun the search
 * with another match strategy. The constructor builds the page through buildHtml unless the static
 * cache already holds a panel for the same expression and strategy, in which case it wraps that
 * panel and shares its pane. Clicks come back through hyperlinkUpdate, which splits each link
 * target at the first "__".
 */
import java.awt.BorderLayout;
import java.awt.Rectangle;
import java.util.Vector;

import javax.swing.JEditorPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;
import javax.swing.text.AttributeSet;
import javax.swing.text.Document;
import javax.swing.text.html.HTML;
import javax.swing.text.html.HTMLDocument;

/**
 * Displays Matches (databases that contain expression)
 */
public class MassMatchesOutputPanel extends JPanel implements MatchesOutputPanel, HyperlinkListener {

    
    /**
     * Shared by every instance, so a later panel with the same expression and strategy reuses an
     * earlier one; the cache drops its oldest-stamped entry once it holds more than its configured
     * size.
     */
    private static MassMatchesOutputPanelCache cache = new MassMatchesOutputPanelCache();
    
    /**
     * Prefix that marks strategy links: availableStrategiesToHtml puts it before the expression,
     * hyperlinkUpdate recognises strategy links by it, and the constructor and getHeaderText strip
     * it off again.
     */
    private String matchCommand = Resources.getString("MatchCommand");
    
    private SmartLexiconPlugin lexicon;
    private Vector matches;
    private String matchStrategy;
    private String expression;
    private String headerText;
    /**
     * On a cache hit this points at the pane owned by the cached panel, so both panels show and
     * scroll the same document.
     */
    JEditorPane htmlPane;
    
    private JScrollPane scrollPane = new JScrollPane();
    
    
    public MassMatchesOutputPanel(SmartLexiconPlugin lexicon, Vector matches, String matchStrategy, String expression, String headerText) {
        
        this.lexicon       = lexicon;
        this.matches       = matches;
        this.matchStrategy = matchStrategy;
        this.headerText    = headerText;
        this.expression    = expression;
        
        // Only the expression is lowercased before the comparison, and an expression no longer
        // than the prefix is kept whole; for matchCommand + "cat" the field becomes "cat".
        if (expression.length() > matchCommand.length() && expression.toLowerCase().substring(0, matchCommand.length()).equals(matchCommand))
            this.expression = expression.substring(matchCommand.length(), expression.length());
        
        setLayout(new BorderLayout());
        
        // The key uses the constructor argument, not the stripped field. On a hit the cached panel
        // becomes this panel's only child, no HTML is built, and re-adding under the same key
        // replaces the entry and refreshes its time stamp.
        if (cache.containsMassMatchesPanelFor(expression, matchStrategy)) {
            MassMatchesOutputPanel massMatchesOutputPanel = cache.getMassMatchesOutputPanel(expression, matchStrategy);
            htmlPane = massMatchesOutputPanel.getHtmlPanel();
            add(massMatchesOutputPanel);
            cache.addMassMatchesOutputPanel(expression, matchStrategy, this);
            return;
        }
        
        htmlPane = new JEditorPane();
        htmlPane.setEditable(false);
        htmlPane.setContentType("text/html");
        htmlPane.addHyperlinkListener(this);
        htmlPane.addMouseListener(new EditorPanePopup(lexicon.getSearchEngine(), htmlPane));
        
        // The links in this HTML are internal targets such as "wn__cat", handled by
        // hyperlinkUpdate rather than followed as URLs.
        htmlPane.setText(buildHtml());
        
        scrollPane.getViewport().add(htmlPane);
        add(scrollPane);
        
        cache.addMassMatchesOutputPanel(expression, matchStrategy, this);
        
    } // end of MassMatchesOutputPanel constructor
    
    
    public MassMatchesOutputPanel(SmartLexiconPlugin lexicon, Vector matches, String matchStrategy, String expression) {
        this(lexicon, matches, matchStrategy, expression, null);
    } // end of MassMatchesOutputPanel constructor


    public JEditorPane getHtmlPanel() {
        return htmlPane;
    }


    private String buildHtml() {
        
        StringBuffer html = new StringBuffer();
        
        // getHeaderText escapes the expression it builds, but a header passed to the constructor
        // goes in as given.
        html.append("<table width=\"100%\"><tr bgcolor=\"#EBF3FF\"><td><font face=\"Arial, Helvetica\" color=\"#003366\"><strong>")
            .append(getHeaderText()).append("</strong></font></td></tr><tr><td></td></tr></table>");
        
        html.append(matchesToHtml());
        
        html.append(availableStrategiesToHtml());
        
        return html.toString();
        
    } // end of buildHtml method
    
    
    private String matchesToHtml() {
        
        StringBuffer html = new StringBuffer("<table>");
        
        String previousDatabaseShortName = "";
        String databaseShortName, match;
        
        // Rows follow runs of equal database names in arrival order: (wn, cat), (wn, catch),
        // (foldoc, cat) give a wn row with cat, catch and a foldoc row with cat. A database that
        // reappears after another starts a second row with a second anchor of the same name.
        for (int i = 0; i < matches.size(); i++) {
            
            databaseShortName = ((Match)matches.get(i)).getDatabaseShortName();
            match             = ((Match)matches.get(i)).getMatch();
            
            String databaseHtml = escapeHtml(databaseShortName);
            String matchHtml    = escapeHtml(match);
            
            if (previousDatabaseShortName.equals(databaseShortName)) {      // same database as previous match, just display match
                html.append(",  <font face=\"Arial, Helvetica\" size=\"-1\" color=\"#003399\"><a href=\"")
                    .append(databaseHtml).append("__").append(matchHtml).append("\">").append(matchHtml).append("</a></font>");
            }
            
            else {
                
                // The previous row is closed only once one exists; the last row is closed after
                // the loop, and with no matches only the table wrapper is produced.
                if (i > 0)
                    html.append("</td></tr>");
        
                previousDatabaseShortName = databaseShortName;
        
                // This named anchor is what scrollToReference looks for when showDatabase is
                // called.
                html.append("<tr><td valign=\"top\"><a name=\"").append(databaseHtml)
                    .append("\"></a><font face=\"Arial, Helvetica\" size=\"-1\"><strong>").append(databaseHtml)
                    .append("</strong></font></td><td>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;</td>")
                    .append("<td><font face=\"Arial, Helvetica\" size=\"-1\" color=\"#003399\"><a href=\"").append(databaseHtml)
                    .append("__").append(matchHtml).append("\">").append(matchHtml).append("</a></font>");
                
            }
            
        }
        
        html.append("</td></tr></font></table>");
        
        return html.toString();
        
    } // end of matchesToHtml method
    
    
    private String availableStrategiesToHtml() {
        
        StringBuffer html = new StringBuffer();
        
        // Index 0 of each pair is the strategy name used in links and compared with the current
        // strategy; index 1 is its description, shown without its first and last character.
        String[][] strategies = lexicon.getSearchEngine().getMatchStrategies();
        
        html.append("<table><tr><td><font face=\"Arial, Helvetica\" size=\"-1\"><strong><br>Would you like more results? Try these match strategies:</strong></font></td></tr><tr><td>");
        
        for (int i = 0; i < strategies.length; i++) {
            
            // The current strategy gets no link, only the CurrentlySelected label, so it cannot be
            // rerun from here.
            if (strategies[i][0].equals(matchStrategy)) {
                html.append("<font face=\"Arial, Helvetica\" color=\"#003399\" size=\"-2\">&nbsp;&nbsp;&nbsp;&nbsp;")
                    .append( escapeHtml(strategies[i][1].substring(1, strategies[i][1].length() - 1)) ).append("</font>")
                    .append("<font face=\"Arial, Helvetica\" color=\"#EBA142\" size=\"-2\">&nbsp;&nbsp;")
                    .append(Resources.getString("CurrentlySelected")).append("</font></strong><br>");
            }
            
            else {
                // The target reads matchCommand + "cat__prefix" for expression cat and strategy
                // prefix, which hyperlinkUpdate splits back apart.
                html.append("<font face=\"Arial, Helvetica\" color=\"#003399\" size=\"-2\">&nbsp;&nbsp;&nbsp;&nbsp;<a href=\"")
                    .append(escapeHtml(matchCommand)).append(escapeHtml(expression)).append("__").append(escapeHtml(strategies[i][0])).append("\">")
                    .append( escapeHtml(strategies[i][1].substring(1, strategies[i][1].length() - 1)) ).append("</a></strong></font><br>");
            }
            
        }
        
        html.append("</td</tr></table>");
        
        return html.toString();
        
    } // end of availableStrategiesToHtml method
    
    
    /**
     * This escapes the five characters that matter in HTML text and quoted attributes. For
     * example, a<b & "c" becomes a&lt;b &amp; &quot;c&quot;. Null text throws
     * NullPointerException.
     */
    static String escapeHtml(String text) {
        
        StringBuffer escaped = new StringBuffer(text.length());
        
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            switch (c) {
                case '&':  escaped.append("&amp;");  break;
                case '<':  escaped.append("&lt;");   break;
                case '>':  escaped.append("&gt;");   break;
                case '"':  escaped.append("&quot;"); break;
                case '\'': escaped.append("&#39;");  break;
                default:   escaped.append(c);
            }
        }
        
        return escaped.toString();
        
    } // end of escapeHtml method
    
    
    private String getHeaderText() {
        
        if (headerText != null)
            return headerText;
        
        int offset = 0;
        
        // Both sides are lowercased here, so this also strips a prefix the constructor left in
        // place; an expression equal to the prefix gives an empty quoted expression.
        if (expression.toLowerCase().startsWith(matchCommand.toLowerCase()))
            offset = matchCommand.length();
        
        if (matches.size() == 0)
            return Resources.getString("NoMatchesFor") + " '" + escapeHtml(expression.substring(offset, expression.length())) + "'";
        else
            return Resources.getString("MatchesFor") + " '" + escapeHtml(expression.substring(offset, expression.length())) + "':";
        
    } // end of getHeaderText method
    
    
    public void hyperlinkUpdate(HyperlinkEvent e) {
        
        if (e.getEventType() == HyperlinkEvent.EventType.ACTIVATED) {
            
            String description = e.getDescription();
            
            // Any target containing matchCommand counts as a strategy link; the part before the
            // first "__" still carries the prefix and goes to searchMatches that way.
            if (description.indexOf(matchCommand) > -1) {
                int index = description.indexOf("__");
                String expression = description.substring(0, index);
                String strategy   = description.substring(index + 2, description.length());
                lexicon.getSearchEngine().searchMatches(expression, strategy, false);
                return;
            }
            
            // A match link holds the database name before the first "__" and the match after it,
            // so "__" inside the match stays in the expression.
            String databaseShortName = description.substring(0, description.indexOf("__"));
            String expression        = description.substring(description.indexOf("__") + 2, description.length());
            
            lexicon.getSearchEngine().searchDefinitions(expression, databaseShortName, false);
            
        }
        
    } // end of hyperlinkUpdate method
    
    
    public void showDatabase(String databaseShortName) {
        scrollToReference(databaseShortName);
    } // end of showDatabase method
    
    
    /**
     * Scrolls the JEditorPane so that the anchor named by the passed reference is shown at the top.
     *
     * @param reference Database reference to scroll to.
     */
    private void scrollToReference(String reference) {
        
        try {
            
            Document d = htmlPane.getDocument();
            
            if (d instanceof HTMLDocument) {
                
                HTMLDocument doc = (HTMLDocument)d;
                HTMLDocument.Iterator iter = doc.getIterator(HTML.Tag.A);
                
                while (iter.isValid()) {
                    
                    AttributeSet a = iter.getAttributes();
                    String nm = (String)a.getAttribute(HTML.Attribute.NAME);
                    
                    if (nm != null && nm.equals(reference)) {
                        
                        final Rectangle r = htmlPane.modelToView(iter.getStartOffset());
                        
                        if (r != null) {
                            // Deferred to the event queue; stretching the rectangle to the visible
                            // height makes scrollRectToVisible put the anchor at the top edge, not
                            // merely in view.
                            SwingUtilities.invokeLater(new Runnable() {   
                                public void run() {
                                    Rectangle vis = htmlPane.getVisibleRect();
                                    r.height = vis.height; 
                                    htmlPane.scrollRectToVisible(r);
                                }
                            });
                        }
                    }
                    
                    // The loop continues after a hit, so when a database name heads several rows
                    // each schedules a scroll and the last one runs last.
                    iter.next();
                    
                }
                
            }
        }
        
        catch(Exception e) {
            // A failure, such as a bad offset from modelToView, only prints a line and leaves the
            // view where it was.
            System.out.println("MassMatchesOutputPanel.scrollToReference(): exception");
        }
        
    } // end of scrollToReference method
    
    
} // end of MassMatchesOutputPanel class
