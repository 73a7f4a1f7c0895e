package com.nortedor.enview.engine;

import com.nortedor.enview.Enview;
import com.nortedor.enview.pipeline.PipelineException;
import com.nortedor.enview.request.impl.RequestContextImpl;
import com.nortedor.enview.security.EVSubject;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * The portal servlet: builds the RequestContext of a request and lets the engine run the
 * pipeline of the servlet path. A PipelineException anywhere in the cause chain that carries
 * a redirect URL redirects, one marked for break ends the request quietly.
 */
public class EnviewServlet extends HttpServlet {

	private static final Log log = LogFactory.getLog(EnviewServlet.class);

	protected void service(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
		// Set only when the client sent none; it takes effect only before any parameter is read.
		if (request.getCharacterEncoding() == null) {
			request.setCharacterEncoding("UTF-8");
		}
		response.setContentType("text/html; charset=UTF-8");
		try {
			((EnviewEngine) Enview.getEngine()).service(new RequestContextImpl(request, response));
		}
		catch (PipelineException e) {
			// The first PipelineException in the chain with a redirect URL or break flag decides;
			// redirect wins over break on the same exception.
			for (Throwable t = e; t != null; t = t.getCause()) {
				if (t instanceof PipelineException) {
					PipelineException pe = (PipelineException) t;
					if (pe.getRedirectUrl() != null) {
						response.sendRedirect(pe.getRedirectUrl());
						return;
					}
					if (pe.isForBreak()) {
						return;
					}
				}
			}
			log.error(e.getMessage(), e);
			// A committed response can no longer carry an error status.
			if (!response.isCommitted()) {
				response.sendError(HttpServletResponse.SC_INTERNAL_SERVER_ERROR, e.getMessage());
			}
		}
		finally {
			// Runs after every request, including errors, redirects and breaks.
			EVSubject.setUserInfo(null);
		}
	}
}
