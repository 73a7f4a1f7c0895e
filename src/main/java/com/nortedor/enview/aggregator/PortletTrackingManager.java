package com.nortedor.enview.aggregator;

/**
 * Keeps track of portlets that take too long to render.
 */
public interface PortletTrackingManager {
}
