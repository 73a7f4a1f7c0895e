/*
 * Holds one named portlet preference with an ordered list of string values and a read-only flag,
 * and writes it as a preference element of a portlet description. Values are collected with
 * addValue and later joined into one value element by writePortletDescription.
 */
package com.nortedor.enview.om.portlet.impl;

import com.nortedor.enview.om.portlet.Preference;
import com.nortedor.enview.util.StringUtil;

import java.util.LinkedList;
import java.util.List;

public class PreferenceImpl implements Preference{
	private String name;
	private List<String> values;
	/**
	 * Stays false until setReadOnly is called.
	 */
	private boolean readOnly;
	
	public PreferenceImpl(String name) {
		this.values = new LinkedList<String>();
		this.name = name;
	}
	public void addValue(String value) {
		this.values.add(value);
	}
	public String getName() {
		return name;
	}
	public List<String> getValues() {
		return values;
	}
	public boolean isReadOnly() {
		return readOnly;
	}
	public void setReadOnly(boolean readOnly) {
		this.readOnly = readOnly;
	}

	@Override
	public void writePortletDescription(StringBuffer buf) {
        buf.append("            <preference>\n");

        buf.append("                <name>").append(name).append("</name>\n");
        // values are written as a single comma-separated entry
        String v = "";
        for (int i = 0; i < values.size(); i++) {
            if (i > 0) {
                v += ",";
            }
            v += values.get(i);
        }
        buf.append("                <value>").append(StringUtil.forXml(v))
        	.append("</value>\n");
        buf.append("                <read-only>").append(readOnly).append("</read-only>\n");
        buf.append("            </preference>\n");
	}
}
