package com.nortedor.enview.tools.deploy;

/**
 * Creates the Deploy for a portlet application WAR.
 */
public interface DeployFactory {

	Deploy getInstance(String inputWarPath, String outputWarPath, String contextName,
			boolean stripLoggers) throws Exception;

	Deploy getInstance(String inputWarPath, String outputWarPath, String contextName,
			boolean stripLoggers, String forcedVersion) throws Exception;
}
