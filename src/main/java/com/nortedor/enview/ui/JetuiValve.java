/*
 * Pipeline valve that builds the page for each request through the injected PageAggregator. Any
 * exception from the build reaches the pipeline as a PipelineException.
 */
package com.nortedor.enview.ui;

import com.nortedor.enview.aggregator.PageAggregator;
import com.nortedor.enview.pipeline.PipelineException;
import com.nortedor.enview.pipeline.valve.AbstractValve;
import com.nortedor.enview.pipeline.valve.ValveContext;
import com.nortedor.enview.request.RequestContext;

/**
 * <p>
 * JetuiValve
 * </p>
 * 
 */
public class JetuiValve extends AbstractValve {

    /**
     * PageAggregator.
     */
    private PageAggregator aggregator;

    /**
     * Construct.
     * 
     * @param aggregator PageAggregator
     */
    public JetuiValve(PageAggregator aggregator) {
        this.aggregator = aggregator;
    }

    /**
     * valveContext is not used here; this valve only runs the aggregator for the request.
     */
    public void invoke(RequestContext request, ValveContext valveContext)
            throws PipelineException {
        try {
            aggregator.build(request);
        } catch (Exception e) {
            // Any exception, checked or unchecked, is wrapped with its toString as the message and
            // the original kept as the cause.
            throw new PipelineException(e.toString(), e);
        }

    }

    @Override
    public String toString() {
        return "JetuiValve";
    }

}
