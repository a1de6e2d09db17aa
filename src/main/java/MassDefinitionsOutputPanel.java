/*
 * Shows a list of dictionary definitions as one scrollable HTML page, with a heading for each
 * database, and lets other code jump to a database or to one definition by named anchors. The
 * constructor either reuses a panel already cached for the same expression or renders the results
 * through definitionsToHtml and definitionToHtml into a read-only JEditorPane. Either way it
 * registers itself in the static cache under that expression. The anchors "<short name>_<n>"
 * written by definitionsToHtml are rebuilt by showDefinition and showDatabase and passed to
 * scrollToReference. Cross-references become links "<short name>__<reference>", which
 * hyperlinkUpdate splits back apart to start a new definitions search.
 */
import java.awt.BorderLayout;
import java.awt.Rectangle;
import java.util.StringTokenizer;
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

public class MassDefinitionsOutputPanel extends JPanel implements DefinitionsOutputPanel, HyperlinkListener {
  
  /**
   * Static, so one cache keyed by expression is shared by every panel instance.
   */
  private static MassDefinitionsOutputPanelCache cache = new MassDefinitionsOutputPanelCache();
  /**
   * Vector of Definition objects; their order decides the anchor numbers used for scrolling.
   */
  private Vector results;
  private String expression;
  private JScrollPane scrollPane = new JScrollPane();
  JEditorPane htmlPane;
  private SmartLexiconPlugin lexicon;

  // Constructor
  public MassDefinitionsOutputPanel(SmartLexiconPlugin lexicon, Vector results, String expression) {
    this.lexicon = lexicon;
    this.results = results;
    this.expression = expression;
    setLayout(new BorderLayout());
    // On a cache hit the cached panel is nested inside this one and its pane is shared, so
    // getHtmlPanel and scrolling act on the already rendered HTML instead of parsing it again.
    if (cache.containsMassDefinitionsPanelFor(expression)) {
      MassDefinitionsOutputPanel massDefinitionsOutputPanel = cache.getMassDefinitionsOutputPanel(expression);
      htmlPane = massDefinitionsOutputPanel.getHtmlPanel();
      add(massDefinitionsOutputPanel);
      cache.addMassDefinitionsOutputPanel(expression,this);
      return;
    }
    htmlPane = new JEditorPane();
    htmlPane.setEditable(false);
    htmlPane.setContentType("text/html");
    htmlPane.addHyperlinkListener(this);
    // The text/html content type makes the document an HTMLDocument, which scrollToReference
    // depends on.
    htmlPane.addMouseListener(new EditorPanePopup(lexicon.getSearchEngine(), htmlPane));
    htmlPane.setText(definitionsToHtml());
    scrollPane.getViewport().add(htmlPane);
    add(scrollPane);
    cache.addMassDefinitionsOutputPanel(expression,this);
  }

  public JEditorPane getHtmlPanel() { return htmlPane; }
  
  
  // Translate the definitions Vector in HTML
  private String definitionsToHtml() {
    StringBuffer html = new StringBuffer();
    String actualDatabaseShortName = new String();
    // The counter restarts at 1 whenever the database short name changes. For example, databases
    // A, A, B give anchors A_1, A_2, B_1, and only the first entry of each run gets a heading.
    int counter = 0;
    for(int i = 0; i<results.size(); i++) {
      Definition definition = (Definition)results.get(i);
      if (!actualDatabaseShortName.equals(definition.getDatabaseShort())) {
        counter = 1;
        html.append("<a name=\"" + escapeHtml(definition.getDatabaseShort()) + "_" + counter + "\"></a>");
        // The long database name is shown without its first and last characters.
        html.append("<table width=\"100%\"><tr bgcolor=\"#EBF3FF\"><td><font face=\"Arial, Helvetica\" color=\"#003366\"><strong>" + escapeHtml(definition.getDatabaseLong().substring(1, definition.getDatabaseLong().length()-1)) + "</strong></font></td></tr></table>");
        actualDatabaseShortName = definition.getDatabaseShort();
      } else {
        html.append("<a name=\"" + escapeHtml(definition.getDatabaseShort()) + "_" + ++counter + "\"></a>");
      }
      // Each definition sits inside pre so its line breaks and spacing survive rendering.
      html.append("<table><tr><td><pre>" + definitionToHtml(definition.getDefinition(), definition.getDatabaseShort(), definition.getWord()) + "</pre><br><br></td></tr></table>");
    }
    return html.toString();
  }
  
  // Translate the definition String in HTML
  private String definitionToHtml(String definition, String databaseShortName, String word) {
    StringBuffer html = new StringBuffer();
    // The output starts with the bold word and then copies the definition text that follows the
    // first occurrence of the word, or the whole text when the word does not occur in it.
    int index = definition.toLowerCase().indexOf(word.toLowerCase());
    html.append("<font face=\"Arial, Helvetica\" size=\"-1\"><strong>" + escapeHtml(word) + "</strong>");
    // Copying starts right after the first match of the word; when there is no match, index is -1
    // and copying starts at 0.
    for (int i=(index == -1) ? 0 : index+word.length();i<definition.length();i++) {
      if (definition.charAt(i) == '{') {
        int j;
        // Scans to the closing brace or to the end of the text if none exists; the text between
        // the braces becomes the reference.
        for (j=i+1;definition.length()>j && definition.charAt(j) != '}'; j++) { }
        String href = definition.substring(i+1,j);
        // References containing http:, news: or ftp: are copied as plain escaped text without
        // braces instead of becoming search links.
        if (href.indexOf("http:") <= -1 && href.indexOf("news:") <= -1 && href.indexOf("ftp:") <= -1) {
          if (href.indexOf('\n') != -1) {
            String href1 = href.substring(0, href.indexOf('\n'));
            int k = href.indexOf('\n');
            // Skips the newline and any spaces that follow it. For example, "foo\n   bar" gives
            // href1 "foo" and href2 "bar", and "foo\n" gives href2 "".
            for (; k < href.length() && (href.charAt(k) == '\n' || href.charAt(k) == ' ') ; k++) {}
            String href2 = href.substring(k, href.length());
            // Both halves of a reference broken across lines link to the same target, written as
            // href1 plus one space plus href2.
            html.append("<font color=\"#003399\"><a href=\"" + escapeHtml(databaseShortName) + "__" + escapeHtml(href1) + " " + escapeHtml(href2) + "\">" + escapeHtml(href1) + "</a>\n");
            // Spaces written equal the skipped characters plus one. For example, "foo\n   bar"
            // skips 4 characters, so 5 spaces follow the newline.
            for (int spaceCount = href.length() - href1.length() - href2.length() + 1; spaceCount > 0; spaceCount--) {
              html.append(" ");
            }
            html.append("<a href=\"" + escapeHtml(databaseShortName) + "__" + escapeHtml(href1) + " " + escapeHtml(href2) + "\">" + escapeHtml(href2) + "</a></font>");
          } else {
            html.append("<font color=\"#003399\"><a href=\"");
            html.append(escapeHtml(databaseShortName) + "__" + escapeHtml(href));
            html.append("\">" + escapeHtml(href));
            html.append("</a></font>");
          }
        } else {
          html.append(escapeHtml(href));
        }
        // Setting i to the closing brace lets the loop increment step past it.
        i = j;
      } else if (definition.charAt(i) == '<') {
        int j;
        // Angle-bracket text is shown literally as &lt;...&gt;, with its inside escaped, even when
        // no closing bracket is found.
        for (j=i+1;definition.length()>j && definition.charAt(j)!='>';j++) { }
        html.append("&lt;" + escapeHtml(definition.substring(i+1,j)) + "&gt;");
        i = j;
      } else {
        html.append(escapeHtml(String.valueOf(definition.charAt(i))));
      }
    }
    html.append("</font>");
    return html.toString();
  }

  // Encode text for use in HTML content and attribute values
  private static String escapeHtml(String text) {
    // Only &, <, > and double quote are replaced; attributes built in this class are
    // double-quoted, so single quotes pass through unchanged.
    StringBuffer escaped = new StringBuffer(text.length());
    for (int i = 0; i < text.length(); i++) {
      char c = text.charAt(i);
      switch (c) {
        case '&': escaped.append("&amp;"); break;
        case '<': escaped.append("&lt;"); break;
        case '>': escaped.append("&gt;"); break;
        case '"': escaped.append("&quot;"); break;
        default: escaped.append(c);
      }
    }
    return escaped.toString();
  }

  // When user clicks on a definition
  public void showDefinition(Definition definition) {
    String databaseName = definition.getDatabaseShort();
    // Finds the first result from the same database, then counts forward by reference identity.
    // For example, for [A1, B1, B2] and B2, the search starts at index 1 and count ends at 2,
    // giving B_2.
    for (int i = 0; i < results.size(); i++) {
      if (((Definition)results.get(i)).getDatabaseShort().equals(databaseName)) {
        /* found database*/
        int count = 1;
        while ( results.get(i++) != definition ) { count++; }
        /* count is the definition's position within its database */
        scrollToReference(databaseName + "_" + count);
        return;
      }
    }
  }

  // When user clicks on a database
  public void showDatabase(String databaseName) {
    // Scrolls to anchor "<name>_1", the first definition under that database's heading.
    scrollToReference(databaseName + "_1");
  }

  // scrollToReference
  private void scrollToReference(String reference) {
    // Walks every A tag in the document and scrolls to each whose name equals the reference.
    try {
      Document doc1 = htmlPane.getDocument();
      if (doc1 instanceof HTMLDocument) {
        HTMLDocument doc = (HTMLDocument)doc1;
        HTMLDocument.Iterator iter = doc.getIterator(HTML.Tag.A);
        while (iter.isValid()) {
          AttributeSet a = iter.getAttributes();
          String nm = (String)a.getAttribute(HTML.Attribute.NAME);
          if (nm != null) {
            if (nm.equals(reference)) {
              final Rectangle r;
              // The rectangle comes from modelToView for the anchor's start offset; a null view
              // skips the scroll.
              if ( (r = htmlPane.modelToView(iter.getStartOffset())) != null ) {
                // The scroll is deferred to the event queue so it runs after the current layout
                // work.
                SwingUtilities.invokeLater(new Runnable() {
                  public void run() {
                    Rectangle vis =  htmlPane.getVisibleRect();
                    // Stretching the target to the viewport height makes scrollRectToVisible bring
                    // the anchor to the top of the view.
                    r.height = vis.height;
                    htmlPane.scrollRectToVisible(r);
                  }
                });
              }
            }
          }
          iter.next();
        }
      }
    } catch (Exception e) {
      // ignore
      System.out.println("MassDefinitionsOutputPanel.scrollToReference(): exception");
    }
  }

  // When a reference is clicked in the panel
  public void hyperlinkUpdate(HyperlinkEvent e) {
    // Only clicks (ACTIVATED) start a search; hover enter and exit events are ignored.
    if(e.getEventType() == HyperlinkEvent.EventType.ACTIVATED) {
      String description = e.getDescription();
      // Splits the href at the first "__": the part before it is the database short name and the
      // rest is the reference text.
      String databaseShortName = description.substring(0, description.indexOf("__"));
      String expression = description.substring(description.indexOf("__")+2, description.length());
      // Tokenizing collapses any run of whitespace into one space. For example, "foo   bar"
      // becomes "foo bar".
      StringTokenizer tokenizer = new StringTokenizer(expression);
      StringBuffer expressionToFind = new StringBuffer();
      while (tokenizer.hasMoreTokens()) {
        expressionToFind.append(tokenizer.nextToken());
        if (tokenizer.hasMoreTokens()) {
          expressionToFind.append(" ");
        }
      }
      // Searches only in the database the link came from, passing false as the third argument.
      lexicon.getSearchEngine().searchDefinitions(expressionToFind.toString(), databaseShortName, false);
    }
  }
}
