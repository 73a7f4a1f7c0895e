package com.nortedor.enview.tools.deploy;

/**
 * Deployment of separate portlet application WARs. The portlets of this portal are hosted inside
 * its own WAR, so no WAR is rewritten and this deploy refuses every input.
 */
public class EnviewDeploy implements Deploy {

	public EnviewDeploy(String inputWarPath, String outputWarPath, String contextName,
			boolean stripLoggers) {
		this(inputWarPath, outputWarPath, contextName, stripLoggers, null);
	}

	public EnviewDeploy(String inputWarPath, String outputWarPath, String contextName,
			boolean stripLoggers, String forcedVersion) {
		throw new UnsupportedOperationException("Portlet application WAR deployment is not supported: " + inputWarPath);
	}
}
