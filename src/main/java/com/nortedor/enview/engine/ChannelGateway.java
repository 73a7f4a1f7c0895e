/*
 * A servlet filter that, for requests whose URI has no extension or has one of a fixed set of
 * extensions, looks up a capability map from the User-Agent header. It stores the map, several
 * client fields and the raw header as request attributes, then sets a locale from the language
 * reported by the SSO manager. Requests with any other extension skip all of this.
 */
package com.nortedor.enview.engine;

import com.nortedor.enview.Enview;
import com.nortedor.enview.capabilities.Capabilities;
import com.nortedor.enview.capabilities.CapabilityMap;
import com.nortedor.enview.sso.EnviewSSOManager;

import java.io.IOException;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class ChannelGateway implements Filter
{

    private final static Log log = LogFactory.getLog(ChannelGateway.class);

    /**
     * Null until the first doFilter call fills it from the component manager; reused after that.
     */
    private Capabilities capabilities;

    /** 예외처리할 확장자 세트 */
    private Set<String> exclusionFilterSet;

    /**
     * The config is not read. Only these extensions get capability handling, and any other
     * extension passes straight through. Entries must be lowercase because doFilter lowercases the
     * extension before the lookup.
     */
    public void init(FilterConfig config) throws ServletException {
        exclusionFilterSet = new HashSet<String>();
        exclusionFilterSet.add("page");
        exclusionFilterSet.add("admin");
        exclusionFilterSet.add("face");
        exclusionFilterSet.add("brd");
        exclusionFilterSet.add("cafe");
        exclusionFilterSet.add("hanc");
    }

    public void destroy() {
    }

    public void doFilter(ServletRequest request, ServletResponse response, FilterChain chain) throws IOException, ServletException {

        // Capabilities Component를 가져온다(한 번만)
        if (capabilities == null) {
            capabilities = (Capabilities) Enview.getComponentManager().getComponent("com.nortedor.enview.capabilities.Capabilities");
        }

        if (request instanceof HttpServletRequest) {
            HttpServletRequest hreq = (HttpServletRequest) request;
            String path = hreq.getRequestURI();
            // The search covers the whole URI, so "/main.page" gives "page", while "/a.b/c" gives
            // "b/c", which is not in the set and passes through.
            int pos = path.lastIndexOf(".");
            String ext = null;
            if (pos > -1) {
                ext = path.substring(pos + 1).toLowerCase();
            }

            // A URI with no dot leaves ext null and falls through to capability handling.
            if (ext != null) {
                //요청된 URL의 확장자가 있는 경우, 세트에 없는 확장자는 그대로 통과시킨다
                if (!exclusionFilterSet.contains(ext)) {
                    chain.doFilter(request, response);
                    return;
                }
            }

            // Any failure in the lookup, the attribute setting or the locale step is logged and
            // swallowed, so the request still reaches the chain below.
            try {
                String agent = hreq.getHeader("User-Agent");

                CapabilityMap cm = capabilities.getCapabilityMap(agent);
                hreq.setAttribute("com.nortedor.enview.capabilities.CapabilityMap", cm);

                hreq.setAttribute("User-Agent_Manufacturer",   cm.getClient().getManufacturer());
                hreq.setAttribute("User-Agent_Model",          cm.getClient().getModel());
                hreq.setAttribute("User-Agent_UserAgentPattern", cm.getClient().getUserAgentPattern());
                hreq.setAttribute("User-Agent_Version",        cm.getClient().getVersion());
                hreq.setAttribute("User-Agent_Name",           cm.getClient().getName());

                // 원본 UserAgent 문자열도 저장
                hreq.setAttribute("User-Agent", agent);

                log.info("*** path=" + path +
                        ", agentName=" + hreq.getAttribute("User-Agent_Name") +
                        ", agent=" + agent);

            	/* 디폴트 로케일 설정 시작 */
            	String langKnd = EnviewSSOManager.getLangKnd((HttpServletRequest)request);
	            Enview.setLocale(new Locale(langKnd));
            	/* 디폴트 로케일 설정 끝 */
            } catch (Exception e) {
                log.error(e.getMessage(), e);
            }
        }

        // Reached by non-HTTP requests and by processed ones; pass-through requests already
        // returned, so the chain runs once per request.
        chain.doFilter(request, response);

    }

}
