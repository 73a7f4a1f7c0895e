/*
 * An OJB query customizer that alters nothing: the attribute methods ignore their input and return
 * null even when a default is given.
 */
package com.nortedor.enview.util.ojb;

import org.apache.ojb.broker.PersistenceBroker;
import org.apache.ojb.broker.accesslayer.QueryCustomizer;
import org.apache.ojb.broker.metadata.CollectionDescriptor;
import org.apache.ojb.broker.query.Query;
import org.apache.ojb.broker.query.QueryByCriteria;

public class CollectionDebugger implements QueryCustomizer {
    
    /**
     * @see org.apache.ojb.broker.accesslayer.QueryCustomizer#customizeQuery(java.lang.Object, org.apache.ojb.broker.PersistenceBroker, org.apache.ojb.broker.metadata.CollectionDescriptor, org.apache.ojb.broker.query.QueryByCriteria)
     */
    public Query customizeQuery(
        Object receiverObj,
        PersistenceBroker broker,
        CollectionDescriptor cod,
        QueryByCriteria query) {
        
        // The criteria query comes back as the same object, unmodified, so the collection loads
        // exactly as its descriptor defines.
        return query;
    }
    
    public void addAttribute(String attributeName, String attribute) {}
    public String getAttribute(String attributeName, String defaultAttribute) { return null; }
    public String getAttribute(String attributeName) { return null; }

}
