/*
 * Sends each request to the pipeline stored under its servlet path. start initializes every
 * pipeline in the map's iteration order and must run before service. A request whose path has no
 * pipeline fails with a PipelineException naming that path.
 */
package com.nortedor.enview.engine;

import com.nortedor.enview.pipeline.Pipeline;
import com.nortedor.enview.pipeline.PipelineException;
import com.nortedor.enview.request.RequestContext;

import java.util.Iterator;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * The portal engine: runs the pipeline mapped to the servlet path of a request.
 */
public class EnviewEngine implements Engine {

	private static final Log log = LogFactory.getLog(EnviewEngine.class);

	private Map pipelines;
	private String version;

	/**
	 * @param pipelines servlet path (e.g. "/portal") -> Pipeline
	 */
	public EnviewEngine(Map pipelines, String version) {
		this.pipelines = pipelines;
		this.version = version;
	}

	public void start() throws PipelineException {
		// A failing initialize ends the loop, so later pipelines stay uninitialized and the start
		// message is not logged.
		for (Iterator it = pipelines.values().iterator(); it.hasNext();) {
			((Pipeline) it.next()).initialize();
		}
		log.info("Enview engine " + version + " started, pipelines " + pipelines.keySet());
	}

	public void shutdown() {
		log.info("Enview engine stopped");
	}

	public void service(RequestContext context) throws PipelineException {
		// The lookup is an exact match on getServletPath, e.g. /portal; no prefix or default
		// matching is done.
		Pipeline pipeline = (Pipeline) pipelines.get(context.getRequest().getServletPath());
		if (pipeline == null) {
			throw new PipelineException("No pipeline for " + context.getRequest().getServletPath());
		}
		pipeline.invoke(context);
	}

	public String getVersion() {
		return version;
	}
}
