/*
 * Scrollable tree view of the latest search results, driven by events from the SearchEngine. A
 * search start clears the tree. A finished search rebuilds it with a root labelled by result kind,
 * one node per run of a database name, and each Definition or Match as a leaf; server info instead
 * gives one node per available database. The root's user object is shared state: it is null while
 * cleared and otherwise holds the label, and selection handling reads it. Node changes go through
 * the DefaultTreeModel so the JTree repaints, and user selections become TreeItemSelectionListener
 * callbacks.
 */
import java.awt.BorderLayout;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.MutableTreeNode;
import javax.swing.tree.TreePath;

public class TreePanel extends JScrollPane {


  JTree tree;
  /**
   * Its user object is the tree's mode: null while cleared, or else the NoResults, Definitions,
   * Matches or Databases label.
   */
  DefaultMutableTreeNode root;
  private DefaultTreeCellRenderer treeCellRenderer = new DefaultTreeCellRenderer();
  private SearchEngine searchEngine;
  /**
   * Raw Vector of TreeItemSelectionListener, guarded by this object's lock in add, remove and the
   * notify methods.
   */
  private Vector treeItemSelectionListeners = new Vector();


  public TreePanel(SearchEngine searchEngine) {

    // The tree sits in a BorderLayout panel, whose default centre slot stretches it over the
    // viewport.
    JPanel p = new JPanel();
    this.searchEngine = searchEngine;
    p.setLayout(new BorderLayout());
    root = new DefaultMutableTreeNode(Resources.getString("NoResults"));

    treeCellRenderer.setLeafIcon(null);
    treeCellRenderer.setOpenIcon(null);
    treeCellRenderer.setClosedIcon(null);

    tree = new JTree(root);
    tree.setCellRenderer(treeCellRenderer);
    p.add(tree);
    this.getViewport().add(p);
    tree.addMouseListener(new TreePopup(searchEngine));
    tree.addTreeSelectionListener(new TreeSelectionListener() {
      public void valueChanged(TreeSelectionEvent e) {
        tree_valueChanged(e);
      }
    });
    // Capture the fired events from the search engine
    searchEngine.addSearchStartedListener(new SearchStartedListener() {
      public void searchForDefinitionsStarted(SearchStartedEvent e) {
        searchEngine_searchStarted(e);
      }
      public void searchForMatchesStarted(SearchStartedEvent e) {
        searchEngine_searchStarted(e);
      }
      public void searchForInfoStarted(SearchStartedEvent e) {
        searchEngine_searchStarted(e);
      }
    });
    searchEngine.addSearchFinishedListener(new SearchFinishedListener() {
      public void searchForDefinitionsFinished(SearchFinishedEvent e) {
        searchEngine_searchForDefinitionsFinished(e);
      }
      public void searchForMatchesFinished(SearchFinishedEvent e) {
        searchEngine_searchForMatchesFinished(e);
      }
      public void searchForInfoFinished(SearchFinishedEvent e) {
        searchEngine_searchForInfoFinished(e);
      }
      public void searchFinishedWithException(SearchFinishedEvent e) {
        searchEngine_searchFinishedWithException(e);
      }
    });
  }


  // reset
  final void clearTree(){
    // Nulling the root label first makes tree_valueChanged ignore any selection events fired while
    // nodes are removed; removing child 0 through the model, not the node, tells the JTree about
    // each removal.
    root.setUserObject(null);
    while (root.getChildCount() > 0){
      ((DefaultTreeModel)tree.getModel()).removeNodeFromParent( ((MutableTreeNode)root.getChildAt(0)) );
    }
  }


  /**
   * Queued on the event dispatch thread; nodeChanged is needed because setting a user object alone
   * sends the JTree no event, so the No Results label would not repaint.
   */
  private void resetTree(){
    SwingUtilities.invokeLater(new Runnable() {
      public void run() {
        clearTree();
        root.setUserObject(Resources.getString("NoResults"));
        ((DefaultTreeModel)tree.getModel()).nodeChanged(root);
      }
    });
  }


  /**
   * A new database node starts only when a definition's short database name differs from the
   * previous one, so grouping follows the incoming order: names wn, wn, gcide, wn yield wn with
   * two leaves, gcide with one, then wn again with one. An empty vector resets the tree to No
   * Results.
   */
  private void generateDefinitionTree(final Vector definitions){

    if ( definitions.size()>0 ){

      SwingUtilities.invokeLater(new Runnable() {
        public void run() {
          DefaultMutableTreeNode dataBaseKey= null;
          root.setUserObject(Resources.getString("Definitions"));

          for (int i = 0; i < definitions.size(); i++) {
            Definition definition = (Definition) definitions.get(i);
            if(dataBaseKey == null ||
              !definition.getDatabaseShort().equals(dataBaseKey.getUserObject().toString())){
              dataBaseKey = new DefaultMutableTreeNode(definition.getDatabaseShort());
              ((DefaultTreeModel)tree.getModel()).insertNodeInto(dataBaseKey,root,root.getChildCount());
            }
            DefaultMutableTreeNode definitionKey = new DefaultMutableTreeNode(definition);
            ((DefaultTreeModel)tree.getModel()).insertNodeInto(definitionKey,dataBaseKey,dataBaseKey.getChildCount());
            // Expanded after each insert so every group shows its leaves; expanding an already
            // expanded path changes nothing.
            tree.expandPath(new TreePath(dataBaseKey.getPath()));
          }
        }
      });
    }
    else{
      resetTree();
    }
  }


  /**
   * Same run-based grouping as generateDefinitionTree, keyed by each match's short database name;
   * empty input resets the tree.
   */
  private void generateMatchTree(final Vector matches){

    if ( matches.size()>0 ){
      SwingUtilities.invokeLater(new Runnable() {
        public void run() {
          DefaultMutableTreeNode dataBaseKey = null;
          root.setUserObject(Resources.getString("Matches"));
          for (int i = 0; i < matches.size(); i++) {
            Match match = (Match) matches.get(i);
            if(dataBaseKey == null ||
               !match.getDatabaseShortName().equals(dataBaseKey.getUserObject().toString())){
              dataBaseKey = new DefaultMutableTreeNode(match.getDatabaseShortName());
              ((DefaultTreeModel)tree.getModel()).insertNodeInto(dataBaseKey,root,root.getChildCount());
            }

            DefaultMutableTreeNode matchKey = new DefaultMutableTreeNode(match);
            ((DefaultTreeModel)tree.getModel()).insertNodeInto(matchKey,dataBaseKey,dataBaseKey.getChildCount());
            tree.expandPath(new TreePath(dataBaseKey.getPath()));
          }
        }
      });
    }
    else{
      resetTree();
    }
  }


  /**
   * The database list comes from searchEngine.getDatabases at call time; the info text only
   * decides between building and resetting, so info must be non-null and an empty string gives No
   * Results.
   */
  private void generateInfoTree(String info){

    String[][] availableDatabases = searchEngine.getDatabases();

    if( info.length() > 0){
      SwingUtilities.invokeLater(new Runnable() {
        public void run() {
          root.setUserObject(Resources.getString("Databases"));
          for ( int i = 0; i < availableDatabases.length; i++ ) {
            // Only column 0 of each row is shown, and only the root is expanded afterwards.
            String database = availableDatabases[i][0];
            DefaultMutableTreeNode dataBaseKey = new DefaultMutableTreeNode(database);
            ((DefaultTreeModel)tree.getModel()).insertNodeInto(dataBaseKey,root,root.getChildCount());
          }
          tree.expandPath(new TreePath(root.getPath()));
        }
      });
    } else {
      resetTree();
    }
  }

// ************************************************************************
// Callbacks
// ************************************************************************


  final void searchEngine_searchStarted(SearchStartedEvent e) {
    // Runs on whichever thread fires the event, not through invokeLater as the rebuilding methods
    // do.
    clearTree();
  }

  final void searchEngine_searchForDefinitionsFinished(SearchFinishedEvent e) {
    generateDefinitionTree(e.getDefinitions());
  }

  final void searchEngine_searchForMatchesFinished(SearchFinishedEvent e) {
    generateMatchTree(e.getMatches());
  }

  final void searchEngine_searchForInfoFinished(SearchFinishedEvent e){
    generateInfoTree(e.getInfo());
  }

  final void searchEngine_searchFinishedWithException(SearchFinishedEvent e) {
    resetTree();
  }


  /**
   * Maps a newly selected node to callbacks. A Match leaf fires matchesTreeItemSelected and a
   * Definition leaf fires definitionsTreeItemSelected. A leaf under a Databases root fires
   * databasesTreeItemSelected and then, by falling through, treeDatabaseItemSelected as well. A
   * non-leaf group such as wn under Definitions fires only treeDatabaseItemSelected, and a root
   * with children fires nothing.
   */
  final void tree_valueChanged(TreeSelectionEvent e) {


    // Ignore selections while the tree is cleared
    if(root.getUserObject() == null)
      return;

    // A path that was deselected, not selected, is no new selection
    if(!e.isAddedPath())
      return;


    DefaultMutableTreeNode selectedNode = (DefaultMutableTreeNode)e.getPath().getLastPathComponent();

    // Get the object from the selected tree item
    if( selectedNode.isLeaf() ){

      if( selectedNode.getUserObject() instanceof Match ){
        notifyMatchesTreeItemSelectionListeners( (Match)selectedNode.getUserObject() );
        return;
      }
      else if( selectedNode.getUserObject() instanceof Definition ){
        notifyDefinitionsTreeItemSelectionListeners( (Definition)selectedNode.getUserObject() );
        return;
      }
      else if( ((DefaultMutableTreeNode)selectedNode.getRoot()).getUserObject().equals( Resources.getString("Databases") ) ){
        notifyDatabasesTreeItemSelectionListeners( (String)selectedNode.getUserObject() );
      }
    }

    if( selectedNode.isRoot() ){
      return;
    }

    // if I am here the user clicked on a database node
    notifyTreeDatabaseItemSelectionListeners( selectedNode.getUserObject().toString() );
  }


  void notifyDefinitionsTreeItemSelectionListeners( Definition selectedDefinition ){

    TreeItemSelectionEvent event = new TreeItemSelectionEvent(this,selectedDefinition,null,null);
    Vector tmpList;

    // Copying under the lock lets listeners add or remove themselves during dispatch, and the
    // listeners are then called without holding the lock.
    synchronized (this) {
      tmpList = (Vector) treeItemSelectionListeners.clone();
    }

    for(int i = 0; i < tmpList.size(); i++) {
      TreeItemSelectionListener tmpListener = (TreeItemSelectionListener) tmpList.elementAt(i);
      tmpListener.definitionsTreeItemSelected(event);
    }
  }


  /**
   * Same copy-then-dispatch pattern, calling matchesTreeItemSelected.
   */
  void notifyMatchesTreeItemSelectionListeners( Match selectedMatch ){

    TreeItemSelectionEvent event = new TreeItemSelectionEvent(this,null,selectedMatch,null);
    Vector tmpList;

    synchronized (this) {
      tmpList = (Vector) treeItemSelectionListeners.clone();
    }

    for(int i = 0; i < tmpList.size(); i++) {
      TreeItemSelectionListener tmpListener = (TreeItemSelectionListener) tmpList.elementAt(i);
      tmpListener.matchesTreeItemSelected(event);
    }
  }


  /**
   * Called with the name from a leaf under the Databases root.
   */
  void notifyDatabasesTreeItemSelectionListeners( String selectedDatabaseName ){
    TreeItemSelectionEvent event = new TreeItemSelectionEvent(this,null,null,selectedDatabaseName);
    Vector tmpList;

    synchronized (this) {
      tmpList = (Vector) treeItemSelectionListeners.clone();
    }

    for(int i = 0; i < tmpList.size(); i++) {
      TreeItemSelectionListener tmpListener = (TreeItemSelectionListener) tmpList.elementAt(i);
      tmpListener.databasesTreeItemSelected(event);
    }
  }


  /**
   * Reached for any non-root node that is not a Match or Definition leaf; the name is the node's
   * user object as text.
   */
  void notifyTreeDatabaseItemSelectionListeners( String selectedDatabaseName ){

    TreeItemSelectionEvent event = new TreeItemSelectionEvent(this,null,null,selectedDatabaseName);
    Vector tmpList;

    synchronized (this) {
      tmpList = (Vector) treeItemSelectionListeners.clone();
    }

    for(int i = 0; i < tmpList.size(); i++) {
      TreeItemSelectionListener tmpListener = (TreeItemSelectionListener) tmpList.elementAt(i);
      tmpListener.treeDatabaseItemSelected(event);
    }
  }


  /**
   * A listener added twice is called twice, and each removeTreeItemSelectionListener call drops
   * only one copy.
   */
  public synchronized void addTreeItemSelectionListener( TreeItemSelectionListener listener ) {
    treeItemSelectionListeners.addElement( listener );
  }


  public synchronized void removeTreeItemSelectionListener( TreeItemSelectionListener listener ) {
    treeItemSelectionListeners.removeElement( listener );
  }
}
