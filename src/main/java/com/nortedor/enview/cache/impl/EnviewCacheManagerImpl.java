/*
 * Dispatches cache invalidation to a list of CacheMngr instances in two ways: in bulk, by matching
 * a bitmask action against each manager's invalidate code, or singly, by finding one manager
 * through its invalidate-one code. The constructor builds that lookup map once from the list.
 * After that, the list serves bulk invalidation and the map serves single-element invalidation.
 */
package com.nortedor.enview.cache.impl;

import com.nortedor.enview.cache.CacheMngr;
import com.nortedor.enview.cache.EnviewCacheManager;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class EnviewCacheManagerImpl implements EnviewCacheManager {

    private static final Log log = LogFactory
            .getLog(EnviewCacheManagerImpl.class);

    private List cacheManagerList;

    /**
     * Keys are String.valueOf of each manager's invalidate-one code; if two managers share a code,
     * the later one in the list replaces the earlier here, though both stay in the list.
     */
    private Map cacheManagerMap;

    public EnviewCacheManagerImpl(List cacheManagerList) {
        this.cacheManagerList = cacheManagerList;

        // create cache manager map
        cacheManagerMap = new HashMap();
        for (Iterator it = cacheManagerList.iterator(); it.hasNext();) {
            Object obj = it.next();
            CacheMngr cacheMngr = (CacheMngr) obj;
            log.info("Adding cacheMngr. id=" + cacheMngr.getInvalidateOneCode()
                    + ", class=" + obj.getClass().getName());
            cacheManagerMap.put(String
                    .valueOf(cacheMngr.getInvalidateOneCode()), cacheMngr);

        }

    }

    /**
     * Clears the caches by the given ActionID.
     * 
     * @param action
     * @throws Exception
     */
    public void invalidate(int action) throws Exception {

        for (Iterator it = cacheManagerList.iterator(); it.hasNext();) {
            CacheMngr cacheMngr = (CacheMngr) it.next();

            // A manager is cleared only when every bit of its code is set in action: code 6 (110)
            // with action 7 gives 7&6=6 and clears, while action 4 gives 4&6=4 and is skipped. A
            // code of 0 matches any action.
            if ((action & cacheMngr.getInvalidateCode()) == cacheMngr
                    .getInvalidateCode()) {
                cacheMngr.invalidateCache();
            }
        }

    }

    /**
     * Clears a cache element with the given parameters.
     * 
     * @param cmd
     * @throws Exception
     */
    public void invalidateOne(Map cmd) throws Exception {

        String actionStr = (String) cmd.get("action");
        // The parse only reports a non-numeric action to the log; it does not stop the lookup
        // below.
        if (actionStr != null) {
            try {
                Integer.parseInt(actionStr);
            } catch (Exception ex) {
                log.error("ClusterControlServlet : Invalid action");
                int i = 0;
            }
        }

        // Lookup uses the raw string, so it must match the String.valueOf form exactly ("5", not
        // "05"); a null or unmatched action leaves every cache untouched.
        if (cacheManagerMap.containsKey(actionStr)) {
            CacheMngr cacheMngr = (CacheMngr) cacheManagerMap.get(actionStr);
            cacheMngr.invalidateCache(cmd);
        }
    }

}
