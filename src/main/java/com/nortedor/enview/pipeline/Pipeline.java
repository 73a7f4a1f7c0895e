package com.nortedor.enview.pipeline;

import com.nortedor.enview.pipeline.valve.Valve;
import com.nortedor.enview.request.RequestContext;

/**
 * An ordered list of valves run for one request.
 */
public interface Pipeline {

	/**
	 * Initializes the valves; a failure surfaces as PipelineException.
	 */
	public void initialize() throws PipelineException;

	/**
	 * Any PipelineException from a valve ends the run and reaches the caller.
	 */
	public void invoke(RequestContext request) throws PipelineException;

	public Valve[] getValves();

	public String getName();
}
