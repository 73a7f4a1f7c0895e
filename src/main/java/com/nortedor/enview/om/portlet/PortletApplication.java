/*
 * Extends the Pluto application definition with localized metadata kept alongside it.
 */
package com.nortedor.enview.om.portlet;

import org.apache.pluto.container.om.portlet.PortletApplicationDefinition;

/**
 * portlet 애플리케이션.
 */
public interface PortletApplication extends PortletApplicationDefinition {

	GenericMetadata getMetadata();
}
