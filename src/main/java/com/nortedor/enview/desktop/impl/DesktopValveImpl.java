/*
 * A pipeline valve that hands each request to the EnviewDesktop given at construction, so the
 * desktop renders it. Any exception from render is wrapped in a PipelineException, and the
 * ValveContext argument is never used.
 */
package com.nortedor.enview.desktop.impl;

import com.nortedor.enview.desktop.EnviewDesktop;
import com.nortedor.enview.pipeline.PipelineException;
import com.nortedor.enview.pipeline.valve.AbstractValve;
import com.nortedor.enview.pipeline.valve.ValveContext;
import com.nortedor.enview.request.RequestContext;

public class DesktopValveImpl extends AbstractValve {

	private EnviewDesktop desktop;
	
	public DesktopValveImpl(EnviewDesktop desktop) {
		this.desktop = desktop;
	}

	public void invoke(RequestContext request, ValveContext context) throws PipelineException {
		try {
			desktop.render(request);
		} catch (Exception e) {
			throw new PipelineException(e);
		}
	}
	
	public String toString() {
		return "DesktopValve";
	}
}
