package com.nortedor.enview.container.url;

import com.nortedor.enview.container.state.NavigationalState;

/**
 * The portal URL of a request with the navigational state it carries.
 */
public interface PortalURL {

	public NavigationalState getNavigationalState();
}
