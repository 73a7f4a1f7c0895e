package com.nortedor.enboard.util;

import com.nortedor.enview.Enview;

import org.springframework.context.ApplicationContextInitializer;
import org.springframework.context.ConfigurableApplicationContext;

/**
 * Class Name : PortalContextInitializer.java Description : Makes the portal's Spring context (the
 * one Enview's component manager serves) the parent of the board's DispatcherServlet context
 * (web.xml init-param contextInitializerClasses).
 */
public class PortalContextInitializer implements ApplicationContextInitializer<ConfigurableApplicationContext> {

    public void initialize(ConfigurableApplicationContext context) {
        // Runs before the board context refreshes, so board beans can see portal beans. Enview's
        // component manager must already be set at this point.
        context.setParent(Enview.getComponentManager().getApplicationContext());
    }
}
