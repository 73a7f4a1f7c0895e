/*
 * Stops the request pipeline when the HTTP session no longer holds a login id under "_enpass_id_".
 * When the id is missing, the valve puts the configured SSO logout destination into the
 * "enview.ajax.control" response header. It then ends the pipeline by throwing a PipelineException
 * marked to break.
 */
package com.nortedor.enview.session;

import com.nortedor.enview.Enview;
import com.nortedor.enview.administration.PortalAuthenticationConfiguration;
import com.nortedor.enview.pipeline.PipelineException;
import com.nortedor.enview.pipeline.valve.AbstractValve;
import com.nortedor.enview.pipeline.valve.SecurityValve;
import com.nortedor.enview.pipeline.valve.ValveContext;
import com.nortedor.enview.request.RequestContext;

import javax.servlet.http.HttpSession;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * 
 * 세션의 만료(SSO session)를 확인
 *
 */
public class SessionCheckValve extends AbstractValve implements SecurityValve
{
	private static final Log log = LogFactory.getLog(SessionCheckValve.class);
	
	protected PortalAuthenticationConfiguration authenticationConfiguration = null;
	
	public SessionCheckValve(PortalAuthenticationConfiguration authenticationConfiguration)
	{
		this.authenticationConfiguration = authenticationConfiguration;
	}	
	@Override
	public void invoke(RequestContext request,ValveContext context) throws PipelineException {

		// getSession() creates a session when none exists, so a request without a session reaches
		// the check with an empty one and is handled as expired.
		HttpSession session = request.getRequest().getSession();
		
		String loginId = (String) session.getAttribute("_enpass_id_");
		
		if(loginId == null) {	//session이 만료되어 로그인ID가 없는 경우 로그아웃 목적지로 보낸다.
			
			String redirector = Enview.getConfiguration().getString("sso.logout.destination");
			
	    	try {
	    		request.getResponse().setHeader("enview.ajax.control", redirector);
	    		PipelineException pe = new PipelineException();
	    		pe.setForBreak(true);
	    		throw pe;
			} catch (Exception e) {
				throw new PipelineException(e);
			}
		}
	}
	
}
