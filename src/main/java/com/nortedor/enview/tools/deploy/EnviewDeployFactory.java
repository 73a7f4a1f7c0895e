/*
 * Creates EnviewDeploy objects, passing the war paths, context name and logger-stripping flag
 * straight to its constructors.
 */
package com.nortedor.enview.tools.deploy;

/**
 * Enview Deploy를 생성하는 factory
 * 
 */
public class EnviewDeployFactory implements DeployFactory {
   
    public Deploy getInstance(String inputWarPath, String outputWarPath,
            String contextName, boolean stripLoggers) throws Exception {
        return new EnviewDeploy(inputWarPath, outputWarPath, contextName, stripLoggers);
    }

    /**
     * Same as the four-argument form, but also hands forcedVersion to EnviewDeploy.
     */
    public Deploy getInstance(String inputWarPath, String outputWarPath,
            String contextName, boolean stripLoggers, String forcedVersion)
            throws Exception {
        return new EnviewDeploy(inputWarPath, outputWarPath, contextName, stripLoggers, forcedVersion);
    }
}
