/*
 * Holds pageId and parentId, both 0 by default, and path, null by default; the constructor sets
 * only pageId. toString prints all three, so new PagePK(5) shows PageId="5" ParentId="0"
 * Path="null".
 */
package com.nortedor.enview.admin.page.service;

public class PagePK{

	private Integer pageId = 0;
	private Integer parentId = 0;
	private String path = null;

	public PagePK(){	}
	public PagePK( Integer pageId){
		this();
		this.pageId = pageId;
	}
	public Integer getPageId(){
		return pageId;
	}
	public void setPageId( Integer pageId){
		this.pageId = pageId;
	}
	public Integer getParentId(){
		return parentId;
	}
	public void setParentId( Integer parentId){
		this.parentId = parentId;
	}
	public String getPath(){
		return path;
	}
	public void setPath( String path){
		this.path = path;
	}
	public String toString(){
		StringBuffer buf = new StringBuffer();
		buf.append("[Page] ");
		buf.append(" PageId=\"" + pageId + "\"");
		buf.append(" ParentId=\"" + parentId + "\"");
		buf.append(" Path=\"" + path + "\"");
		return buf.toString();
	}

}
