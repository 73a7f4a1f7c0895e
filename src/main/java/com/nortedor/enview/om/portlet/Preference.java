/*
 * Extends the Pluto preference with a method that writes a description into a given StringBuffer.
 */
package com.nortedor.enview.om.portlet;

/**
 * portlet 기본 preference.
 */
public interface Preference extends org.apache.pluto.container.om.portlet.Preference {

	void writePortletDescription(StringBuffer buf);
}
