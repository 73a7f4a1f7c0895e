/*
 * Holds a security role's name and its descriptions, at most one per locale, and picks the best
 * description for a requested locale through EnviewLocale. The description list is created lazily
 * on first access through getDescriptions.
 */
package com.nortedor.enview.om.portlet.impl;

import com.nortedor.enview.om.portlet.Description;
import com.nortedor.enview.om.portlet.SecurityRole;
import com.nortedor.enview.util.EnviewLocale;
import com.nortedor.enview.util.ojb.CollectionUtils;

import java.util.List;
import java.util.Locale;

public class SecurityRoleImpl implements SecurityRole {

    private String name;
    
    protected List<Description> descriptions;
    
	@Override
	public String getName() {
		return name;
	}

	/**
	 * @param name  the name to set
	 */
	public void setName(String name) {
		this.name = name;
	}

	/**
	 * Throws IllegalArgumentException when a description with the same locale already exists,
	 * leaving the list unchanged.
	 */
	public Description addDescription(String str) {
        DescriptionImpl desc = new DescriptionImpl(this, str);

        // check for a duplicate before adding it
        for (Description d : getDescriptions()) {
            if (d.getLocale().equals(desc.getLocale())) {
                throw new IllegalArgumentException("Description "
                        + "for language: " + desc.getLocale()
                        + " already defined");
            }
        }
        descriptions.add(desc);
        return desc;
	}

	@Override
	public Description getDescription(Locale locale) {
		return (Description) EnviewLocale.getBestLocalizedObject(getDescriptions(), locale);
	}
	
    public List<Description> getDescriptions() {
        if (descriptions == null) {
            descriptions = CollectionUtils.createList();
        }
        return descriptions;
    }
    
	@Override
	public void writePortletDescription(StringBuffer buf) {
		
	}
}
