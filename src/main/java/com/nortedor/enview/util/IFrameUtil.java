package com.nortedor.enview.util;

import com.nortedor.enview.portlet.common.IFrameGenericPortlet;

import java.util.Map;

import javax.servlet.http.HttpServletRequest;

/**
 * URLs of the pages the portal shows in an iframe.
 */
public class IFrameUtil {

	public static String makeUrlWithParameter(HttpServletRequest request, String srcUrl, Map paramMap) {
		// The request's own parameters go to the portlet's builder along with paramMap.
		return IFrameGenericPortlet.makeUrlWithParameter(request.getParameterMap(), srcUrl, paramMap);
	}
}
