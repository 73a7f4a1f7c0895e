/*
 * Same setup as the class-path variant, but config locations are resolved on the file system. A
 * FilteringListableBeanFactory holding the filter replaces the default bean factory. An optional
 * placeholder configurer resolves ${...} values from the given properties before falling back to
 * system properties.
 */
package com.nortedor.enview.components;

import java.util.Properties;

import org.springframework.beans.factory.config.PropertyPlaceholderConfigurer;
import org.springframework.beans.factory.support.DefaultListableBeanFactory;
import org.springframework.context.ApplicationContext;
import org.springframework.context.support.FileSystemXmlApplicationContext;

public class FilteringFileSystemXmlApplicationContext extends FileSystemXmlApplicationContext {
	
	private EnviewBeanDefinitionFilter filter;
	
	public FilteringFileSystemXmlApplicationContext(EnviewBeanDefinitionFilter filter, String[] configLocations, Properties initProperties) {
		this(filter, configLocations, initProperties, null);
	}
	
	public FilteringFileSystemXmlApplicationContext(EnviewBeanDefinitionFilter filter, 
													String[] configLocations, 
													Properties initProperties,
													ApplicationContext parent) {
		super();
		// The parent is set only when one is supplied, so a null parent leaves a root context.
		if(parent != null){
			this.setParent(parent);
		}
		if(initProperties != null){
			PropertyPlaceholderConfigurer ppc = new PropertyPlaceholderConfigurer();
			ppc.setIgnoreUnresolvablePlaceholders(true);
			ppc.setSystemPropertiesMode(PropertyPlaceholderConfigurer.SYSTEM_PROPERTIES_MODE_FALLBACK);
			ppc.setProperties(initProperties);
			this.addBeanFactoryPostProcessor(ppc);
		}
		this.setConfigLocations(configLocations);
		this.filter = filter;
	}
	
	/**
	 * Spring calls this during refresh, after the constructor stored the filter. The parent bean
	 * factory comes from the parent context set above.
	 */
	protected DefaultListableBeanFactory createBeanFactory () {
		return new FilteringListableBeanFactory(filter, getInternalParentBeanFactory());
	}	

}
