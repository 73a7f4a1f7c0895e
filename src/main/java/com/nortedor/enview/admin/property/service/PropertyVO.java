/*
 * Holds one configuration key and its value. Getters turn null into an empty string and pass text
 * through forJSON, which returns it unchanged. toString appends the raw fields, so it shows null
 * where the getters show empty.
 */
package com.nortedor.enview.admin.property.service;

public class PropertyVO {

	/** 키 */
	private String key = null;

	/** 값 */
	private String value = null;


	public PropertyVO() {
	}

	public PropertyVO(String key) {
		this();
		this.key = key;
	}

	/**
	 * Built from the raw field, so a null key is passed on as null rather than empty.
	 */
	public PropertyPK getPrimaryKey() {
		PropertyPK PropertyPK = new PropertyPK(key);
		return PropertyPK;
	}

	public String getKey() {
		return (key != null) ? forJSON(key) : "";
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getValue() {
		return (value != null) ? forJSON(value) : "";
	}

	public void setValue(String value) {
		this.value = value;
	}


	public String forJSON(String str){
		 return str;
	}

	/**
	 *<pre>
	 * PropertyVO 정보를 String 형태로 반환한다.
	 *</pre>
	 */
	public String toString() {
		StringBuffer buffer = new StringBuffer();
		buffer.append("[Property] ");
		buffer.append(" Key=\"").append(key).append("\"");
		buffer.append(" Value=\"").append(value).append("\"");
		return buffer.toString();
	}

}
