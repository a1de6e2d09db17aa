/**
 * Used to switch database in NormalMatchesOutputPanel and MassMatchesOutputPanel.
 */
public interface MatchesOutputPanel {
    
    /**
     * Brings the matches of the given database into view.
     */
    public void showDatabase(String databaseShortName);
    
} // end of MatchesOutputPanel interface
