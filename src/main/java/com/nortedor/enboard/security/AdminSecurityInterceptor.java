package com.nortedor.enboard.security;

import com.nortedor.enview.Enview;
import com.nortedor.enview.security.EVSubject;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.web.servlet.handler.HandlerInterceptorAdapter;

/**
 * Lets a request through only for a logged-in user holding the Admin, Manager or Domain Manager
 * role.
 */
public class AdminSecurityInterceptor extends HandlerInterceptorAdapter {


    /** logger 취득  */
    private final Log logger = LogFactory.getLog(getClass());

    
    /**
     * <pre>
     * Enview 설정의 sso.login.page 값을 사용하여
     * 로그인 페이지로 이동시킨다.
     * </pre>
     */
    private String loginUrl = Enview.getConfiguration().getString("sso.login.page");


    /**
     * <pre>
     * ThreadLocal 을 만든다.
     * </pre>
     */
    private static ThreadLocal threadLocale = new ThreadLocal();

    /**
     * <pre>
     * ThreadLocal 에서 해당 쓰레드에 해당하는 locale를 가져와서 Return 한다
     * </pre>
     * @return ThreadLocal에 저장된 locale을 리턴.
     */
    public static String getThreadLocale() {
        
        return (String) threadLocale.get();
    }

    /**
     * <pre>
     * locale 을 셋팅해준다.
     * </pre>     
     * @param value locale 값
     */
    public static void setThreadLocale(String value) {
        
        threadLocale.set(value);
    }
    
    /**
     * <pre>
     * 개요 : 로그인 여부와 관리자 권한 체크를 수행한다.
     * </pre>
     * @param request   요청정보
     * @param response  응답정보
     * @param handler   해당요청을 처리할 Handler
     * @return boolean
     * @exception Exception
     */
    public boolean preHandle(HttpServletRequest request, HttpServletResponse response, Object handler) throws Exception {

        
        // locale 을 request에서 추출 해서 threadLocale에 set
        setThreadLocale(SecurityMngr.getLocale(request));

        // 게시판 요청은 포탈 보안 valve를 거치지 않으므로 현재 사용자를 여기서 EVSubject에 둔다
        EVSubject.setUserInfo(BoardSecurityInterceptor.getUserInfo(request));
        
        // Runs with the request's user already placed in EVSubject.
        SecurityMngr.getInst().accessCommon(request);
        
        // ajax 통신을 사용하는 영역 인지 체크
        boolean isAdminAjaxRequest = false;
        
        String method = request.getParameter("m");

        // Only m=uiInit counts as a full page request. Any other value, including a missing m, is
        // handled as ajax.
        if (!"uiInit".equals(method)) {
            
            isAdminAjaxRequest = true;
        }

        // 로그인 안되어 있으면 로그인 페이지로 보낸다.
        if (!SecurityMngr.isLogin(request)) {
            
            if(isAdminAjaxRequest){
             
                // Ajax callers get the login URL in a header instead of a redirect, and the client
                // side is left to move the page.
                response.setHeader("enview.ajax.control", request.getContextPath() + loginUrl);
            }else{
            		response.sendRedirect(request.getContextPath() + loginUrl);
            }

            // Spring calls afterCompletion only for interceptors whose preHandle returned true, so
            // the user must be cleared here on every false return.
            EVSubject.setUserInfo(null);
            return false;
        }
        
        
        logger.info("EVSubject.getUserInfo().getHasAdminRole()=["+EVSubject.getUserInfo().getHasAdminRole()+"]");
        logger.info("EVSubject.getUserInfo().getHasManagerRole()=["+EVSubject.getUserInfo().getHasManagerRole()+"]");
        logger.info("EVSubject.getUserInfo().getHasDomainManagerRole()=["+EVSubject.getUserInfo().getHasDomainManagerRole()+"]");
        logger.info("EVSubject.getUserInfo().getRoles()=["+EVSubject.getUserInfo().getRoles()+"]");
        logger.info("Enview.getUserDomain().getDomainId()=["+Enview.getUserDomain().getDomainId()+"]");
        

        // Admin, Manager 혹은 Domain Manager 권한을 가지고 있어야 한다.
        if (!EVSubject.getUserInfo().getHasAdminRole() 
        		&& !EVSubject.getUserInfo().getHasManagerRole()
        		&& !EVSubject.getUserInfo().getHasDomainManagerRole()
        ) {
        		logger.info("####### you are not admin ##########");
            EVSubject.setUserInfo(null);
            return false;
        }
        
        return true;
    }

    /**
     * <pre>
     * 요청이 끝나면 쓰레드의 사용자를 지운다. (false 를 돌려준 요청은 위에서 지운다)
     * </pre>
     */
    public void afterCompletion(HttpServletRequest request, HttpServletResponse response, Object handler, Exception ex) {

        EVSubject.setUserInfo(null);
    }
}
