/*
 * Builds a white panel announcing a connection to the search engine's server. A globe icon, a
 * label with the server name and an info button are stacked vertically and centered. Clicking the
 * button asks the engine for information using the localized databases command. The server name is
 * read once in the constructor, so the label does not follow later changes.
 */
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

public class ConnectedPanel extends JPanel
{

	private SearchEngine searchEngine;

	public ConnectedPanel (SearchEngine searchEngine)
	{
		this.searchEngine = searchEngine;

		setLayout (new BoxLayout (this, BoxLayout.X_AXIS));
		setBackground (Color.white);

		JPanel contentPane = new JPanel ();
		JPanel buttonPanel = new JPanel ();

		JButton infoButton = new JButton (Resources.getString ("InfoButton"), IconBank.server);
		JLabel globe = new JLabel (IconBank.connected);
		JLabel infoLabel1 = new JLabel (Resources.getString ("ConnectedLabel") + " " + searchEngine.getServerName ());

		globe.setAlignmentX (Component.CENTER_ALIGNMENT);
		infoLabel1.setAlignmentX (Component.CENTER_ALIGNMENT);
		buttonPanel.setAlignmentX (Component.CENTER_ALIGNMENT);

		JPanel panel = new JPanel ();

		// The four empty white spacers sit around the content, two vertically and two
		// horizontally. As BoxLayout children they share the leftover space, which keeps the
		// content roughly centered.
		JPanel spacer1 = new JPanel ();
		JPanel spacer2 = new JPanel ();
		JPanel spacer3 = new JPanel ();
		JPanel spacer4 = new JPanel ();

		spacer1.setBackground (Color.white);
		spacer2.setBackground (Color.white);
		spacer3.setBackground (Color.white);
		spacer4.setBackground (Color.white);

		infoButton.setBackground (Color.white);
		// A fixed 25-pixel height and a width between 100 and 150 keep the button from being
		// stretched by the BoxLayout.
		infoButton.setMinimumSize (new Dimension (100, 25));
		infoButton.setPreferredSize (new Dimension (100, 25));
		infoButton.setMaximumSize (new Dimension (150, 25));
		infoButton.addActionListener (

		new ActionListener ()
		{
			public void actionPerformed (ActionEvent e)
			{
				onInfoButtonActionPerformed (e);
			}

		});

		buttonPanel.setLayout (new BoxLayout (buttonPanel, BoxLayout.X_AXIS));
		buttonPanel.add (infoButton);

		contentPane.setLayout (new BoxLayout (contentPane, BoxLayout.Y_AXIS));
		contentPane.setBackground (Color.white);
		contentPane.add (globe);
		contentPane.add (Box.createVerticalStrut (5));
		contentPane.add (infoLabel1);
		contentPane.add (Box.createVerticalStrut (5));
		contentPane.add (buttonPanel);

		panel.setLayout (new BoxLayout (panel, BoxLayout.Y_AXIS));
		panel.setBackground (Color.white);
		panel.add (spacer1);
		panel.add (contentPane);
		panel.add (spacer2);

		add (spacer3);
		add (panel);
		add (spacer4);
	}
	
	final void onInfoButtonActionPerformed (ActionEvent e)
	{
		searchEngine.searchInfo (Resources.getString ("DatabasesCommand"), false);
	}

}
