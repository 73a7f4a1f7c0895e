/*
 * Renders a request by passing its context to the page aggregator given at construction; any
 * exception from build propagates to the caller.
 */
package com.nortedor.enview.desktop.impl;

import com.nortedor.enview.aggregator.PageAggregator;
import com.nortedor.enview.desktop.EnviewDesktop;
import com.nortedor.enview.request.RequestContext;

/**
 * Desktop that renders the requested page with the page aggregator.
 */
public class EnviewDesktopImpl implements EnviewDesktop {

	private PageAggregator aggregator;

	public EnviewDesktopImpl(PageAggregator aggregator) {
		this.aggregator = aggregator;
	}

	public void render(RequestContext request) throws Exception {
		aggregator.build(request);
	}
}
