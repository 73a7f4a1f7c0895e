/*
 * A row map whose String keys are lowercased on put and get, so a column name matches regardless
 * of case. The typed getters convert the stored value on read. A value that is not already a
 * Number is parsed from its trimmed text as a BigDecimal, and a Date is widened to Time or
 * Timestamp from its millisecond value.
 */
package com.nortedor.enboard.util;

import java.sql.Time;
import java.sql.Timestamp;
import java.util.Date;
import java.util.HashMap;

/**
 * Class Name : ResultMap.java Description : 한 행의 컬럼명 -> 값. 컬럼명은 대소문자를 가리지 않는다.
 */
public class ResultMap extends HashMap {

	public Object put(Object key, Object value) {
		return super.put(key(key), value);
	}

	public Object get(Object key) {
		return super.get(key(key));
	}

	/**
	 * Non-String keys, including null, pass through unchanged; lowercasing uses the default
	 * locale.
	 */
	private static Object key(Object key) {
		return key instanceof String ? ((String) key).toLowerCase() : key;
	}

	public String getString(String key) {
		Object value = get(key);
		return value == null ? null : value.toString();
	}

	public Integer getInt(String key) {
		Number value = getNumber(key);
		return value == null ? null : Integer.valueOf(value.intValue());
	}

	public Long getLong(String key) {
		Number value = getNumber(key);
		return value == null ? null : Long.valueOf(value.longValue());
	}

	public Double getDouble(String key) {
		Number value = getNumber(key);
		return value == null ? null : Double.valueOf(value.doubleValue());
	}

	public Float getFloat(String key) {
		Number value = getNumber(key);
		return value == null ? null : Float.valueOf(value.floatValue());
	}

	/**
	 * A String value such as " 42 " becomes BigDecimal 42, so getInt gives 42; text that is not a
	 * number throws NumberFormatException.
	 */
	private Number getNumber(String key) {
		Object value = get(key);
		if (value == null || value instanceof Number) {
			return (Number) value;
		}
		return new java.math.BigDecimal(value.toString().trim());
	}

	/**
	 * Casts directly, so a stored value that is not a Date throws ClassCastException.
	 */
	public Date getDate(String key) {
		return (Date) get(key);
	}

	public Time getTime(String key) {
		Date value = getDate(key);
		return value == null || value instanceof Time ? (Time) value : new Time(value.getTime());
	}

	public Timestamp getTimestamp(String key) {
		Date value = getDate(key);
		return value == null || value instanceof Timestamp ? (Timestamp) value : new Timestamp(value.getTime());
	}
}
