import java.awt.BorderLayout;

import javax.swing.JEditorPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * Displays the info text the server sent about itself or about one database.
 */
public class InfoOutputPanel extends JPanel {
    
    private String aboutCommand = Resources.getString("AboutCommand");
    
    JEditorPane htmlPane = new JEditorPane();
    
    private JScrollPane scrollPane = new JScrollPane();
    
    
    public InfoOutputPanel(SmartLexiconPlugin lexicon, String info, String expression) {
        
        // The about command is left out of the header, so "about:databases" reads 'databases'.
        if (expression.toLowerCase().startsWith(aboutCommand))
            expression = expression.substring(aboutCommand.length(), expression.length());
        
        setLayout(new BorderLayout());
        
        htmlPane.setEditable(false);
        htmlPane.setContentType("text/html");
        htmlPane.addMouseListener(new EditorPanePopup(lexicon.getSearchEngine(), htmlPane));
        
        htmlPane.setText("<table width=\"100%\"><tr bgcolor=\"#EBF3FF\"><td><font face=\"Arial, Helvetica\" color=\"#003366\"><strong>"
                         + Resources.getString("InfoAbout") + " '" + MassMatchesOutputPanel.escapeHtml(expression)
                         + "'</strong></font></td></tr><tr><td></td></tr></table><pre>" + MassMatchesOutputPanel.escapeHtml(info) + "</pre>");
        
        scrollPane.getViewport().add(htmlPane);
        add(scrollPane);
        
    } // end of InfoOutputPanel constructor
    
    
} // end of InfoOutputPanel class
