/*
 * Implements the Plugin contract to show an about screen. construct receives the host panel. start
 * fills that panel with a white header image above a black-bordered panel holding the about-text
 * image, and toString supplies the localized display name. construct must run before start, since
 * start writes into the stored panel.
 */
import info.jdictionary.Plugin;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class AboutPlugin implements Plugin
{
	JPanel contentPane;
	
	/**
	 *@param  contentPane The new contentPane value
	 */
	public void construct(JPanel contentPane)
	{
		// Held until start, which sets the layout and border of this panel and adds its children.
		this.contentPane = contentPane;
	}
	
	
	/**  Main processing method for the aboutPlugin object  */
	public void start()
	{
        JLabel headerLabel = new JLabel();
        JPanel headerPanel = new JPanel();
		JPanel outputPanel = new JPanel();

        headerLabel.setIcon(ImageBank.AboutHeader);
		
        headerPanel.setLayout(new BorderLayout());
		headerPanel.add(headerLabel);
		headerPanel.setBackground(Color.white);
        // Width is unbounded but height is capped at 50 pixels, so the header takes no extra
        // vertical space in the Y-axis BoxLayout.
        headerPanel.setMaximumSize(new Dimension(Integer.MAX_VALUE, 50));
		headerPanel.setPreferredSize(new Dimension(300, 50));
		
        outputPanel.setLayout(new BorderLayout());
		outputPanel.setBackground(Color.white);
		outputPanel.setBorder(BorderFactory.createLineBorder(Color.black));
		outputPanel.add(new JLabel(ImageBank.AboutText));

		contentPane.setLayout(new BoxLayout(contentPane, BoxLayout.Y_AXIS));
		contentPane.setBorder(BorderFactory.createLineBorder(Color.black));
        contentPane.add(headerPanel);
		contentPane.add(outputPanel);
	}
	
	public void stop()
	{
	}


	public String toString()
	{
		return Resources.getString("AboutPlugin");
	}
	
	
	public ImageIcon getIcon()
	{
		return null;
	}
	
	
}
