package com.nortedor.enview.aggregator;

import java.io.PrintWriter;

/**
 * The output of one portlet rendering.
 */
public interface PortletContent {

	public PrintWriter getWriter();

	public String getContent();

	/**
	 * After complete has been called, isComplete returns true.
	 */
	public void complete();

	public boolean isComplete();
}
