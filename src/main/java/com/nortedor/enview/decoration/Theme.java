package com.nortedor.enview.decoration;

/**
 * 요청 페이지에 적용되는 테마. 요청 속성 "com.nortedor.enview.theme"에 저장된다.
 */
public interface Theme {

	/**
	 * Layout decoration of the page's root fragment.
	 */
	LayoutDecoration getPageLayoutDecoration();
}
