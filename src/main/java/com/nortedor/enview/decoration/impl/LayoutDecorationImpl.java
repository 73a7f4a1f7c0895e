/*
 * Resolves header, footer and layout JSP paths under a base path fixed from the name at
 * construction. All three getters go through getJsp. The CSS class is the name itself, and
 * getActions returns a new empty list on each call.
 */
package com.nortedor.enview.decoration.impl;

import com.nortedor.enview.Enview;
import com.nortedor.enview.decoration.LayoutDecoration;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * /decorations/layout/{이름} 아래의 레이아웃 장식.
 * header.jsp, footer.jsp, layout.jsp를 쓰며, 클라이언트 종류+페이지 종류+계절을 앞에 붙인 JSP
 * (예: MobileMyheader.jsp)가 웹 애플리케이션에 있으면 그것을 쓴다.
 */
public class LayoutDecorationImpl implements LayoutDecoration {

	private String name;
	private String basePath;

	public LayoutDecorationImpl(String name) {
		this.name = name;
		this.basePath = "/decorations/layout/" + name;
	}

	public String getName() {
		return name;
	}

	public List getActions() {
		return new ArrayList();
	}

	public String getBasePath() {
		return basePath;
	}

	public String getBaseCSSClass() {
		return name;
	}

	public String getHeader(String clientType, String pageType, String seasonType) {
		return getJsp(clientType, pageType, seasonType, "header.jsp");
	}

	public String getFooter(String clientType, String pageType, String seasonType) {
		return getJsp(clientType, pageType, seasonType, "footer.jsp");
	}

	public String getLayout(String clientType, String pageType, String seasonType) {
		return getJsp(clientType, pageType, seasonType, "layout.jsp");
	}

	private String getJsp(String clientType, String pageType, String seasonType, String file) {
		// Null parts count as empty: client Mobile, page My and season null give prefix MobileMy,
		// so the variant tried is /decorations/layout/{name}/MobileMyheader.jsp. With all three
		// null or empty, the base file is returned with no file check.
		String prefix = nvl(clientType) + nvl(pageType) + nvl(seasonType);
		if (prefix.length() > 0) {
			String variant = basePath + "/" + prefix + file;
			// A null real path or a missing file falls back to the base JSP.
			String realPath = Enview.getRealPath(variant);
			if (realPath != null && new File(realPath).exists()) {
				return variant;
			}
		}
		return basePath + "/" + file;
	}

	private static String nvl(String value) {
		return (value == null) ? "" : value;
	}
}
