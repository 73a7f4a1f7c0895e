/*
 * Dispatches one Ajax request. The "action" parameter selects an object from the injected map, and
 * that object may be an AjaxAction, an AjaxBuilder or both. The action's boolean result picks the
 * builder's normal or error context and template. The merged Velocity output is then written to
 * the response as UTF-8 XML, and objects that are not builders produce no body.
 */
package com.nortedor.enview.ajax.impl;

import com.nortedor.enview.ajax.AJAXException;
import com.nortedor.enview.ajax.AjaxAction;
import com.nortedor.enview.ajax.AjaxBuilder;
import com.nortedor.enview.ajax.AjaxRequestService;
import com.nortedor.enview.request.RequestContext;

import java.io.Writer;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.velocity.VelocityContext;
import org.apache.velocity.app.VelocityEngine;

/**
 * Runs the AjaxAction registered under the request parameter "action" and renders the Velocity
 * template its AjaxBuilder names (the error template when the action failed).
 */
public class AjaxRequestServiceImpl implements AjaxRequestService {

	private static final Log log = LogFactory.getLog(AjaxRequestServiceImpl.class);

	private Map objects;
	private VelocityEngine velocityEngine;

	public AjaxRequestServiceImpl(Map objects, VelocityEngine velocityEngine) {
		this.objects = objects;
		this.velocityEngine = velocityEngine;
	}

	public void process(RequestContext requestContext) throws AJAXException {
		String actionName = requestContext.getRequestParameter("action");
		// A missing parameter and an unregistered name fail the same way, with the name, possibly
		// null, in the message.
		Object object = actionName == null ? null : objects.get(actionName);
		if (object == null) {
			throw new AJAXException("Unknown Ajax action: " + actionName);
		}

		// portlets rendered by an action find the RequestContext as the page and portlet aggregators set it
		requestContext.setAttribute("com.nortedor.enview.request.RequestContext", requestContext);

		Map resultMap = new HashMap();
		resultMap.put("action", actionName);
		// Defaults to true, so a builder that is not also an action always renders its normal
		// template.
		boolean success = true;
		if (object instanceof AjaxAction) {
			success = ((AjaxAction) object).run(requestContext, resultMap);
		}
		if (!(object instanceof AjaxBuilder)) {
			return;
		}

		AjaxBuilder builder = (AjaxBuilder) object;
		String template;
		if (success) {
			builder.buildContext(requestContext, resultMap);
			template = builder.getTemplate();
		} else {
			builder.buildErrorContext(requestContext, resultMap);
			template = builder.getErrorTemplate();
		}
		log.debug("*** Ajax action=" + actionName + ", template=" + template);

		HttpServletResponse response = requestContext.getResponse();
		response.setContentType("text/xml;charset=UTF-8");
		try {
			Writer out = response.getWriter();
			// resultMap becomes the Velocity context, already holding the action name and whatever
			// the action and builder put there. Template and write errors are wrapped in
			// AJAXException.
			velocityEngine.mergeTemplate(template, "UTF-8", new VelocityContext(resultMap), out);
			out.flush();
		} catch (Exception e) {
			throw new AJAXException(e);
		}
	}
}
