package com.nortedor.enview.pipeline.valve;

import com.nortedor.enview.pipeline.PipelineException;
import com.nortedor.enview.request.RequestContext;

/**
 * Position of a request in a pipeline; invokeNext runs the remaining valves.
 */
public interface ValveContext {

	/**
	 * In EnviewPipeline a further call after all valves have run does nothing.
	 */
	public void invokeNext(RequestContext request) throws PipelineException;
}
