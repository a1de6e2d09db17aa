import java.util.HashMap;
import java.util.Iterator;

/**
 * Cache of MassMatchesOutputPanels, at most MassMatchesOutputPanelCacheSize (resource setting) will be stored;
 * when full, the entry with the oldest time stamp is removed.
 */
public class MassMatchesOutputPanelCache {
    
    private HashMap cache = new HashMap();
    private HashMap timeStamps = new HashMap();
    
    /**
     * The value is parsed once per instance. A non-numeric resource value throws
     * NumberFormatException when the cache is created.
     */
    private int maxCacheSize = new Integer(Resources.getString("MassMatchesOutputPanelCacheSize")).intValue();
    
    
    public void addMassMatchesOutputPanel(String expression, String matchStrategy, MassMatchesOutputPanel massMatchesOutputPanel) {
        
        // The key is the lower-cased expression + "__" + strategy, with the strategy's case kept.
        // One expression under two strategies gives two entries. Re-adding refreshes the time
        // stamp.
        cache.put(expression.toLowerCase() + "__" + matchStrategy, massMatchesOutputPanel);
        timeStamps.put(expression.toLowerCase() + "__" + matchStrategy, new Long(System.currentTimeMillis()));
        
        // One entry is evicted once the size exceeds the limit, so at most maxCacheSize panels
        // remain.
        if (maxCacheSize < cache.size())
            removeOldest();
        
    } // end of addMassMatchesOutputPanel method
    
    
    public MassMatchesOutputPanel getMassMatchesOutputPanel(String expression, String matchStrategy) {
        
        return (MassMatchesOutputPanel)cache.get(expression.toLowerCase() + "__" + matchStrategy);
        
    } // end of getMassMatchesOutputPanel method
    
    
    public boolean containsMassMatchesPanelFor(String expression, String matchStrategy) {
        
        return cache.containsKey(expression.toLowerCase() + "__" + matchStrategy);
        
    } // end of containsMassMatchesPanelFor method
    
    
    /**
     * Removes oldest entry from cache.
     */
    private void removeOldest() {
        
        if (timeStamps.size() < 1)
            return;
        
        String tempKey = null, oldestKey = null;
        long   oldestTimeStamp = Long.MAX_VALUE;
        
        for (Iterator it = timeStamps.keySet().iterator(); it.hasNext();) {
            tempKey = (String)it.next();
            long tempTimeStamp = ((Long)timeStamps.get(tempKey)).longValue();
            
            // The strict comparison keeps the first minimum seen, so ties are decided by HashMap
            // order.
            if (tempTimeStamp < oldestTimeStamp) {
                oldestTimeStamp = tempTimeStamp;
                oldestKey = tempKey;
            }
        }
        
        cache.remove(oldestKey);
        timeStamps.remove(oldestKey);
        
    } // end of removeOldest method
        
    
} // end of MassMatchesOutputPanelCache class
