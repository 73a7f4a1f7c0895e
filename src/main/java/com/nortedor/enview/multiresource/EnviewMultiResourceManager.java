package com.nortedor.enview.multiresource;

import com.nortedor.enview.Enview;
import com.nortedor.enview.sso.EnviewSSOManager;

import javax.servlet.http.HttpServletRequest;

/**
 * 다국어 메시지 번들을 조회하는 진입점. 메시지 캐시(MultiResources 빈)에 위임한다.
 */
public class EnviewMultiResourceManager {

	/**
	 * Eager singleton with no state; the data lives in the MultiResources component.
	 */
	private static final EnviewMultiResourceManager instance = new EnviewMultiResourceManager();

	private EnviewMultiResourceManager() {
	}

	public static EnviewMultiResourceManager getInstance() {
		return instance;
	}

	/**
	 * @param langKnd 언어구분 (null 이면 기본 로케일)
	 * @return MultiResourceBundle
	 */
	public MultiResourceBundle getBundle(String langKnd) {
		// Looked up on every call, so it follows whichever component manager Enview holds at that
		// time.
		MultiResources multiResources = (MultiResources) Enview.getComponentManager().getComponent(MultiResources.class.getName());
		return multiResources.getBundle(langKnd);
	}

	/**
	 * 요청의 언어로 번들을 조회한다.
	 */
	public MultiResourceBundle getBundle(HttpServletRequest request) {
		return getBundle(EnviewSSOManager.getLangKnd(request));
	}
}
