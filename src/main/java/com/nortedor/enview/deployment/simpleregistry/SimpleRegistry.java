/*
 * Declares a registry where Entry objects are registered, removed, checked for membership and
 * listed as one collection.
 */
package com.nortedor.enview.deployment.simpleregistry;

import java.util.Collection;

public interface SimpleRegistry {
	
	public void register(Entry entry) throws SimpleRegistryException;
	public void deRegister(Entry entry);
	public boolean isRegistered(Entry entry);
	public Collection getRegistry();
}
