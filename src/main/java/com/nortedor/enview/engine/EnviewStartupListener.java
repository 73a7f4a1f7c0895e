package com.nortedor.enview.engine;

import com.nortedor.enview.Enview;
import com.nortedor.enview.administration.PortalConfiguration;
import com.nortedor.enview.administration.PortalConfigurationImpl;
import com.nortedor.enview.components.ComponentManager;
import com.nortedor.enview.components.FilteringClassPathXmlApplicationContext;
import com.nortedor.enview.session.SessionManager;

import java.util.Iterator;
import java.util.Properties;

import javax.servlet.ServletContext;
import javax.servlet.ServletContextEvent;
import javax.servlet.ServletContextListener;
import javax.servlet.http.HttpSessionEvent;
import javax.servlet.http.HttpSessionListener;

import org.apache.commons.configuration.PropertiesConfiguration;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.beans.BeansException;
import org.springframework.beans.factory.config.BeanFactoryPostProcessor;
import org.springframework.beans.factory.config.ConfigurableListableBeanFactory;
import org.springframework.web.context.support.ServletContextAwareProcessor;

/**
 * Starts the portal: loads the portal configuration (enview.properties), hands it and the
 * component manager to Enview before the Spring context refreshes (bean constructors look
 * components up; bean "PortalConfiguration" of assembly/core.xml reads it back from Enview),
 * refreshes the context of classpath*:assembly/*.xml and starts the engine (bean "Engine").
 * A session that ends (logout, timeout) leaves the session manager.
 */
public class EnviewStartupListener implements ServletContextListener, HttpSessionListener {

	private static final Log log = LogFactory.getLog(EnviewStartupListener.class);

	public static final String PROPERTIES = "enview.properties";

	private FilteringClassPathXmlApplicationContext context;

	public void contextInitialized(ServletContextEvent event) {
		final ServletContext servletContext = event.getServletContext();
		try {
			// Set first so code run during startup can reach the servlet context.
			Enview.setServletContext(servletContext);

			// settings given to Enview beforehand (a test's) are used as they are
			PortalConfiguration configuration = Enview.getConfiguration();
			if (configuration == null) {
				PropertiesConfiguration properties = new PropertiesConfiguration();
				properties.setEncoding("UTF-8");
				properties.load(Thread.currentThread().getContextClassLoader().getResource(PROPERTIES));
				// the same file is the bundle of the portal's messages (getMessage)
				configuration = new PortalConfigurationImpl(properties, "enview");
				Enview.setConfiguration(configuration);
			}
			Properties initProperties = new Properties();
			for (Iterator it = configuration.getKeys(); it.hasNext();) {
				String key = (String) it.next();
				// a system property of the same name overrides the setting
				initProperties.setProperty(key, System.getProperty(key, configuration.getString(key, "")));
			}
			// Overrides are written back so Enview's configuration matches what the Spring context
			// receives.
			for (String key : initProperties.stringPropertyNames()) {
				if (System.getProperty(key) != null) {
					configuration.setString(key, System.getProperty(key));
				}
			}

			context = new FilteringClassPathXmlApplicationContext(null, new String[] { "classpath*:assembly/*.xml" }, initProperties);
			context.addBeanFactoryPostProcessor(new BeanFactoryPostProcessor() {
				public void postProcessBeanFactory(ConfigurableListableBeanFactory beanFactory) throws BeansException {
					// Gives beans implementing ServletContextAware the servlet context while the
					// context refreshes.
					beanFactory.addBeanPostProcessor(new ServletContextAwareProcessor(servletContext));
				}
			});
			// Must come before refresh, since bean constructors look components up through Enview.
			Enview.setComponentManager(new ComponentManager(context));
			context.refresh();

			EnviewEngine engine = (EnviewEngine) context.getBean("Engine");
			// Published before start, so Enview holds the engine even if start throws.
			Enview.setEngine(engine);
			engine.start();
		}
		catch (Exception e) {
			log.fatal("Enview start failed: " + e.getMessage(), e);
			// Rethrown so the container fails the application start instead of running without an
			// engine.
			throw new IllegalStateException("Enview start failed", e);
		}
	}

	public void contextDestroyed(ServletContextEvent event) {
		// The engine stops before the context closes the beans it uses.
		if (Enview.getEngine() != null) {
			((EnviewEngine) Enview.getEngine()).shutdown();
		}
		if (context != null) {
			context.close();
		}
	}

	public void sessionCreated(HttpSessionEvent event) {
	}

	public void sessionDestroyed(HttpSessionEvent event) {
		((SessionManager) Enview.getComponentManager().getComponent(SessionManager.class.getName())).removeUserData(event.getSession().getId());
	}
}
