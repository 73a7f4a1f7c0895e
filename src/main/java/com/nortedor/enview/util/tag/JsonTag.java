package com.nortedor.enview.util.tag;

import org.json.JSONObject;

/**
 * JSON helpers for the tags.
 */
public class JsonTag {

	/**
	 * Escapes the text for use inside a JSON string literal (without the surrounding quotes).
	 */
	public static String toJson(String s) {
		String quoted = JSONObject.quote(s);
		// Strips the quotes that JSONObject.quote puts around the text.
		return quoted.substring(1, quoted.length() - 1);
	}
}
