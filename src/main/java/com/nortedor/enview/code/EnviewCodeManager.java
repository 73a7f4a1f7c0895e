package com.nortedor.enview.code;

import com.nortedor.enview.Enview;
import com.nortedor.enview.codebase.CodeBundle;
import com.nortedor.enview.codebase.Codebases;

/**
 * 코드 번들을 조회하는 진입점. 코드 캐시(Codebases 빈)에 위임한다.
 */
public class EnviewCodeManager {

	/**
	 * Created eagerly when the class loads; the private constructor keeps it the only instance.
	 */
	private static final EnviewCodeManager instance = new EnviewCodeManager();

	private EnviewCodeManager() {
	}

	public static EnviewCodeManager getInstance() {
		return instance;
	}

	/**
	 * @param langKnd 언어구분 (null 이면 기본 로케일)
	 * @return CodeBundle
	 */
	public CodeBundle getBundle(String langKnd) {
		// The Codebases bean is looked up on every call, not held, so this singleton needs no
		// setup before the context is ready.
		Codebases codebases = (Codebases) Enview.getComponentManager().getComponent(Codebases.class.getName());
		return codebases.getBundle(langKnd);
	}
}
