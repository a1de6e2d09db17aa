/*
 * Builds a preferences panel inside a host-supplied JPanel for picking a DICT server and port, and
 * writes the choice into the shared Prefs object. construct must run before start. start needs
 * Prefs.loadPrefs to have run already, and it reads the search engine once. Edits go into
 * tempServers, a working copy of the stored server map. Apply validates the fields, stores the map
 * and the preferred server back into Prefs, and asks the search engine to switch when the server
 * or port changed; Reset reverts to the single default server; Cancel refills the controls from
 * the stored map.
 */
import info.jdictionary.JDictionary;
import info.jdictionary.Plugin;
import info.jdictionary.gui.ProxyButton;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.HashMap;
import java.util.Iterator;
import java.util.StringTokenizer;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

public class PreferencesPlugin implements Plugin{

    private SearchEngine searchEngine;
	private JPanel contentPane;
	private JComboBox serverComboBox;
	private JTextField portTextField;
	private JPanel optionsPanel;
	private Prefs prefs;
	/**
	 * Working copy of the server-name to port map that the combo box lists; after Apply or Reset
	 * it is the same map object as prefs.servers until Cancel or start clones it again.
	 */
	private HashMap tempServers;
	/**
	 * Set while the combo box is emptied so the item events fired by the removals do not overwrite
	 * the port field.
	 */
	private boolean noItemHandler = false;


	public PreferencesPlugin(){
	}



	public void construct(JPanel contentPane){
		this.contentPane=contentPane;
	}



	public void start(){
		prefs = Prefs.getPrefs();
		searchEngine = SmartLexiconPlugin.getLexicon().getSearchEngine();
		// HashMap.clone is shallow, but putting entries here leaves prefs.servers untouched until
		// Apply assigns this map back.
		tempServers = (HashMap) Prefs.getPrefs().servers.clone();
		this.contentPane.setLayout(new BoxLayout(contentPane, BoxLayout.Y_AXIS));
		this.contentPane.setBorder(BorderFactory.createLineBorder(Color.black));
		this.contentPane.setBackground(Color.white);
		this.optionsPanel = new JPanel();
		JPanel headerPanel = new JPanel();
		JLabel headerLabel = new JLabel();
		headerLabel.setIcon(ImageBank.PreferencesHeader);
		headerLabel.setAlignmentX(Component.LEFT_ALIGNMENT);
		headerPanel.setLayout(new BorderLayout());
		headerPanel.add(headerLabel);
		headerPanel.setBackground(Color.white);
		headerPanel.setMaximumSize(new Dimension(Integer.MAX_VALUE, 50));
		headerPanel.setPreferredSize(new Dimension(300, 50));
		this.optionsPanel.setLayout(new BoxLayout(optionsPanel, BoxLayout.Y_AXIS));
		this.optionsPanel.setBackground(Color.white);
		JPanel optionsContentPanel = new JPanel();
		optionsContentPanel.setLayout(new BorderLayout());
		optionsContentPanel.setBorder(BorderFactory.createLineBorder(Color.black));
		optionsContentPanel.add(this.optionsPanel);
		this.contentPane.setAlignmentX(Component.LEFT_ALIGNMENT);
		this.contentPane.add(headerPanel);
		this.contentPane.add(optionsContentPanel);
		// buildOutput fills the controls from tempServers, so the working copy must already be
		// set, as it is above.
		buildOutput();
		}



	public void stop(){}



	public ImageIcon getIcon(){
		return null;
	}



	public String toString(){
		return Resources.getString("Preferences");
	}

	private void buildOutput(){
		JLabel serverLabel = new JLabel(Resources.getString("DICTServer"));
		JLabel portLabel = new JLabel(Resources.getString("DICTPort"));
		JPanel networkPanel = new JPanel();
		JPanel serverPanel = new JPanel();
		JPanel portPanel = new JPanel();
        JPanel proxyPanel = new JPanel();
        proxyPanel.setBackground(Color.white);
		JPanel serverSpacer = new JPanel();
		serverSpacer.setBackground(Color.white);
		JPanel portSpacer = new JPanel();
		portSpacer.setBackground(Color.white);
		JPanel buttonPanel = new JPanel();
		JButton applyButton = new JButton(Resources.getString("Apply"));
		applyButton.setMargin(new Insets(0, 3, 0, 3));
		applyButton.setBackground(Color.white);
		applyButton.addActionListener(
			new ActionListener(){
				public void actionPerformed(ActionEvent e){
					applyButton_actionPerformed(e);
				}
			}
		);
		JButton resetButton = new JButton(Resources.getString("Reset"));
		resetButton.setMargin(new Insets(0, 3, 0, 3));
		resetButton.setBackground(Color.white);
		resetButton.addActionListener(
			new ActionListener(){
				public void actionPerformed(ActionEvent e){
					resetButton_actionPerformed(e);
				}
			}
		);
		JButton cancelButton = new JButton(Resources.getString("Cancel"));
		cancelButton.setMargin(new Insets(0, 3, 0, 3));
		cancelButton.setBackground(Color.white);
		cancelButton.addActionListener(
			new ActionListener(){
				public void actionPerformed(ActionEvent e){
					cancelButton_actionPerformed(e);
				}
			}
		);
		// Editable, so a server name not in the list can be typed; Apply reads it through the
		// editor component.
		this.serverComboBox = new JComboBox();
		this.serverComboBox.setMaximumSize(new Dimension(200, 22));
		this.serverComboBox.setPreferredSize(new Dimension(200, 22));
		this.serverComboBox.setEditable(true);
		this.serverComboBox.setBackground(Color.white);
		// Selecting a known server copies its stored port into the port field.
		this.serverComboBox.addItemListener(
			new ItemListener(){
				public void itemStateChanged(ItemEvent e){
                    serverComboBox_itemStateChanged(e);
                }
			}
	    );
		this.serverComboBox.addActionListener(
			new ActionListener(){
				public void actionPerformed(ActionEvent e){
                }
			}
		);
		this.portTextField = new JTextField();
		this.portTextField.setMaximumSize(new Dimension(200, 22));
		this.portTextField.setPreferredSize(new Dimension(200, 22));
		this.portTextField.setBackground(Color.white);
		serverPanel.setLayout(new BoxLayout(serverPanel, BoxLayout.X_AXIS));
		serverPanel.setBackground(Color.white);
		serverPanel.add(serverLabel);
		serverPanel.add(serverSpacer);
		serverPanel.add(this.serverComboBox);
		portPanel.setLayout(new BoxLayout(portPanel, BoxLayout.X_AXIS));
		portPanel.setBackground(Color.white);
		portPanel.add(portLabel);
		portPanel.add(portSpacer);
		portPanel.add(this.portTextField);
        ProxyButton proxyButton = new ProxyButton(JDictionary.getJDictionary());
        proxyButton.setBackground(Color.white);
        proxyButton.setPreferredSize(new Dimension(130, 25));
        proxyButton.setMargin(new Insets(0, 3, 0, 3));
        proxyPanel.add(proxyButton);
		networkPanel.setLayout(new BoxLayout(networkPanel, BoxLayout.Y_AXIS));
		networkPanel.setBackground(Color.white);
		networkPanel.setMaximumSize(new Dimension(360, 220));
		networkPanel.setPreferredSize(new Dimension(300, 150));
		networkPanel.add(serverPanel);
		networkPanel.add(portPanel);
		networkPanel.add(proxyPanel);
		networkPanel.setBorder(BorderFactory.createTitledBorder(Resources.getString("NetworkSettings")));
		buttonPanel.setBackground(Color.white);
		buttonPanel.setMaximumSize(new Dimension(360, 150));
		buttonPanel.setPreferredSize(new Dimension(300, 100));
		buttonPanel.setLayout(new BoxLayout(buttonPanel, BoxLayout.X_AXIS));
		buttonPanel.add(cancelButton);
		buttonPanel.add(Box.createHorizontalGlue());
		buttonPanel.add(resetButton);
		buttonPanel.add(Box.createHorizontalGlue());
		buttonPanel.add(applyButton);
		this.optionsPanel.add(Box.createVerticalGlue());
		this.optionsPanel.add(networkPanel);
		this.optionsPanel.add(Box.createVerticalGlue());
		this.optionsPanel.add(buttonPanel);
		this.optionsPanel.add(Box.createVerticalGlue());
		fillUpServerComboBox();
	}

	/**
	 * Skips text that matches an existing entry ignoring case, e.g. "dict.org" is not added when
	 * "DICT.ORG" is listed; every item is cast to String for the comparison.
	 */
	private void addToComboBox(String text){
		for(int i=0;i<this.serverComboBox.getItemCount();i++){
			if(((String) this.serverComboBox.getItemAt(i)).toLowerCase().equals(text.toLowerCase())){
				return;
			}
		}
		this.serverComboBox.addItem(text);
	}

	/**
	 * Normalises both fields in place and returns true only if both are usable; a bad server does
	 * not stop the port check, so both fields can be highlighted at once.
	 */
	private boolean validateTextFields(){
		boolean errorOccurred = false;
		if(this.serverComboBox.getEditor().getEditorComponent() instanceof JTextField){
			JTextField editorComponent = (JTextField) this.serverComboBox.getEditor().getEditorComponent();
			// Blank or whitespace-only server text is an error.
			if((editorComponent.getText()!=null) && (editorComponent.getText().trim().length() >=1)){
				// keep only the first word of the entered server name
				StringTokenizer tokenizer = new StringTokenizer(editorComponent.getText());
				// For example, "dict.org  extra" becomes the selected item "dict.org".
				this.serverComboBox.setSelectedItem(tokenizer.nextToken());
			}
			else{
				highlightTextField(editorComponent);
				errorOccurred=true;
			}
		}
		// Non-empty port text is cut to its first token, which must parse as an integer, e.g. "
		// 2628 x" becomes "2628"; whitespace-only text makes nextToken throw and is caught as an
		// error, just like "abc".
		if((this.portTextField.getText()!=null) && (this.portTextField.getText().length() >=1)){
			try{
				Integer port = new Integer(new StringTokenizer(this.portTextField.getText()).nextToken());
				this.portTextField.setText(port.toString());
			}
			catch(Exception e){
				highlightTextField(this.portTextField);
				errorOccurred=true;
			}
		}
		else{
			// An empty port field is not an error; it is filled with the default port.
			this.portTextField.setText(Resources.getString("DefaultDICTServerPort"));
		}
		return !errorOccurred;
	}

	/**
	 * The colour is restored after 3 seconds on a separate thread, so the caller is never blocked
	 * by the sleep. A field still highlighted is left to the thread that will restore it, and the
	 * colours are set on the event dispatch thread.
	 */
	private void highlightTextField(final JTextField textField){
        final Color originalColor = textField.getBackground();
        if(Color.orange.equals(originalColor)) return;
        textField.setBackground(Color.orange);
        new Thread(){
            public void run(){
                try{
                    sleep(3000);
                }
                catch(InterruptedException e){}
                SwingUtilities.invokeLater(new Runnable(){
                    public void run(){
                        textField.setBackground(originalColor);
                    }
                });
            }
        }.start();
    }


	/**
	 * Empties the combo box, adds every key of tempServers in HashMap order (so not sorted), and
	 * selects the preferred server with its port; if the preferred server is not a key, nothing is
	 * explicitly selected and the port field is not set here.
	 */
	private void fillUpServerComboBox(){
		noItemHandler=true;
		while(this.serverComboBox.getItemCount()>0){
			this.serverComboBox.removeItemAt(0);
		}
		// Cleared before items are added, so the item event for the first added item, which
		// becomes selected, does update the port field.
		noItemHandler=false;
		Iterator it = tempServers.keySet().iterator();
		String keyToSelect = null;
		while(it.hasNext()){
			String key = (String) it.next();
			addToComboBox(key);
			if(key.equals(this.prefs.preferredServerName)){
				keyToSelect=key;
			}
		}
		if(keyToSelect!=null){
			this.serverComboBox.setSelectedItem(keyToSelect);
			String port;
			// A null stored port falls back to the default port text.
			if(this.tempServers.get(keyToSelect)==null){
				port=Resources.getString("DefaultDICTServerPort");
			}
			else{
				port=this.tempServers.get(keyToSelect).toString();
			}
			this.portTextField.setText(port);
		}
	}


	/**
	 * Stores only validated input: the selected server, cut to its first word, is put with the
	 * parsed port into tempServers, which then becomes prefs.servers.
	 */
	final void applyButton_actionPerformed(ActionEvent e){
		if(!validateTextFields()) return;
		String server=(String) this.serverComboBox.getSelectedItem();
		// validateTextFields has just rewritten this field as an integer string or the default
		// port.
		int port=new Integer(this.portTextField.getText()).intValue();
		this.tempServers.put(server, new Integer(port));
		this.prefs.servers=this.tempServers;
		addToComboBox(server);
		// With no search engine, the preferred server and port in Prefs are not changed.
		if(this.searchEngine!=null){
			// setServer is called only when the engine's current server name or port differs; e.g.
			// with the engine on dict.org:2628, applying dict.org:2628 only records the
			// preference, while dict.org:2629 also calls setServer. In both branches the preferred
			// fields are assigned before setServer.
			if((this.searchEngine.getServerName()!=null) && (this.searchEngine.getServerName().equals(server)) && (this.searchEngine.getServerPort()==port)){
				this.prefs.preferredServerName=server;
				this.prefs.preferredPort=port;
			}
			else{
				this.prefs.preferredServerName=server;
				this.prefs.preferredPort=port;
				this.searchEngine.setServer();
			}
		}
	}


	/**
	 * Replaces prefs.servers with a new map holding only the default server and port, makes that
	 * the preferred pair, and shares the map with tempServers; the search engine is not told here.
	 */
	final void resetButton_actionPerformed(ActionEvent e){
		this.prefs.servers = new HashMap();
		this.prefs.servers.put(Resources.getString("DefaultDICTServer"), new Integer(Resources.getString("DefaultDICTServerPort")));
		this.prefs.preferredServerName = Resources.getString("DefaultDICTServer");
		this.prefs.preferredPort = new Integer(Resources.getString("DefaultDICTServerPort")).intValue();
		this.tempServers = this.prefs.servers;
		fillUpServerComboBox();
	}


	/**
	 * Re-clones the stored map and refills the controls, discarding any typed server name or port
	 * that was not applied.
	 */
	final void cancelButton_actionPerformed(ActionEvent e){
		this.tempServers = (HashMap) this.prefs.servers.clone();
		fillUpServerComboBox();
	}


	/**
	 * Ignores deselection events and names not stored in tempServers, so typing a new server keeps
	 * the current port text.
	 */
	final void serverComboBox_itemStateChanged(ItemEvent e){
		if(noItemHandler) return;
		if(e.getStateChange()==ItemEvent.SELECTED){
			String server = (String) e.getItem();
			if((this.tempServers.containsKey(server)) && (this.tempServers.get(server)!=null)){
				this.portTextField.setText(this.tempServers.get(server).toString());
			}
		}
	}

}
