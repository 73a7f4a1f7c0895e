package com.nortedor.enview;

import com.nortedor.enview.administration.PortalConfiguration;
import com.nortedor.enview.components.ComponentManager;
import com.nortedor.enview.domain.DomainInfo;
import com.nortedor.enview.domain.EnviewDomainManager;
import com.nortedor.enview.engine.Engine;

import java.io.File;
import java.util.Locale;

import javax.servlet.ServletContext;

import org.springframework.web.context.request.RequestAttributes;
import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.context.request.ServletRequestAttributes;

/**
 * Static access to the running portal: configuration, components, engine, the web application and
 * the locale of the current thread. The start listener sets the parts before the components start.
 */
public class Enview {

	/**
	 * These are plain static fields with no synchronization. Readers get null until the start
	 * listener has set them.
	 */
	private static PortalConfiguration configuration;

	private static ComponentManager componentManager;

	private static Engine engine;

	private static ServletContext servletContext;

	/**
	 * The locale is per thread, so a value set on one request thread is not seen by others. It
	 * stays on a pooled thread until it is set again.
	 */
	private static final ThreadLocal<Locale> locale = new ThreadLocal<Locale>();

	public static PortalConfiguration getConfiguration() {
		return configuration;
	}

	public static void setConfiguration(PortalConfiguration portalConfiguration) {
		configuration = portalConfiguration;
	}

	public static ComponentManager getComponentManager() {
		return componentManager;
	}

	public static void setComponentManager(ComponentManager manager) {
		componentManager = manager;
	}

	public static Engine getEngine() {
		return engine;
	}

	public static void setEngine(Engine portalEngine) {
		engine = portalEngine;
	}

	public static void setServletContext(ServletContext context) {
		servletContext = context;
	}

	/**
	 * The file-system path of a web application path; without a web application, the path under
	 * the working directory.
	 */
	public static String getRealPath(String path) {
		if (servletContext != null) {
			// The container may return null when it does not expand the application onto disk.
			return servletContext.getRealPath(path);
		}
		// Without a ServletContext, the path resolves against the working directory.
		return new File(System.getProperty("user.dir"), path).getPath();
	}

	public static Locale getLocale() {
		return locale.get();
	}

	public static void setLocale(Locale threadLocale) {
		locale.set(threadLocale);
	}

	/**
	 * The domain of the current request, or the default domain outside a request.
	 */
	public static DomainInfo getUserDomain() {
		// The component manager must be set, and the domain manager is looked up by its class
		// name.
		EnviewDomainManager domainManager = (EnviewDomainManager) componentManager
				.getComponent(EnviewDomainManager.class.getName());
		RequestAttributes attributes = RequestContextHolder.getRequestAttributes();
		// Only a servlet request is passed to the domain manager. Other request kinds and threads
		// outside a request get the default domain.
		if (attributes instanceof ServletRequestAttributes) {
			return domainManager.getDomain(((ServletRequestAttributes) attributes).getRequest());
		}
		return domainManager.getDomain();
	}
}
