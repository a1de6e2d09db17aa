import java.util.EventObject;

/**
 * Each event carries one selected item. The constructor does not take the info string.
 */
public class TreeItemSelectionEvent extends EventObject {

 // Each event carries only the one kind of item that was selected;
 // the other references are left null.

 private Object source;
 private Definition selectedDefinition;
 private Match selectedMatch;
 //unused
 private String selectedInfo;
 private String selectedDatabaseName;


 /**
  * EventObject rejects a null source with IllegalArgumentException.
  */
 public TreeItemSelectionEvent(Object source, Definition selectedDefinition,
                               Match selectedMatch, String selectedDatabaseName) {
   super(source);
   // This is kept in a local field, and getSource() returns that same object.
   this.source = source;
   this.selectedDefinition = selectedDefinition;
   this.selectedMatch = selectedMatch;
   this.selectedDatabaseName = selectedDatabaseName;
 }


 public Object getSource(){
   return source;
 }


 public Definition getSelectedDefinition(){
   return selectedDefinition;
 }


 public Match getSelectedMatch(){
   return selectedMatch;
 }


 public String getSelectedDatabaseName(){
   return selectedDatabaseName;
 }
}
