/*
 * Pipeline valve with the same shape as AggregatorValve. invoke runs the injected Aggregator's
 * build on the request context and rethrows any exception as a PipelineException, with the
 * exception's toString as the message and the exception itself as the cause.
 */
package com.nortedor.enview.aggregator;

import com.nortedor.enview.pipeline.PipelineException;
import com.nortedor.enview.pipeline.valve.AbstractValve;
import com.nortedor.enview.pipeline.valve.ValveContext;
import com.nortedor.enview.request.RequestContext;

public class HeaderAggregatorValve extends AbstractValve {

	private Aggregator aggregator;

	public HeaderAggregatorValve(Aggregator aggregator) {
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
		return "HeaderAggregatorValve";
	}
}
