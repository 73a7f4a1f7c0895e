/*
 * Single-method contract that writes a request's response from its RequestContext; the page and
 * portlet aggregators extend it.
 */
package com.nortedor.enview.aggregator;

import com.nortedor.enview.exception.EnviewException;
import com.nortedor.enview.request.RequestContext;

import java.io.IOException;

/**
 * Builds the response of a request.
 */
public interface Aggregator {

	public void build(RequestContext context) throws EnviewException, IOException;
}
