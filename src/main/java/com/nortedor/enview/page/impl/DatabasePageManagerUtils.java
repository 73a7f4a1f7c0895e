package com.nortedor.enview.page.impl;

import com.nortedor.enview.util.ojb.CollectionUtils;

import java.util.Collection;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 *
 * Wrapper for database Portal Page Managers.
 *
 *
 */
public class DatabasePageManagerUtils {

    /**
     * Logger
     */
    protected static Logger log = LoggerFactory.getLogger( DatabasePageManagerUtils.class );

    /**
     * Creates synchronized collection
     *
     * @return Collection
     */
    public static final Collection createCollection() {
        // Both factories return synchronized containers, so single calls are thread-safe but
        // iteration still needs the caller to lock the container.
        return (Collection) CollectionUtils.createSynchronizedCollection();
    }

    /**
     * Creates synchronized list
     *
     * @return List
     */
    public static final List createList() {
        return CollectionUtils.createSynchronizedList();
    }
}
