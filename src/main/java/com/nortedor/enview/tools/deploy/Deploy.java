package com.nortedor.enview.tools.deploy;

/**
 * A portlet application WAR prepared for deployment.
 */
public interface Deploy {
}
