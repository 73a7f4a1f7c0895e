package com.nortedor.enview.codebase;

/**
 * The code bundles of every language.
 */
public interface Codebases {

	public CodeBundle getBundle(String langKnd);

	public void syncCache(String langKnd, String systemCode, String codeId, String domainId, String method);
}
