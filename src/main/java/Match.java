/**
 * Represents a match in the dict protocol word search. Contains the database and the match.
 */
public class Match {
    
    private String databaseShortName;
    private String match;
    
    
    public Match(String databaseShortName, String match) {
        
        this.databaseShortName = databaseShortName;
        // The first and last characters are dropped, e.g. "\"apple\"" becomes apple. Input shorter
        // than two characters throws StringIndexOutOfBoundsException.
        this.match             = match.substring(1, match.length() - 1);
        
    } // end of Match constructor
    
    
    public String getDatabaseShortName() {
        return databaseShortName;
    } // end of getDatabaseShortName method
    
    
    public String getMatch() {
        return match;
    } // end of getMatch method
    
    
    public String toString() {
        return match;
    } // end of toString method
    
    
} // end of Match class
