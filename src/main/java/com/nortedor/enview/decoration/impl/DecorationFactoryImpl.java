/*
 * Chooses the decoration for a page or fragment and builds the page theme from it. getDecoration
 * takes the name from the fragment, then the page default, then the configuration, and returns a
 * LayoutDecorationImpl or a DecorationImpl. getTheme runs it once on the root fragment, and the
 * theme keeps that result.
 */
package com.nortedor.enview.decoration.impl;

import com.nortedor.enview.Enview;
import com.nortedor.enview.decoration.Decoration;
import com.nortedor.enview.decoration.DecorationFactory;
import com.nortedor.enview.decoration.LayoutDecoration;
import com.nortedor.enview.decoration.Theme;
import com.nortedor.enview.om.page.Fragment;
import com.nortedor.enview.om.page.Page;
import com.nortedor.enview.request.RequestContext;

import java.util.Calendar;

/**
 * 장식 이름은 fragment의 decorator, 없으면 페이지의 기본 decorator(layout/portlet),
 * 없으면 설정 decorator.layout.default / decorator.portlet.default 값이다.
 */
public class DecorationFactoryImpl implements DecorationFactory {

	private static final String[] SEASONS = { "winter", "spring", "summer", "autumn" };

	public String getSeasonString() {
		// MONTH is zero-based, so +1 gives 1..12, %12 turns December into 0, and /3 groups three
		// months at a time: December to February is winter and March to May is spring. July gives
		// (6+1)%12/3 = 2, summer.
		return SEASONS[(Calendar.getInstance().get(Calendar.MONTH) + 1) % 12 / 3];
	}

	public Theme getTheme(Page page, RequestContext requestContext) {
		final LayoutDecoration layoutDecoration = (LayoutDecoration) getDecoration(page, page.getRootFragment(), requestContext);
		return new Theme() {
			public LayoutDecoration getPageLayoutDecoration() {
				return layoutDecoration;
			}
		};
	}

	public Decoration getDecoration(Page page, Fragment fragment, RequestContext requestContext) {
		// A null fragment, or any type other than portlet, counts as a layout.
		boolean isLayout = (fragment == null) || !"portlet".equals(fragment.getType());
		String type = isLayout ? "layout" : "portlet";
		String name = (fragment == null) ? null : fragment.getDecorator();
		if (name == null || name.length() == 0) name = page.getDefaultDecorator(type);
		if (name == null || name.length() == 0) name = Enview.getConfiguration().getString("decorator." + type + ".default", "default");
		return isLayout ? (Decoration) new LayoutDecorationImpl(name) : new DecorationImpl(name, fragment, requestContext);
	}
}
