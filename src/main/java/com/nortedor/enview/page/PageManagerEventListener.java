package com.nortedor.enview.page;

import com.nortedor.enview.page.document.Node;

/**
 * 페이지 노드의 생성, 변경, 삭제를 통지 받는다.
 */
public interface PageManagerEventListener {

	/**
	 * Each callback gets the affected node, which exposes only its path.
	 */
	void newNode(Node node);
	void updatedNode(Node node);
	void removedNode(Node node);
}
