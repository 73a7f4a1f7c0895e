/*
 * Pipeline valve that restricts admin pages when the security.admin.policy.check setting is true.
 * For a page whose path contains "/admin", it passes the request, the page path and the
 * auth_method user data value to the security manager. A denial redirects to the configured access
 * error page under the context path and ends the pipeline. Any other exception becomes a
 * PipelineException. A request with no page, or one that passes, goes on to the next valve.
 */
package com.nortedor.enview.pipeline.valve.impl;

import com.nortedor.enview.Enview;
import com.nortedor.enview.administration.PortalConfiguration;
import com.nortedor.enview.om.page.Page;
import com.nortedor.enview.pipeline.PipelineException;
import com.nortedor.enview.pipeline.valve.AbstractValve;
import com.nortedor.enview.pipeline.valve.ValveContext;
import com.nortedor.enview.request.RequestContext;
import com.nortedor.enview.security.EnviewSecurityManager;

import java.io.IOException;
import java.security.AccessControlException;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Admin page 는 관리자 권한을 가진 사용자만 접근하도록 제어한다.
 */
public class EnviewAdminCheckValveImpl extends AbstractValve {

    private Log log = LogFactory.getLog(EnviewAdminCheckValveImpl.class);
    protected PortalConfiguration configuration = null;

    public EnviewAdminCheckValveImpl()
    {
        configuration = Enview.getConfiguration();
    }

    @Override
    public void invoke(RequestContext requestContext, ValveContext context) throws PipelineException 
    {

        try {
            Page page = requestContext.getPage();

            if ( page != null ) {
                log.info("[ AdminCheckFilter ] invoke() path=" + page.getPath());

                // indexOf matches "/admin" anywhere in the path, so "/portal/admin/users" and
                // "/site/administration" both qualify. The flag defaults to false, so without the
                // setting no page is checked.
                if ( configuration.getBoolean("security.admin.policy.check", false) && page.getPath().indexOf("/admin") > -1 ) 
                {
                    String authMethod = (String) requestContext.getUserDataValue("auth_method");
                    EnviewSecurityManager.checkAccess(requestContext.getRequest(), page.getPath(), authMethod);
                }
            }
        }
        catch( AccessControlException ace ) {
            log.error( ace.getMessage() );
            try {
                String autorityAccessErrorPage = Enview.getConfiguration().getString("permission.access.error.page", "/public/accessError.page");
                if ( autorityAccessErrorPage.indexOf(".page") > -1 ) {
                    requestContext.getResponse().sendRedirect( requestContext.getRequest().getContextPath() + autorityAccessErrorPage );
                }
                else {
                    requestContext.getResponse().sendRedirect( requestContext.getRequest().getContextPath() + autorityAccessErrorPage );
                }
            }
            catch( IOException ioe ) {
                throw new PipelineException( ioe );
            }
            // Returning here skips invokeNext, so no later valve runs after the redirect.
            return;
        }
        catch( Exception e ) { 
            throw new PipelineException(e);
        }
        context.invokeNext(requestContext);
    }
}
