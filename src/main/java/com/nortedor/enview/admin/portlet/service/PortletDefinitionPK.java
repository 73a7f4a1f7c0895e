/*
 * Holds id and categoryId, both 0 by default; the constructor sets only id, leaving categoryId 0
 * until setCategoryId, and toString prints both.
 */
package com.nortedor.enview.admin.portlet.service;

public class PortletDefinitionPK{

	private Integer id = 0;
	private Integer categoryId = 0;

	public PortletDefinitionPK(){	}
	public PortletDefinitionPK( Integer id){
		this();
		this.id = id;
	}
	public Integer getId(){
		return id;
	}
	public void setId( Integer id){
		this.id = id;
	}
	public Integer getCategoryId(){
		return categoryId;
	}
	public void setCategoryId( Integer categoryId){
		this.categoryId = categoryId;
	}
	public String toString(){
		StringBuffer buf = new StringBuffer();
		buf.append("[PortletDefinition] ");
		buf.append(" Id=\"" + id + "\"");
		buf.append(" CategoryId=\"" + categoryId + "\"");
		return buf.toString();
	}

}
