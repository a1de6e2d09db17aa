import java.util.HashMap;
import java.util.Iterator;

/**
 * Cache of MassDefinitionsOutputPanels, at most MassDefinitionsOutputPanelCacheSize (resource setting) will be stored;
 * when full, the entry with the oldest time stamp is removed.
 */
public class MassDefinitionsOutputPanelCache {
    
    private HashMap cache = new HashMap();
    private HashMap timeStamps = new HashMap();
    
    /**
     * The value is parsed once per instance. A non-numeric resource value throws
     * NumberFormatException when the cache is created.
     */
    private int maxCacheSize = new Integer(Resources.getString("MassDefinitionsOutputPanelCacheSize")).intValue();
    
    
    public void addMassDefinitionsOutputPanel(String expression, MassDefinitionsOutputPanel massDefinitionsOutputPanel) {
        
        // Keys are lower-cased, so "Apple" and "apple" share one entry. Re-adding an expression
        // replaces the panel and refreshes its time stamp, so age counts from the last add, not
        // the last read.
        cache.put(expression.toLowerCase(), massDefinitionsOutputPanel);
        timeStamps.put(expression.toLowerCase(), new Long(System.currentTimeMillis()));
        
        // One entry is evicted once the size exceeds the limit, so at most maxCacheSize panels
        // remain.
        if (maxCacheSize < cache.size())
            removeOldest();
        
    } // end of addMassDefinitionsOutputPanel method
    
    
    public MassDefinitionsOutputPanel getMassDefinitionsOutputPanel(String expression) {
        
        return (MassDefinitionsOutputPanel)cache.get(expression.toLowerCase());
        
    } // end of getMassDefinitionsOutputPanel method
    
    
    public boolean containsMassDefinitionsPanelFor(String expression) {
        
        return cache.containsKey(expression.toLowerCase());
        
    } // end of containsMassDefinitionsPanelFor method
    
    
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
            
            // The strict comparison keeps the first minimum seen, so among equal milliseconds
            // HashMap iteration order decides.
            if (tempTimeStamp < oldestTimeStamp) {
                oldestTimeStamp = tempTimeStamp;
                oldestKey = tempKey;
            }
        }
        
        cache.remove(oldestKey);
        timeStamps.remove(oldestKey);
        
    } // end of removeOldest method
        
    
} // end of MassDefinitionsOutputPanelCache class
