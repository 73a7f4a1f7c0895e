/*
 * A named security role with descriptions chosen by locale and a method that writes into a
 * StringBuffer.
 */
package com.nortedor.enview.om.portlet;

import java.util.Locale;

/**
 * portlet 애플리케이션의 보안 역할.
 */
public interface SecurityRole {

	String getName();
	Description getDescription(Locale locale);
	void writePortletDescription(StringBuffer buf);
}
