/*
 * Sets the request's CapabilityMap only when no earlier step has set one. It asks the Capabilities
 * component from the component manager to derive the map from the User-Agent header, and keeps an
 * existing map untouched. It never calls invokeNext, so the pipeline's own loop moves on to the
 * next valve.
 */
package com.nortedor.enview.pipeline.valve.impl;

import com.nortedor.enview.Enview;
import com.nortedor.enview.capabilities.Capabilities;
import com.nortedor.enview.pipeline.PipelineException;
import com.nortedor.enview.pipeline.valve.AbstractValve;
import com.nortedor.enview.pipeline.valve.CapabilityValve;
import com.nortedor.enview.pipeline.valve.ValveContext;
import com.nortedor.enview.request.RequestContext;

/**
 * ChannelGateway가 정한 CapabilityMap이 없는 요청에 User-Agent로 CapabilityMap을 정한다.
 */
public class CapabilityValveImpl extends AbstractValve implements CapabilityValve {

	public void invoke(RequestContext requestContext, ValveContext context) throws PipelineException {
		if (requestContext.getCapabilityMap() == null) {
			Capabilities capabilities = (Capabilities) Enview.getComponentManager().getComponent(Capabilities.class.getName());
			requestContext.setCapabilityMap(capabilities.getCapabilityMap(requestContext.getRequest().getHeader("User-Agent")));
		}
	}

	public String toString() {
		return "CapabilityValve";
	}
}
