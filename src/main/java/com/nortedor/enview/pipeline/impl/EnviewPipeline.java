package com.nortedor.enview.pipeline.impl;

import com.nortedor.enview.pipeline.Pipeline;
import com.nortedor.enview.pipeline.PipelineException;
import com.nortedor.enview.pipeline.valve.Valve;
import com.nortedor.enview.pipeline.valve.ValveContext;
import com.nortedor.enview.request.RequestContext;

import java.util.List;

/**
 * Runs its valves in order. A valve may run the rest itself through invokeNext; the run stops
 * early once a valve has committed the response or answered an Ajax caller with a control header.
 */
public class EnviewPipeline implements Pipeline {

	private String name;
	private Valve[] valves;

	public EnviewPipeline(String name, List valves) {
		this.name = name;
		// The list is copied into an array, so later changes to the list do not change the
		// pipeline.
		this.valves = (Valve[]) valves.toArray(new Valve[valves.size()]);
	}

	public void initialize() throws PipelineException {
		for (int i = 0; i < valves.length; i++) {
			valves[i].initialize();
		}
	}

	public void invoke(RequestContext request) throws PipelineException {
		// A new Invocation per call keeps the position per request, so one pipeline can serve
		// concurrent requests.
		new Invocation().invokeNext(request);
	}

	public Valve[] getValves() {
		return valves;
	}

	public String getName() {
		return name;
	}

	private class Invocation implements ValveContext {

		/**
		 * Shared by this loop and by any nested invokeNext a valve makes, so each valve runs at
		 * most once per request.
		 */
		private int next = 0;

		public void invokeNext(RequestContext request) throws PipelineException {
			while (next < valves.length) {
				Valve valve = valves[next++];
				valve.invoke(request, this);
				// Moving next to the end also stops outer loops still waiting on a valve that
				// called invokeNext.
				if (request.getResponse().isCommitted() || request.getResponse().containsHeader("enview.ajax.control")) {
					next = valves.length;
				}
			}
		}
	}
}
