package com.nortedor.enview.decoration;

import com.nortedor.enview.om.page.Fragment;
import com.nortedor.enview.om.page.Page;
import com.nortedor.enview.request.RequestContext;

/**
 * 페이지와 fragment의 장식을 정한다(bean "DecorationFactory").
 */
public interface DecorationFactory {

	/** 현재 계절: spring, summer, autumn, winter */
	String getSeasonString();

	/** 페이지의 테마(레이아웃 장식) */
	Theme getTheme(Page page, RequestContext requestContext);

	/** fragment의 장식: 레이아웃 fragment면 LayoutDecoration, portlet fragment면 Decoration */
	Decoration getDecoration(Page page, Fragment fragment, RequestContext requestContext);
}
