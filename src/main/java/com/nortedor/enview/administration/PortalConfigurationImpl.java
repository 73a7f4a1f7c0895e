/*
 * Wraps a commons-configuration Configuration so that typed property reads and writes pass
 * straight through. The two getString methods first unwrap and decrypt values stored as enc[...].
 * Message lookups are forwarded to a MessageResources built from the bundle name given to the
 * constructor.
 */
package com.nortedor.enview.administration;

import com.nortedor.enview.util.StringUtil;

import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import org.apache.commons.configuration.Configuration;

public class PortalConfigurationImpl implements PortalConfiguration {

	Configuration configuration;

	MessageResources messageResources;

	/**
	 * config names the resource bundle the getMessage calls read.
	 */
	public PortalConfigurationImpl(Configuration configuration, String config) {
		this.configuration = configuration;
		this.messageResources = new MessageResources(config);
	}

	public boolean getBoolean(String key, boolean defaultValue) {
		return configuration.getBoolean(key, defaultValue);
	}

	public boolean getBoolean(String key) {
		return configuration.getBoolean(key);
	}

	public double getDouble(String key, double defaultValue) {
		return configuration.getDouble(key, defaultValue);
	}

	public double getDouble(String key) {
		return configuration.getDouble(key);
	}

	public float getFloat(String key, float defaultValue) {
		return configuration.getFloat(key, defaultValue);
	}

	public float getFloat(String key) {
		return configuration.getFloat(key);
	}

	public int getInt(String key, int defaultValue) {
		return configuration.getInt(key, defaultValue);
	}

	public int getInt(String key) {
		return configuration.getInt(key);
	}

	public List getList(String key) {
		return configuration.getList(key);
	}

	public long getLong(String key, long defaultValue) {
		return configuration.getLong(key, defaultValue);
	}

	public long getLong(String key) {
		return configuration.getLong(key);
	}

	/**
	 * The value needs both the enc[ prefix and the ] suffix: enc[abc] qualifies, enc[abc does not,
	 * and null never does.
	 */
	private boolean isEncrypted(String value) {
		if (value != null && value.startsWith("enc[") && value.endsWith("]")) {
			return true;
		}
		return false;
	}

	// strips the enc[...] wrapper before decrypting
	private String decrypt(String value, String key) {
		// For enc[abc], which has length 8, substring(4, 7) yields abc. The property key itself is
		// passed to StringUtil.decrypt as its second argument.
		return StringUtil.decrypt(value.substring(4, value.length() - 1), key);
	}

	public String getString(String key, String defaultValue) {
		// The default value goes through the same check, so an enc[...] default is decrypted too.
		String value = configuration.getString(key, defaultValue);
		if (isEncrypted(value)) {
			String temp = decrypt(value, key);
			// When decryption yields null, the still-wrapped value is returned rather than null.
			return temp != null ? temp : value;
		}
		else {
			return value;
		}
	}

	public String getString(String key) {
		String value = configuration.getString(key);
		if (isEncrypted(value)) {
			String temp = decrypt(value, key);
			return temp != null ? temp : value;
		}
		else {
			return value;
		}
	}

	/**
	 * Array, list and key reads return raw values, and enc[...] entries are not decrypted here.
	 */
	public String[] getStringArray(String key) {
		return configuration.getStringArray(key);
	}

	public Iterator getKeys() {
		return configuration.getKeys();
	}

	/**
	 * Values are stored as given and nothing is encrypted on write, so a plain value reads back
	 * plain.
	 */
	public void setString(String key, String value) {
		configuration.setProperty(key, value);
	}

	public void setObject(String key, Object value) {
		configuration.setProperty(key, value);
	}

	/**
	 * Each getMessage overload forwards the locale, the key and up to four arguments unchanged.
	 */
	public String getMessage(Locale locale, String key) {
		return messageResources.getMessage(locale, key);
	}

	public String getMessage(Locale locale, String key, Object arg) {
		return messageResources.getMessage(locale, key, arg);
	}

	public String getMessage(Locale locale, String key, Object arg0, Object arg1) {
		return messageResources.getMessage(locale, key, arg0, arg1);
	}

	public String getMessage(Locale locale, String key, Object arg0, Object arg1, Object arg2) {
		return messageResources.getMessage(locale, key, arg0, arg1, arg2);
	}

	public String getMessage(Locale locale, String key, Object arg0, Object arg1, Object arg2, Object arg3) {
		return messageResources.getMessage(locale, key, arg0, arg1, arg2, arg3);
	}
}
