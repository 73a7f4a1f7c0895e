package com.nortedor.enview.aggregator;

/**
 * The rendering of one portlet window into its PortletContent.
 */
public interface RenderingJob extends Runnable {
}
