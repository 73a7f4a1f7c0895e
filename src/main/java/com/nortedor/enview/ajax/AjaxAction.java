package com.nortedor.enview.ajax;

import com.nortedor.enview.request.RequestContext;

import java.util.Map;

/**
 * An action of the Ajax API; results go into the given map.
 */
public interface AjaxAction {

	/**
	 * Returning false makes AjaxRequestServiceImpl render the builder's error template.
	 */
	boolean run(RequestContext requestContext, Map resultMap) throws AJAXException;

	boolean runBatch(RequestContext requestContext, Map resultMap) throws AJAXException;

	boolean checkAccess(RequestContext context, String action);
}
