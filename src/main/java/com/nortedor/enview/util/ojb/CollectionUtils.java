/*
 * Factories for the object model's lists: either a plain ArrayList or an ArrayList wrapped by
 * Collections.synchronizedList.
 */
package com.nortedor.enview.util.ojb;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

/**
 * Collections for the object model's lists.
 */
public class CollectionUtils {

	public static <T> List<T> createList() {
		return new ArrayList<T>();
	}

	/**
	 * The same synchronized list as createSynchronizedList, typed as Collection; iterating it
	 * still needs the caller to hold its lock.
	 */
	public static Collection createSynchronizedCollection() {
		return Collections.synchronizedList(new ArrayList());
	}

	public static List createSynchronizedList() {
		return Collections.synchronizedList(new ArrayList());
	}
}
