package com.nortedor.enview.pipeline.valve;

import com.nortedor.enview.pipeline.PipelineException;
import com.nortedor.enview.request.RequestContext;

/**
 *
 * Base valve implementation that supports configurable initialization. 
 *
 *
 *
 */
public abstract class AbstractValve implements Valve {

    /*
     * Invokes the valve logics and, if required, next valve in pipeline.
     *
     * @param requestContext the current request context object.
     * @param context a basic pipeline context object.
     * @throws PipelineException if an error occurs.
     * @see com.nortedor.enview.pipeline.valve.Valve#invoke(
     *          com.nortedor.enview.request.RequestContext, com.nortedor.enview.pipeline.valve.ValveContext)
     */
    public abstract void invoke(RequestContext requestContext, ValveContext context) throws PipelineException;

    /*
     * Initialize this valve.
     *
     * @throws PipelineException if an error occurs.
     * @see com.nortedor.enview.pipeline.valve.Valve#initialize()
     */
    public void initialize() throws PipelineException {
    }}
