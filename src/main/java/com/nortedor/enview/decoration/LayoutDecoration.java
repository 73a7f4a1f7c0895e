package com.nortedor.enview.decoration;

/**
 * 페이지 레이아웃 장식. header, footer, layout JSP 경로를 준다.
 * 각 경로는 클라이언트 종류, 페이지 종류, 계절을 붙인 JSP가 있으면 그것을, 없으면 기본 JSP를 가리킨다.
 */
public interface LayoutDecoration extends Decoration {

	/** 예: /decorations/layout/default */
	String getBasePath();

	String getBaseCSSClass();

	/**
	 * Null arguments count as empty in LayoutDecorationImpl.
	 */
	String getHeader(String clientType, String pageType, String seasonType);

	String getFooter(String clientType, String pageType, String seasonType);

	String getLayout(String clientType, String pageType, String seasonType);
}
