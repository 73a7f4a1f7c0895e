/*
 * A raw HashMap with typed getters and putters for parameters keyed by field id. Each putter boxes
 * its value and the matching getter unboxes it, so a value must be read with the getter for the
 * type it was stored with.
 */
package com.nortedor.enboard.vo;

import java.util.HashMap;

@SuppressWarnings("rawtypes")
public class ParamMap extends HashMap {
	public ParamMap() {}
	public String getString(String fieldId) {return (String)super.get(fieldId);}
	/**
	 * A missing key or null value gives 0 here, and false or 0 in the getters around it. A value
	 * stored by a different putter, e.g. putLong then getInt, throws ClassCastException.
	 */
	public int getInt(String fieldId) {return super.get(fieldId)==null?0:((Integer)super.get(fieldId)).intValue();}
	public boolean getBoolean(String fieldId) {return super.get(fieldId)==null?false:((Boolean)super.get(fieldId)).booleanValue();}
	public long getLong(String fieldId) {return super.get(fieldId)==null?0:((Long)super.get(fieldId)).longValue();}
	
	@SuppressWarnings("unchecked")
	public void putString(String fieldId, String value) {super.put(fieldId, value);}
	@SuppressWarnings("unchecked")
	public void putInt(String fieldId, int value) {super.put(fieldId, Integer.valueOf(value));}
	@SuppressWarnings("unchecked")
	public void putBoolean(String fieldId, boolean value) {super.put(fieldId, Boolean.valueOf(value));}
	@SuppressWarnings("unchecked")
	public void putLong(String fieldId, long value) {super.put(fieldId, Long.valueOf(value));}
	
}
