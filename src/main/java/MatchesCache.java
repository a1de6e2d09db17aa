import java.util.HashMap;
import java.util.Vector;

/**
 * Cache of matches, filled from the successful match searches reported by the SearchEngine.
 */
public class MatchesCache {
    
    
    private SearchEngine searchEngine;
    private HashMap cache = new HashMap();
    
    
    public MatchesCache(SearchEngine searchEngine) {
        
        this.searchEngine = searchEngine;
        
        // The cache fills itself from finished searches; only match searches are recorded.
        searchEngine.addSearchFinishedListener(new SearchFinishedListener() {
            
            public void searchForMatchesFinished(SearchFinishedEvent e) { searchEngine_searchForMatchesFinished(e); }
            public void searchForDefinitionsFinished(SearchFinishedEvent e) {}
            public void searchForInfoFinished(SearchFinishedEvent e) {}
            public void searchFinishedWithException(SearchFinishedEvent e) {}
            
        });
        
    } // end of MatchesCache constructor
    
    
    final void searchEngine_searchForMatchesFinished(SearchFinishedEvent e) {
        
        // Only the first successful result per key is kept. Later results for the same key are
        // ignored, failed searches are never stored, and entries are never removed. The key uses
        // the same lower-cased "expression__strategy" form as MassMatchesOutputPanelCache.
        if (e.isSuccess() && !containsMatchesFor(e.getExpression(), e.getMatchStrategy()))
            cache.put(e.getExpression().toLowerCase() + "__" + e.getMatchStrategy(), e.getMatches());
        
    } // end of searchEngine_searchForMatchesFinished method
    
    
    /**
     * Returns matches from cache for the expression and matchStrategy, or null if not available.
     * 
     * @return If match was found, returns Vector containing Matches, otherwise returns null.
     */
    public Vector getMatches(String expression, String matchStrategy) {
        return (Vector)cache.get(expression.toLowerCase() + "__" + matchStrategy);
    } // end of getMatches method
    
    
    public boolean containsMatchesFor(String expression, String matchStrategy) {
        return cache.containsKey(expression.toLowerCase() + "__" + matchStrategy);
    } // end of containsMatchesFor method


} // end of MatchesCache class
