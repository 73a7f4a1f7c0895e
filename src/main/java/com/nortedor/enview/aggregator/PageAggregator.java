package com.nortedor.enview.aggregator;

/**
 * Builds a whole page.
 */
public interface PageAggregator extends Aggregator {
}
