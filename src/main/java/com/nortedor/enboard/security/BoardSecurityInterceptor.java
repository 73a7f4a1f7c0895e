package com.nortedor.enboard.security;

import com.nortedor.enview.Enview;
import com.nortedor.enview.security.EVSubject;
import com.nortedor.enview.security.UserInfo;
import com.nortedor.enview.sso.EnviewSSOManager;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.web.servlet.handler.HandlerInterceptorAdapter;

/**
 * <pre>
 * com.nortedor.enboard.security
 *    |_ BoardSecurityInterceptor.java
 *
 * Spring 의 HandlerInterceptorAdapter 를 이용하여 accessCommon() 를 수행하고, threadLocale 를 설정합니다.
 *
 * </pre>
 */
public class BoardSecurityInterceptor extends HandlerInterceptorAdapter {

    /** The log object */
    private final Log logger = LogFactory.getLog(getClass());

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
     *
     * @return ThreadLocal에 저장된 locale을 리턴.
     */
    public static String getThreadLocale() {

        return (String) threadLocale.get();
    }

    /**
     * <pre>
     * locale 을 셋팅해준다.
     * </pre>
     *
     * @param value
     *            locale 값
     */
    public static void setThreadLocale(String value) {

        threadLocale.set(value);
    }

    /**
     * <pre>
     * preHandle 메소드, Controller 가 수행되기 전에 security check 를 실행합니다.
     * </pre>
     *
     */
    public boolean preHandle(HttpServletRequest request, HttpServletResponse response, Object handler) throws Exception {

        // locale 을 request에서 추출 해서 threadLocale에 set
        threadLocale.set(SecurityMngr.getLocale(request));

        // 게시판 요청은 포탈 보안 valve를 거치지 않으므로 현재 사용자를 여기서 EVSubject에 둔다
        EVSubject.setUserInfo(getUserInfo(request));

        // This interceptor never rejects a request. It only sets up the locale, the user and the
        // skin, and always returns true.
        SecurityMngr.getInst().accessCommon(request);

        // 스킨 설정
        request.setAttribute("boardSkin", Enview.getConfiguration().getString("board.default.skin"));

        return true;
    }

    /**
     * <pre>
     * 요청의 사용자: 로그인 사용자 정보, 손님이면 포탈 보안 valve처럼 userId "guest"
     * </pre>
     */
    static UserInfo getUserInfo(HttpServletRequest request) {

        // Package-private because AdminSecurityInterceptor also uses it. It never returns null: a
        // visitor who is not logged in becomes a "guest" user carrying the request's language.
        UserInfo userInfo = EnviewSSOManager.getUserInfo(request);
        if (userInfo == null) {
            userInfo = new UserInfo();
            userInfo.setString("userId", "guest");
            userInfo.setString("lang_knd", EnviewSSOManager.getLangKnd(request));
        }
        return userInfo;
    }

    /**
     * <pre>
     * 요청이 끝나면 쓰레드의 사용자를 지운다.
     * </pre>
     */
    public void afterCompletion(HttpServletRequest request, HttpServletResponse response, Object handler, Exception ex) {

        // Clears the user so a reused request thread does not carry it into the next request.
        EVSubject.setUserInfo(null);
    }
}
