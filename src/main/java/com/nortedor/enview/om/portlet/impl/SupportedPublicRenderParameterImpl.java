/*
 * Represents one public render parameter by its identifier and writes it as a
 * public-render-parameter element.
 */
package com.nortedor.enview.om.portlet.impl;

import com.nortedor.enview.om.portlet.SupportedPublicRenderParameter;

public class SupportedPublicRenderParameterImpl implements SupportedPublicRenderParameter{

    private String name;

    public SupportedPublicRenderParameterImpl() {
    }

    public SupportedPublicRenderParameterImpl(String name) {
        this.name = name;
    }
    
    public String getName() {
        return name;
    }
    
    /**
     * Equality compares the name with the other object's toString text, so any object whose string
     * form equals the name counts as equal.
     */
    @Override
    public boolean equals(Object obj) {
        return this.toString().equals(obj.toString());
    }

    public String toString() {
        return name;
    }

	public void writePortletDescription(StringBuffer buf) {
        buf.append("    <public-render-parameter>\n");
        buf.append("        <identifier>").append(name).append("</identifier>\n");
        buf.append("    </public-render-parameter>\n");
	}	
}
