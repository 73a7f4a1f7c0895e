package com.nortedor.enview.components;

import org.springframework.beans.factory.config.BeanDefinition;

/**
 * Chooses which bean definitions of the portal's Spring files are registered.
 */
public interface EnviewBeanDefinitionFilter {

	/**
	 * True registers the definition; false drops it without any message.
	 */
	public boolean match(String beanName, BeanDefinition beanDefinition);
}
