/*
 * Plugin entry point that builds the lexicon's components and hands them out to the rest of the
 * program. The host passes a panel to construct and then calls start, which builds the tree,
 * output and GUI parts into that panel; stop saves the preferences.
 */
import info.jdictionary.JDictionary;
import info.jdictionary.Plugin;

import javax.swing.ImageIcon;
import javax.swing.JPanel;

public class SmartLexiconPlugin implements Plugin {

  private JPanel contentPane;
  private SearchEngine searchEngine;
  private GUI gui;
  private TreePanel treePanel;
  private OutputPanel outputPanel;
  /**
   * Loaded before the constructor body runs; the file name comes from toString, so with PluginName
   * set to Lexicon the path ends in Lexicon_SavedPrefs.obj.
   */
  private Prefs prefs = loadPrefs();
  private static SmartLexiconPlugin lexicon;


  public SmartLexiconPlugin() {
    // Each new instance replaces the one that getLexicon returns.
    lexicon = this;
  }


  public void construct(JPanel contentPane){
    this.contentPane = contentPane;
  }


  /**
   * Needs construct to have run first so contentPane is set; creating the TreePanel calls
   * getSearchEngine, so searchEngine is non-null by the setServer call.
   */
  public void start(){
    // Create the main container for all GUI components
    treePanel = new TreePanel(getSearchEngine());
    outputPanel = new OutputPanel(this);
    gui = new GUI(this);
    contentPane.add(gui);
    contentPane.validate();
    contentPane.repaint();
    searchEngine.setServer();
  }


  public void stop(){
    // Saves the preferences
    savePrefs();
  }


  public ImageIcon getIcon(){
    return null;
  }


  public SearchEngine getSearchEngine(){
    if( searchEngine == null ) {
      searchEngine = new SearchEngine(this);
    }
    return searchEngine;
  }


  public TreePanel getTreePanel(){
    return treePanel;
  }


  public OutputPanel getOutputPanel(){
    return outputPanel;
  }


  public Prefs getPrefs(){
    return prefs;
  }


  private Prefs loadPrefs(){
    return Prefs.loadPrefs( JDictionary.getSavedDir() + JDictionary.getFileSeparator() + toString()+"_SavedPrefs.obj");
  }


  private void savePrefs(){
    Prefs.savePrefs(prefs, JDictionary.getSavedDir() + JDictionary.getFileSeparator() + toString()+"_SavedPrefs.obj");
  }


  public String toString(){
    // Localised name of plug-in
    return Resources.getString("PluginName");
  }


  public static SmartLexiconPlugin getLexicon(){
    if( lexicon == null )
      lexicon = new SmartLexiconPlugin();
    return lexicon;
  }
}
