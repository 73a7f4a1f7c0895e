/*
 * Wraps a request context in a NavigationalStateImpl built once in the constructor. Every
 * getNavigationalState call returns that same object, which reads the request on each of its own
 * calls.
 */
package com.nortedor.enview.container.url.impl;

import com.nortedor.enview.container.state.NavigationalState;
import com.nortedor.enview.container.state.impl.NavigationalStateImpl;
import com.nortedor.enview.container.url.PortalURL;
import com.nortedor.enview.request.RequestContext;

/**
 * The portal URL of a request.
 */
public class PortalURLImpl implements PortalURL {

	private NavigationalState navigationalState;

	public PortalURLImpl(RequestContext context) {
		navigationalState = new NavigationalStateImpl(context);
	}

	public NavigationalState getNavigationalState() {
		return navigationalState;
	}
}
