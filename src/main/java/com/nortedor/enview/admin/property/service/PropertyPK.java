/*
 * Holds a String key, null until set, and renders it as [Property]  Key="k".
 */
package com.nortedor.enview.admin.property.service;

public class PropertyPK{

	private String key = null;

	public PropertyPK(){	}
	public PropertyPK( String key){
		this();
		this.key = key;
	}
	public String getKey(){
		return key;
	}
	public void setKey( String key){
		this.key = key;
	}
	public String toString(){
		StringBuffer buf = new StringBuffer();
		buf.append("[Property] ");
		buf.append(" Key=\"" + key + "\"");
		return buf.toString();
	}

}
