/*
 * Pipeline valve that decides, for each request, whether the caller is a logged-in user or a
 * guest, and applies the matching policy. A caller counts as logged in only when an existing
 * session holds the _enpass_id_ attribute. In that case the user info map is fetched from the SSO
 * manager. Guests are turned away when permission.access.guest is false: an /ajaxapi call gets an
 * enview.ajax.control header, other requests are redirected or receive a PipelineException
 * carrying the login URL. Logged-in users may be sent to a change-password page or checked for a
 * changed client IP. Other exceptions are wrapped in PipelineException, while a PipelineException
 * passes through unchanged.
 */
package com.nortedor.enview.pipeline.valve.impl;

import com.nortedor.enview.Enview;
import com.nortedor.enview.administration.PortalConfiguration;
import com.nortedor.enview.page.PageManager;
import com.nortedor.enview.pipeline.PipelineException;
import com.nortedor.enview.pipeline.valve.AbstractValve;
import com.nortedor.enview.pipeline.valve.ValveContext;
import com.nortedor.enview.request.RequestContext;
import com.nortedor.enview.security.CommonUserManager;
import com.nortedor.enview.session.SessionManager;
import com.nortedor.enview.sso.EnviewSSOManager;
import com.nortedor.enview.util.HttpUtil;

import java.math.BigDecimal;
import java.security.AccessControlException;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * 요청 사용자의 인증 상태를 확인하고, guest 접근이 허용되지 않으면 로그인 페이지로 보낸다.
 */
public class EnviewAuthenticationValveImpl
    extends AbstractValve {

    private Log log = LogFactory.getLog(EnviewAuthenticationValveImpl.class);
    /**
     * These components are looked up by name each time an instance is built, so the component
     * manager must be ready before the valve is constructed. The user manager is found by a fixed
     * service name rather than by an interface class name.
     */
    private SessionManager sessionManager = (SessionManager)Enview.getComponentManager().getComponent( SessionManager.class.getName() );
    private PageManager pageManager = (PageManager)Enview.getComponentManager().getComponent( PageManager.class.getName() );
    private CommonUserManager commonUserManager = (CommonUserManager)Enview.getComponentManager().getComponent( "com.nortedor.enface.user.service.UserManager" );
    protected PortalConfiguration configuration = null;

    public EnviewAuthenticationValveImpl() 
    {
        configuration = Enview.getConfiguration();
    }

    @Override
    public void invoke(RequestContext requestContext, ValveContext context) throws PipelineException 
    {

        log.info("[ AuthenticationFilter ] invoke() start"); 

        HttpServletRequest req = requestContext.getRequest(); 
        HttpServletResponse res = requestContext.getResponse(); 
        String path = req.getRequestURI(); 

        try { 
            String userId   = null;
            Map userInfoMap  = null;
            // getSession(false) never creates a session, so a request without one keeps a null
            // userId and is treated as a guest.
            HttpSession session = req.getSession( false );

            if ( session != null ) {
                log.info("*** session.id=" + session.getId());
                userId = (String)session.getAttribute("_enpass_id_");
                if ( userId == null ) {
                    log.info("*** 1. userId is null. so now userId set as guest." );
                }
                else {
                    userInfoMap = (Map)EnviewSSOManager.getUserInfoMap( requestContext.getRequest() );
                }
            }
            else {
                log.info("*** 4. session is null. so now session will be create and userId set as guest.");
            }

            log.info("5. ["+userId+"] from " + HttpUtil.getClientIp(req) + " requestURI=" + req.getRequestURI() + ", sessionId="+(session != null ? session.getId() : null) );

            // Because userInfoMap is null whenever userId is null, this branch only applies to
            // logged-in users, so guests reach the guest-policy branch below.
            if ( userId != null && userInfoMap == null ) {
                //에러처리가 더 필요하지 않은가 ??
                log.error("*** 6. UserInfoMap is null. Check your application !!!");
            }
            else if ( userId == null ) {
                log.info("*** 8. userId is null. path=" + path + ", dest=" + (String)req.getAttribute("destination") );

                try {
                    //guest 접근을 허용하는 정책 확인(permission.access.guest=true|false)
                    if ( configuration.getBoolean("permission.access.guest", true) == false ) {
                        //guest 접근이 권한이 없으면 login page로 이동
                        log.info("*** 8. permission.access.guest is false");
                        // Raising AccessControlException routes the denial into the catch below,
                        // which builds the login redirect. The guest flag defaults to true, so
                        // guests pass unless it is explicitly false.
                        throw new AccessControlException("Access denied !!!");
                    }
                    log.info("*** 9. permission.access.guest is true");
                }
                catch (AccessControlException e) 
                {
                    String destination = (String)req.getAttribute("destination");
                    String loginPage = configuration.getString("sso.login.page", "/user/login.face");
                    // For example, with the default login page and no destination attribute, a
                    // request for /portal/home.page gives
                    // /user/login.face?destination=/portal/home.page. A non-empty destination
                    // attribute replaces the request URI.
                    String loginDestination = loginPage + "?destination=" + ((destination != null && destination.length() > 0) ? destination : path);

                    log.info("*** 10. guestAccess=false & redirect to " + loginPage + ", servletPath=" + req.getServletPath() + ", loginDestination=" + loginDestination );

                    // A login page starting with "http" is treated as external. A normal request
                    // is redirected to the bare login page without the destination. An /ajaxapi
                    // call gets the login URL with the destination in a header, without the
                    // context path.
                    if (loginPage.startsWith("http")) { // outer site
                        if ( "/ajaxapi".equals(req.getServletPath()) ) { // ajaxapi caller!?
                            //not sendRedirect, just set status
                            log.info("*** 11. redirectPath=" + req.getContextPath() + loginDestination );
                            res.setHeader("enview.ajax.control", loginDestination);
                            return;
                        }

                        // normal user( sendRedirect )
                        log.info("*** 12. sendRedirect to loginPage");
                        res.sendRedirect(loginPage);
                    }
                    else { // inner site
                        if ( "/ajaxapi".equals(req.getServletPath()) ) { // ajaxapi caller!?
                            //not sendRedirect, just set status
                            log.info("*** 13. redirectPath=" + req.getContextPath() + loginDestination );
                            // For an internal login page the context path is prefixed. With
                            // context /portal the header becomes
                            // /portal/user/login.face?destination=....
                            res.setHeader("enview.ajax.control", req.getContextPath() + loginDestination);
                        }
                        else {
                            // normal user( sendRedirect )
                            log.info("*** 14. sendRedirect to loginPage");
                            PipelineException pe = new PipelineException();
                            pe.setRedirectUrl( req.getContextPath() + loginDestination );
                            // Because this is thrown from inside a catch block, the sibling catch
                            // (Exception) does not see it. The outer handler rethrows it
                            // unchanged, leaving the caller to act on its redirect URL.
                            throw pe;
                        }
                    }

                    // This is reached after the external redirect or after setting the internal
                    // ajax header. The response is already decided, so invoke ends without the
                    // closing log line.
                    return;
                } 
                catch (Exception e) {
                    // Only exceptions from the guest-policy check itself land here. Exceptions
                    // thrown while redirecting in the catch above, such as an IOException from
                    // sendRedirect, are wrapped by the outer handler instead.
                    throw new PipelineException(e);
                }
            }
            else { //userId is login
                //sso 이용시 비밀번호 변경이 필요하면 비밀번호 변경 페이지로 이동한다.
                String updateRequired = ((BigDecimal)userInfoMap.get("update_required")).toString();
                // update_required is read as a BigDecimal, so a stored 1 gives "1" and triggers
                // the redirect when sso.changePassword.redirect is true. A missing entry makes
                // toString throw a NullPointerException, which the outer handler wraps.
                if ( configuration.getBoolean("sso.changePassword.redirect", false) && (updateRequired != null) && ("1".equals(updateRequired)) ) {
                    String changePasswordPage = configuration.getString("sso.changePassword.page","/user/changePassword.face");

                    log.info("*** 7. updateRequired=1, changePasswordPage=" + changePasswordPage);

                    res.sendRedirect( req.getContextPath() + changePasswordPage );
                    // Returning after the password redirect means the session IP check below does
                    // not run for this request.
                    return;
                }

                if (configuration.getBoolean("portal.session.checkModulation", false)) {
                    this.checkSessionModulation(req, userInfoMap);
                }
            }
        }
        catch( PipelineException pe ) {
            throw pe;
        } 
        catch( Exception e ) { 
            throw new PipelineException(e); 
        } 

        log.info("[ AuthenticationFilter ] invoke() end"); 

    } 

    /**
     * Invalidates the session and expires the SSO session cookie. It does this by sending a cookie
     * with the same name, an empty value, path / and max age 0, which tells the browser to delete
     * it.
     */
    private void invalidate(HttpServletRequest req, HttpServletResponse res) {
        HttpSession session = req.getSession();

        if ( session != null ) {
            session.invalidate();

            String cookieName = EnviewSSOManager.getEnviewSessionIDName(req);

            Cookie tmp = new Cookie(cookieName, "");
            tmp.setPath("/");
            tmp.setMaxAge(0);
            res.addCookie(tmp);
        }
    }

    /**
     * Returns a new empty map on each call and does not read the request.
     */
    private Map getGuestInfomation(HttpServletRequest req) {
        return new HashMap();
    }

    /*
     * 로그인이 되어있는 상태에서 현재 IP와 로그인시 부여한 IP가 일치하지 않는지 체크한다.
     */
    private void checkSessionModulation(HttpServletRequest request, Map userInfoMap) throws PipelineException {
        String new_ip   = HttpUtil.getClientIp(request);
        String first_ip = (String)userInfoMap.get("remote_address");

        if ( first_ip == null ) 
            return;

        if ( new_ip.indexOf(first_ip) != -1 ) 
            return;

        log.debug("*** new_ip=" + new_ip + ", first_ip=" + first_ip);
        log.error("Session data is modulated. Check your system !!!");
        PipelineException pe = new PipelineException();
        // The error page is not sent from here. It travels as the exception's redirect URL under
        // the context path, with /public/accessError.page as the default.
        pe.setRedirectUrl(request.getContextPath() + configuration.getString("permission.access.error.page", "/public/accessError.page"));
        throw pe;
    }
}
