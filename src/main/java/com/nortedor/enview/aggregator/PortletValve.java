/*
 * Pipeline valve that runs the injected PortletAggregator's build on the request context. Any
 * exception is wrapped through the PipelineException constructor that takes only the cause, unlike
 * the two aggregator valves, which also pass toString.
 */
package com.nortedor.enview.aggregator;

import com.nortedor.enview.pipeline.PipelineException;
import com.nortedor.enview.pipeline.valve.AbstractValve;
import com.nortedor.enview.pipeline.valve.ValveContext;
import com.nortedor.enview.request.RequestContext;

public class PortletValve extends AbstractValve {

	private PortletAggregator aggregator;

	public PortletValve(PortletAggregator aggregator) {
		this.aggregator = aggregator;
	}

	public void invoke(RequestContext request, ValveContext context) throws PipelineException {
		try {
			aggregator.build(request);
		} catch (Exception e) {
			throw new PipelineException(e);
		}
	}

	public String toString() {
		return "PortletValve";
	}
}
