/*
 * Chooses the page theme through the DecorationFactory, publishes it under request attribute
 * com.nortedor.enview.theme, then assigns decorations. The root fragment gets the theme's page
 * layout decoration, and each fragment from getAllFragments gets its own decoration from the
 * factory. A request without a page or root fragment is skipped and gets no theme attribute.
 */
package com.nortedor.enview.pipeline.valve.impl;

import com.nortedor.enview.decoration.DecorationFactory;
import com.nortedor.enview.decoration.Theme;
import com.nortedor.enview.om.page.Fragment;
import com.nortedor.enview.om.page.Page;
import com.nortedor.enview.pipeline.PipelineException;
import com.nortedor.enview.pipeline.valve.AbstractValve;
import com.nortedor.enview.pipeline.valve.ValveContext;
import com.nortedor.enview.request.RequestContext;

import java.util.Iterator;

/**
 * 요청 페이지의 테마를 요청 속성 "com.nortedor.enview.theme"에 두고, 루트 fragment에는 테마의
 * 레이아웃 장식을, 나머지 fragment에는 각자의 장식을 붙인다.
 */
public class DecorationValveImpl extends AbstractValve {

	private DecorationFactory decorationFactory;

	public DecorationValveImpl(DecorationFactory decorationFactory) {
		this.decorationFactory = decorationFactory;
	}

	public void invoke(RequestContext requestContext, ValveContext context) throws PipelineException {
		Page page = requestContext.getPage();
		if (page == null || page.getRootFragment() == null) {
			return;
		}
		// The theme depends on both page and request, so it is looked up on every call.
		Theme theme = decorationFactory.getTheme(page, requestContext);
		requestContext.setAttribute("com.nortedor.enview.theme", theme);

		Fragment root = page.getRootFragment();
		root.setDecoration(theme.getPageLayoutDecoration());
		for (Iterator it = root.getAllFragments().iterator(); it.hasNext();) {
			Fragment fragment = (Fragment) it.next();
			fragment.setDecoration(decorationFactory.getDecoration(page, fragment, requestContext));
		}
	}

	public String toString() {
		return "DecorationValve";
	}
}
