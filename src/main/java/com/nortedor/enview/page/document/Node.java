package com.nortedor.enview.page.document;

/**
 * 페이지 트리의 노드.
 */
public interface Node {

	/**
	 * The only property a Node exposes, so callers tell nodes apart by it.
	 */
	String getPath();
}
