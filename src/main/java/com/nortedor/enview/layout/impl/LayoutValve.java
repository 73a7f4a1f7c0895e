/*
 * A pipeline valve that hands each request to the injected AJAX service and then, when a valve
 * context is supplied, passes control to the next valve; any error from either step is rethrown
 * wrapped in a PipelineException.
 */
package com.nortedor.enview.layout.impl;

import com.nortedor.enview.ajax.AjaxRequestService;
import com.nortedor.enview.pipeline.PipelineException;
import com.nortedor.enview.pipeline.valve.Valve;
import com.nortedor.enview.pipeline.valve.ValveContext;
import com.nortedor.enview.request.RequestContext;

public class LayoutValve implements Valve {

    AjaxRequestService ajaxService = null;

    public LayoutValve(AjaxRequestService ajaxService) {
        this.ajaxService = ajaxService;
    }

    public void initialize() throws PipelineException {
    }

    public void invoke(RequestContext requestContext, ValveContext valveContext)
            throws PipelineException {
        try {
            ajaxService.process(requestContext);
            // With a null context, the chain ends here once processing is done.
            if (valveContext != null) {
                valveContext.invokeNext(requestContext);
            }
        } catch (Throwable t) {
            throw new PipelineException(t);
        }

    }
}
