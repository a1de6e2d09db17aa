import java.util.EventListener;

/**
 * A database entry in the Databases list fires both databasesTreeItemSelected and
 * treeDatabaseItemSelected.
 */
public interface TreeItemSelectionListener extends EventListener {

  // One callback for each kind of tree node that can be selected.

  void definitionsTreeItemSelected(TreeItemSelectionEvent event);
  void matchesTreeItemSelected(TreeItemSelectionEvent event);
  void databasesTreeItemSelected(TreeItemSelectionEvent event);
  void treeDatabaseItemSelected(TreeItemSelectionEvent event);
}
