/*
 * Holds id and fragmentId, both 0 by default; the constructor sets only id, leaving fragmentId 0
 * until setFragmentId, and toString prints both fields.
 */
package com.nortedor.enview.admin.page.service;

public class FragmentPreferencePK{

	private Integer id = 0;
	private Integer fragmentId = 0;

	public FragmentPreferencePK(){	}
	public FragmentPreferencePK( Integer id){
		this();
		this.id = id;
	}
	public Integer getId(){
		return id;
	}
	public void setId( Integer id){
		this.id = id;
	}
	public Integer getFragmentId(){
		return fragmentId;
	}
	public void setFragmentId( Integer fragmentId){
		this.fragmentId = fragmentId;
	}
	public String toString(){
		StringBuffer buf = new StringBuffer();
		buf.append("[FragmentPreference] ");
		buf.append(" Id=\"" + id + "\"");
		buf.append(" FragmentId=\"" + fragmentId + "\"");
		return buf.toString();
	}

}
