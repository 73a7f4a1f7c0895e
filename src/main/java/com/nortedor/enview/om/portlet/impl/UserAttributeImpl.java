/*
 * Holds a user attribute's name and its localized descriptions, one per locale, and writes both as
 * a user-attribute element of a portlet description. Descriptions are added with addDescription
 * into a list created lazily by getDescriptions, and getDescription picks the best match for a
 * locale through EnviewLocale.
 */
package com.nortedor.enview.om.portlet.impl;

import com.nortedor.enview.om.portlet.Description;
import com.nortedor.enview.om.portlet.UserAttribute;
import com.nortedor.enview.util.EnviewLocale;
import com.nortedor.enview.util.ojb.CollectionUtils;

import java.util.List;
import java.util.Locale;

public class UserAttributeImpl implements UserAttribute {
    private String name;

    protected List<Description> descriptions;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Description getDescription(Locale locale) {
        return (Description) EnviewLocale.getBestLocalizedObject(getDescriptions(), locale);
    }
    
    public List<Description> getDescriptions() {
        if (descriptions == null) {
            descriptions = CollectionUtils.createList();
        }
        return descriptions;
    }

    /**
     * Rejects a second description whose locale equals an existing one with
     * IllegalArgumentException; the loop's call to getDescriptions creates the list before the
     * add.
     */
    public Description addDescription(String str) {
        DescriptionImpl desc = new DescriptionImpl(this, str);

        // check for a duplicate before adding it
        for (Description d : getDescriptions()) {
            if (d.getLocale().equals(desc.getLocale())) {
                throw new IllegalArgumentException("Description for language: " + desc.getLocale() + " already defined");
            }
        }
        descriptions.add(desc);
        return desc;
    }
    /**
     * Description elements come before the name element, each tagged with its lang value.
     */
    public void writePortletDescription(StringBuffer buf) {
        buf.append("    <user-attribute>\n");
        for (Description desc :getDescriptions()) {
            buf.append("        <description xml:lang=\"").append(desc.getLang())
                        .append("\">").append(desc.getDescription()).append("</description>\n");
        }
        buf.append("        <name>").append(name).append("</name>\n");
        buf.append("    </user-attribute>\n");
    }   
}
