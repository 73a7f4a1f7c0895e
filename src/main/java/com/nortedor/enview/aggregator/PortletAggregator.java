package com.nortedor.enview.aggregator;

/**
 * Builds the output of one portlet.
 */
public interface PortletAggregator extends Aggregator {
}
