/*
 * Pipeline valve that runs the injected Aggregator's build on the request context. Any exception
 * becomes a PipelineException whose message is the original exception's toString and whose cause
 * is that exception.
 */
package com.nortedor.enview.aggregator;

import com.nortedor.enview.pipeline.PipelineException;
import com.nortedor.enview.pipeline.valve.AbstractValve;
import com.nortedor.enview.pipeline.valve.ValveContext;
import com.nortedor.enview.request.RequestContext;

public class AggregatorValve extends AbstractValve {

	private Aggregator aggregator;

	public AggregatorValve(Aggregator aggregator) {
		this.aggregator = aggregator;
	}

	public void invoke(RequestContext request, ValveContext context) throws PipelineException {
		try {
			aggregator.build(request);
		} catch (Exception e) {
			throw new PipelineException(e.toString(), e);
		}
	}

	public String toString() {
		return "AggregatorValve";
	}
}
