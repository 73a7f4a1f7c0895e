/*
 * Keeps one process-wide table from string keys to small maps holding a y and an x value.
 */
package com.nortedor.enview.test;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;

public class TestManager {
    
    private static TestManager m_singleton = null;
    
    private Hashtable testMap = new Hashtable();
    
    public static TestManager getInstance(){
        
        if(m_singleton == null){
            
            synchronized(TestManager.class){
                
                if(m_singleton == null){
                    m_singleton = new TestManager();
                }
            }
        }
        return m_singleton;
    }
    
    private TestManager(){
    }
    
    /**
     * Writes both values under the keys y and x and replaces any earlier pair for the same key; a
     * null key throws NullPointerException from Hashtable.
     */
    public void setData(String key, String y, String x ){
        if(testMap.containsKey(key)){
            Map dataMap = (Map)testMap.get(key);
            dataMap.put(  "y", y);
            dataMap.put(  "x", x);
        }else{
            Map dataMap = new HashMap();
            dataMap.put(  "y", y);
            dataMap.put(  "x", x);
            testMap.put(key, dataMap);
        }
    }
    
    /**
     * An unknown key gets a new empty map stored in the table, so callers always receive the live
     * map and their changes show up in later reads.
     */
    public Map getData(String key){
        Map dataMap = (Map)testMap.get(key);
        if(dataMap == null){
            dataMap = new HashMap();
            testMap.put(key, dataMap);
        }
        
        return dataMap;
    }
    
    public Hashtable getData( ){
        return testMap;
    }

}
