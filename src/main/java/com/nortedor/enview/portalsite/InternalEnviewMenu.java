/*
 * A portal site menu entry with title, URLs, paths and printing.
 */
package com.nortedor.enview.portalsite;

/**
 * 포탈 사이트 메뉴 항목.
 */
public interface InternalEnviewMenu {

	String getTitle();
	String getFullUrl();
	String getPath();
	String getShortPath();
	void printMenuUrl(String indent);
}
