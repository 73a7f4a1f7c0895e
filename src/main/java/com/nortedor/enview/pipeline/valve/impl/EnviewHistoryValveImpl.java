/*
 * Pipeline valve whose invoke writes a start log line and an end log line and reads nothing from
 * the request context or the valve context.
 */
package com.nortedor.enview.pipeline.valve.impl;

import com.nortedor.enview.Enview;
import com.nortedor.enview.administration.PortalConfiguration;
import com.nortedor.enview.pipeline.PipelineException;
import com.nortedor.enview.pipeline.valve.AbstractValve;
import com.nortedor.enview.pipeline.valve.ValveContext;
import com.nortedor.enview.request.RequestContext;
import com.nortedor.enview.session.SessionManager;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class EnviewHistoryValveImpl
    extends AbstractValve {

    private Log log = LogFactory.getLog(EnviewHistoryValveImpl.class);
    protected PortalConfiguration configuration = null;
    /**
     * The session manager is looked up from the component manager during field initialization, so
     * the component manager must be available before this valve is constructed.
     */
    private SessionManager sessionManager = (SessionManager)Enview.getComponentManager().getComponent( SessionManager.class.getName() );

    public EnviewHistoryValveImpl() 
    {
        // The configuration is read from Enview once, when the valve is created, and is held by
        // this instance afterwards.
        configuration = Enview.getConfiguration();
    }

    @Override
    public void invoke(RequestContext requestContext, ValveContext context) throws PipelineException 
    {

        log.info("[ EnviewHistoryValveImpl ] invoke() start"); 

        log.info("[ EnviewHistoryValveImpl ] invoke() end"); 
    } 
}
