/**
 * One definition sent by the DICT server: the word, the database it comes from and its text.
 */
public class Definition {
    
    private String word;
    private String databaseShort;
    private String databaseLong;
    private String definition;
    
    
    /**
     * The long database name is kept with the double quotes the server sent it in.
     */
    public Definition(String word, String databaseShort, String databaseLong, String definition) {
        
        this.word          = word;
        this.databaseShort = databaseShort;
        this.databaseLong  = databaseLong;
        this.definition    = definition;
        
    } // end of Definition constructor
    
    
    public String getWord() {
        return word;
    } // end of getWord method
    
    
    public String getDatabaseShort() {
        return databaseShort;
    } // end of getDatabaseShort method
    
    
    public String getDatabaseLong() {
        return databaseLong;
    } // end of getDatabaseLong method
    
    
    public String getDefinition() {
        return definition;
    } // end of getDefinition method
    
    
    /**
     * The results tree shows the word under each database node.
     */
    public String toString() {
        return word;
    } // end of toString method
    
    
} // end of Definition class
