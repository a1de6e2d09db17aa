/*
 * Fills the result area with a white notice when the dict server at the given host and port cannot
 * be reached, offering a proxy button and a reconnect button. The constructor only lays out
 * components; the one action it wires, reconnect, calls setServer on the search engine passed in.
 */
import info.jdictionary.JDictionary;
import info.jdictionary.gui.ProxyButton;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

/**
 * Panel that is displayed when no connection can be made to the dict server.<br>
 * This could be caused by a proxy server.
 */
public class NetworkErrorPanel extends JPanel {
    
    /**
     * Kept only for the reconnect action.
     */
    private SearchEngine searchEngine;
    
    
    public NetworkErrorPanel(SearchEngine searchEngine, String server, int port) {
        
        this.searchEngine = searchEngine;
        
        // A horizontal box with stretchable empty panels at both sides, holding a vertical box
        // with stretchable panels above and below, keeps the content centred both ways as the
        // panel grows; the spacers are white to blend into the background.
        setLayout(new BoxLayout(this, BoxLayout.X_AXIS));
        setBackground(Color.white);
        
        JLabel infoLabel1 = new JLabel(Resources.getString("UnableConnectLabel") + " " + server + ":" + port, IconBank.warning, SwingConstants.CENTER);
        
        JPanel spacer1 = new JPanel();
        JPanel spacer2 = new JPanel();
        JPanel spacer3 = new JPanel();
        JPanel spacer4 = new JPanel();
        
        spacer1.setBackground(Color.white);
        spacer2.setBackground(Color.white);
        spacer3.setBackground(Color.white);
        spacer4.setBackground(Color.white);
        
        ProxyButton proxyButton = new ProxyButton(JDictionary.getJDictionary());
        // Equal minimum and preferred sizes with a 150 pixel maximum let BoxLayout widen each
        // button a little but never stretch it across the row, and keep its height at 25.
        proxyButton.setMinimumSize(new Dimension(100, 25));
        proxyButton.setPreferredSize(new Dimension(100, 25));
        proxyButton.setMaximumSize(new Dimension(150, 25));
        proxyButton.setBackground(Color.white);
        
        JButton reconnectButton = new JButton(Resources.getString("ReconnectButton"), IconBank.reconnect);
        reconnectButton.setMinimumSize(new Dimension(100, 25));
        reconnectButton.setPreferredSize(new Dimension(100, 25));
        reconnectButton.setMaximumSize(new Dimension(150, 25));
        reconnectButton.setBackground(Color.white);
        reconnectButton.addActionListener(new ActionListener() { public void actionPerformed(ActionEvent e) { reconnectButton_actionPerformed(e); }});
        
        JPanel buttonPanel = new JPanel();
        buttonPanel.setLayout(new BoxLayout(buttonPanel, BoxLayout.X_AXIS));
        // Labels default to left X alignment in a vertical BoxLayout, so the button row is set to
        // match and lines up under the label.
        buttonPanel.setAlignmentX(Component.LEFT_ALIGNMENT);
        buttonPanel.add(proxyButton);
        buttonPanel.add(reconnectButton);
        
        JPanel contentPane = new JPanel();
        contentPane.setLayout(new BoxLayout(contentPane, BoxLayout.Y_AXIS));
        contentPane.setBackground(Color.white);
        contentPane.add(infoLabel1);
        contentPane.add(Box.createVerticalStrut(5));
        contentPane.add(buttonPanel);
        
        JPanel panel = new JPanel();
        panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
        panel.setBackground(Color.white);
        panel.add(spacer1);
        panel.add(contentPane);
        panel.add(spacer2);
        
        add(spacer3);
        add(panel);
        add(spacer4);
        
    } // end of NetworkErrorPanel constructor
    
    
    /**
     * The event is not used; reconnecting is left entirely to setServer.
     */
    final void reconnectButton_actionPerformed(ActionEvent e) {
        searchEngine.setServer();
    } // end of reconnectButton_actionPerformed method

    
} // end of NetworkErrorPanel class
