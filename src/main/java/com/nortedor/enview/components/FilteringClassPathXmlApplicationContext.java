/*
 * Builds a Spring context from class-path XML whose bean factory is a FilteringListableBeanFactory
 * holding the given filter. When initial properties are given, a placeholder configurer resolves
 * ${...} values from them first, then from system properties. The constructors never call
 * refresh(), so loading, including the call to createBeanFactory that reads the filter, happens
 * only when the caller refreshes.
 */
package com.nortedor.enview.components;

import java.util.Properties;

import org.springframework.beans.factory.config.PropertyPlaceholderConfigurer;
import org.springframework.beans.factory.support.DefaultListableBeanFactory;
import org.springframework.context.ApplicationContext;
import org.springframework.context.support.ClassPathXmlApplicationContext;

public class FilteringClassPathXmlApplicationContext extends ClassPathXmlApplicationContext {

	private EnviewBeanDefinitionFilter filter;
	
	public FilteringClassPathXmlApplicationContext(EnviewBeanDefinitionFilter filter,
													String[] configLocations, 
													Properties initProperties) {
		this(filter, configLocations, initProperties, null);
	}

	public FilteringClassPathXmlApplicationContext(EnviewBeanDefinitionFilter filter,
													String[] configLocations, 
													Properties initProperties,
													ApplicationContext parent) {
		// The parent goes straight to the superclass, so a null parent makes a root context.
		super(parent);
		if(initProperties != null){
			PropertyPlaceholderConfigurer ppc = new PropertyPlaceholderConfigurer();
			// Placeholders the properties cannot resolve stay as written instead of failing the
			// load.
			ppc.setIgnoreUnresolvablePlaceholders(true);
			ppc.setSystemPropertiesMode(PropertyPlaceholderConfigurer.SYSTEM_PROPERTIES_MODE_FALLBACK);
			ppc.setProperties(initProperties);
			this.addBeanFactoryPostProcessor(ppc);
		}
		this.setConfigLocations(configLocations);
		this.filter = filter;
	}
	
	protected DefaultListableBeanFactory createBeanFactory () {
		return new FilteringListableBeanFactory(filter, getInternalParentBeanFactory());
	}
}
