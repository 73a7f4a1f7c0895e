/*
 * Shows the TEXT portlet preference as HTML in view mode and inside a textarea in edit mode. It
 * uses "Edit Text" when TEXT is unset. Actions are accepted and change nothing.
 */
package com.nortedor.enview.portlet.common;

import java.io.IOException;

import javax.portlet.ActionRequest;
import javax.portlet.ActionResponse;
import javax.portlet.PortletException;
import javax.portlet.RenderRequest;
import javax.portlet.RenderResponse;

import org.apache.portals.bridges.common.GenericServletPortlet;

public class TextPortlet extends GenericServletPortlet {

	public void doView(RenderRequest request, RenderResponse response) 
			throws PortletException, IOException {
		String text = request.getPreferences().getValue("TEXT", "Edit Text");
		response.setContentType("text/html; charset=UTF-8");
		// The preference is written as it is, so any markup stored in TEXT is rendered as HTML.
		response.getWriter().write(text);
	}

	/**
	 * Render edit mode.
	 */
	public void doEdit(RenderRequest request, RenderResponse response) throws PortletException, IOException {
		// write text
		String text = request.getPreferences().getValue("TEXT", "Edit Text");
		response.setContentType("text/html; charset=UTF-8");
		// The textarea has no name and no enclosing form, so it only shows the current value.
		response.getWriter().write("<textarea>" + text + "</textarea>");
	}

	@Override
	public void processAction(ActionRequest request, 
	        ActionResponse actionResponse) throws PortletException, IOException {
	}
	

}
