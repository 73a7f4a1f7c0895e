/*
 * Serves two single-sign-on endpoints, chosen by servlet path. /sso/link redirects the browser to
 * a listed host with the portal session id appended. /sso/validate takes a sid and answers with a
 * JSON status and, for a live session, an encrypted set of user attributes built by put. init
 * reads the configured attribute names, and POST requests take the same path as GET.
 */
package com.nortedor.enview.util;

import com.nortedor.enview.Enview;
import com.nortedor.enview.cache.EnviewCacheManager;
import com.nortedor.enview.security.UserInfo;
import com.nortedor.enview.session.SessionManager;
import com.nortedor.enview.sso.EnviewSSOManager;

import java.io.IOException;
import java.io.PrintWriter;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.List;
import java.util.Map;

import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.json.JSONException;
import org.json.JSONObject;

public class EnviewSSOServlet extends HttpServlet {
	private static final Log log = LogFactory.getLog(ClusterControlServlet.class);

	private EnviewCacheManager cacheManager;
	private SessionManager sessionManager; // Enview core에서 전달받아 설정함.

	/**
	 * These keys are always written into the validate reply before any configured attributes.
	 */
	private final String[] defaultAttributes = new String[]{"userId", "userName"};
	/**
	 * Stays null when the init parameter is absent, and put then adds nothing for it; names are
	 * split on commas without trimming, so "a, b" looks up " b".
	 */
	private String[] userAttributes; //init parameter 에서 파라미터로 지정

	public final void init(ServletConfig servletconfig)
			throws ServletException {
		super.init(servletconfig);
		sessionManager = (SessionManager) Enview.getComponentManager()
				.getComponent("com.nortedor.enview.session.SessionManager");
		
		String attrs = servletconfig.getInitParameter("userAttributes");
		if(attrs != null) userAttributes = attrs.split(",");
	}

	/**
	 * Copies each key found in the map into json as a string; a List or Object[] value becomes its
	 * elements joined with commas, with null elements as empty text, so ["a", null, "b"] gives
	 * "a,,b". Keys missing from the map are skipped, and a later call with the same key overwrites
	 * the earlier value.
	 */
	private void put(JSONObject json, Map map, String[] keys) throws JSONException{
		
		if(json == null || map == null || keys == null) return;
		
		for(int i = 0; i < keys.length; i++) {
			if(map.get(keys[i]) != null) {
				Object value = map.get(keys[i]);
				
				if(value == null) continue;

				if(value instanceof List) {
					List list = (List)value;
					StringBuffer sb = new StringBuffer();
					
					for(int k = 0; k < list.size(); k++) {
						if(k > 0) sb.append(",");
						sb.append(list.get(k) == null ? "" : list.get(k).toString());
					}
					json.put(keys[i], sb.toString());
				} else if(value instanceof Object[]) {
					Object[] arry = (Object[])value;
					StringBuffer sb = new StringBuffer();
					
					for(int k = 0; k < arry.length; k++) {
						if(k > 0) sb.append(",");
						sb.append(arry[k] == null ? "" : arry[k].toString());
					}
					json.put(keys[i], sb.toString());
				} else {
					json.put(keys[i], value.toString());
				}
			}
		}
	}
	
	public void doLink(HttpServletRequest request, HttpServletResponse response)
			throws IOException, ServletException {
		String target = request.getParameter("target");
		
		// A request without a target gets 404 and no body.
		if(target == null) {
			log.error("target url not found");
			response.setStatus(HttpServletResponse.SC_NOT_FOUND);
			return;
		}
		
		// the session id goes to another host only when sso.link.hosts names it
		String host;
		// An unparsable target yields an empty host, which the check below refuses with 403 just
		// as it refuses an unlisted host.
		try {
			host = new URI(target).getHost();
		} catch (URISyntaxException e) {
			host = "";
		}
		if(host != null && (host.length() == 0 || !Enview.getConfiguration().getList("sso.link.hosts").contains(host))) {
			log.error("target host not allowed: " + target);
			response.setStatus(HttpServletResponse.SC_FORBIDDEN);
			return;
		}
		
		String sid = EnviewSSOManager.getEnviewSessionID(request);
		
		if(target.indexOf("?") == -1) {
			target = target + "?sid=" + sid;
		} else {
			target = target + "&sid=" + sid;
		}
		
		response.sendRedirect(target);
	}
	
	public void doValidate(HttpServletRequest request,
			HttpServletResponse response) throws IOException,
			ServletException {
		
		String sid = request.getParameter("sid");
		JSONObject json = new JSONObject();
		
		try {
			if (sid != null) {
				SessionManager sm = (SessionManager) Enview.getComponentManager()
						.getComponent("com.nortedor.enview.session.SessionManager");

				UserInfo userInfo = (UserInfo) sm.getUserData(request, sid);
				
				if (userInfo != null) {
					JSONObject j = new JSONObject();
					// Configured attributes are added second, so a configured name equal to userId
					// or userName replaces the default value.
					put(j, userInfo.getUserInfoMap(), defaultAttributes);
					put(j, userInfo.getUserInfoMap(), userAttributes);
					
					json.put("status", "success");

					// The attributes are sent only in the form returned by StringUtil.encrypt,
					// which is given the JSON text and the sid.
					json.put("userInfo", StringUtil.encrypt(j.toString(), sid));
				} else {
					json.put("status", "fail");
					json.put("reason", "no_session");
				}
			} else {
				json.put("status", "fail");
				json.put("reason", "no_sid");
			}
		} catch (JSONException je) {
			// After the error is logged, the fields already set are still written out below.
			log.error(je, je);
		}

		response.setContentType("text/json;charset=utf-8");
		PrintWriter pw = response.getWriter();
		pw.write(json.toString());
		pw.flush();
		pw.close();
	}
	
	public final void doPost(HttpServletRequest request,
			HttpServletResponse response) throws IOException,
			ServletException {
		doGet(request, response);
	}

	public void doGet(HttpServletRequest request, HttpServletResponse response)
			throws IOException, ServletException {

		// Any other servlet path returns without writing a body.
		if("/sso/validate".equals(request.getServletPath())) {
			doValidate(request, response);
		} else if("/sso/link".equals(request.getServletPath())) {
			doLink(request, response);
		}

	}
}
