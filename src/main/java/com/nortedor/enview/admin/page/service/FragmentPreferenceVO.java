/*
 * Holds one fragment preference row: a name and value tied to a fragment through fragmentId.
 * getPrimaryKey combines id and fragmentId into a FragmentPreferencePK, and the string getters
 * pass non-null values through forJSON.
 */
package com.nortedor.enview.admin.page.service;

public class FragmentPreferenceVO {
	private Integer	id	= 0;

	private Integer	fragmentId	= 0;

	private String	name	= null;

	private String	value	= null;

	public FragmentPreferenceVO () {
	}

	public FragmentPreferenceVO (Integer id) {
		this();
		this.id = id;
	}

	/**
	 * Builds a fresh key on every call, so changing the returned key does not change this record.
	 */
	public FragmentPreferencePK getPrimaryKey() {
		FragmentPreferencePK fragmentPreferencePK = new FragmentPreferencePK(id);
		fragmentPreferencePK.setFragmentId(fragmentId);
		return fragmentPreferencePK;
	}
                                       
	public Integer getId() {
		return id;
	}              
	public void setId(Integer id) {
		this.id = id;
	}                     

	public Integer getFragmentId() {
		return fragmentId;
	}              
	public void setFragmentId(Integer fragmentId) {
		this.fragmentId = fragmentId;
	}                     

	public String getName() {
		return name != null ? forJSON(name) : null;
	}
	public void setName(String name) {
		this.name = name;
	}                            

	public String getValue() {
		return value != null ? forJSON(value) : null;
	}
	public void setValue(String value) {
		this.value = value;
	}                            

	/**
	 * Same effect as setFragmentId: it sets the owning fragment's id.
	 */
	public void setMasterKey(Integer fragmentId) {
		this.fragmentId = fragmentId;
	}
	
	/**
	 * Returns its argument unchanged, so getName and getValue yield the stored strings; being
	 * public and non-final, it can be overridden to transform both at once.
	 */
	public String forJSON(String str) {
		return str;
	}

	/**
	 * Reads the raw fields rather than the getters, so forJSON is bypassed and a null name prints
	 * as null inside the quotes.
	 */
	public String toString() {
		StringBuffer buffer	= new StringBuffer();
		buffer.append("[FragmentPreference] ");
		buffer.append(" Id=\""	).append(id	).append("\"");
		buffer.append(" FragmentId=\""	).append(fragmentId	).append("\"");
		buffer.append(" Name=\""	).append(name	).append("\"");
		buffer.append(" Value=\""	).append(value	).append("\"");
		return buffer.toString();
	}
}
