/*
 * Holds fragmentId and pageId, both 0 by default; the constructor sets only fragmentId, leaving
 * pageId 0 until setPageId, and toString prints both as [Fragment]  FragmentId="n" PageId="m".
 */
package com.nortedor.enview.admin.page.service;

public class FragmentPK{

	private Integer fragmentId = 0;
	private Integer pageId = 0;

	public FragmentPK(){	}
	public FragmentPK( Integer fragmentId){
		this();
		this.fragmentId = fragmentId;
	}
	public Integer getFragmentId(){
		return fragmentId;
	}
	public void setFragmentId( Integer fragmentId){
		this.fragmentId = fragmentId;
	}
	public Integer getPageId(){
		return pageId;
	}
	public void setPageId( Integer pageId){
		this.pageId = pageId;
	}
	public String toString(){
		StringBuffer buf = new StringBuffer();
		buf.append("[Fragment] ");
		buf.append(" FragmentId=\"" + fragmentId + "\"");
		buf.append(" PageId=\"" + pageId + "\"");
		return buf.toString();
	}

}
