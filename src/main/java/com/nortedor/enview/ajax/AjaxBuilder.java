package com.nortedor.enview.ajax;

import com.nortedor.enview.request.RequestContext;

import java.util.Map;

/**
 * Prepares the template context of an Ajax answer and names its Velocity templates.
 */
public interface AjaxBuilder {

	/**
	 * Adds entries to the map that becomes the whole Velocity context. AjaxRequestServiceImpl
	 * ignores the boolean result.
	 */
	boolean buildContext(RequestContext requestContext, Map responseContext);

	boolean buildErrorContext(RequestContext requestContext, Map responseContext);

	String getTemplate();

	String getErrorTemplate();
}
