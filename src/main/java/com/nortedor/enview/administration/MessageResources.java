package com.nortedor.enview.administration;

import java.text.MessageFormat;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Portal messages from the resource bundle (on the classpath) whose base name is config, formatted
 * with MessageFormat. A missing bundle or key gives null.
 */
public class MessageResources {

	private String config;

	public MessageResources(String config) {
		this.config = config;
	}

	public String getMessage(Locale locale, String key, Object... args) {
		try {
			// The bundle is looked up on every call, and ResourceBundle keeps its own cache.
			String message = ResourceBundle.getBundle(config, locale).getString(key);
			// With no arguments the text is returned as is. Quotes and braces are then left alone,
			// whereas MessageFormat would process them.
			return args.length == 0 ? message : new MessageFormat(message, locale).format(args);
		} catch (MissingResourceException e) {
			return null;
		}
	}
}
