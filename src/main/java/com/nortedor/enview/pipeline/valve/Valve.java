/*
 * One pipeline step: initialize prepares it, and invoke handles a request with a ValveContext for
 * the later valves.
 */
package com.nortedor.enview.pipeline.valve;

import com.nortedor.enview.pipeline.PipelineException;
import com.nortedor.enview.request.RequestContext;

/**
 * One step of a pipeline.
 */
public interface Valve {

	public void invoke(RequestContext request, ValveContext context) throws PipelineException;

	public void initialize() throws PipelineException;
}
