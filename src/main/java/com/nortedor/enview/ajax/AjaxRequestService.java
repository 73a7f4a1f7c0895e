package com.nortedor.enview.ajax;

import com.nortedor.enview.request.RequestContext;

/**
 * Handles one Ajax API request: runs the action named by the request and writes its answer.
 */
public interface AjaxRequestService {

	/**
	 * An unknown action or a failed template comes back as AJAXException.
	 */
	void process(RequestContext requestContext) throws AJAXException;
}
