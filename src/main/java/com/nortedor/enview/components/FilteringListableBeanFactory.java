/*
 * Spring bean factory that drops at registration time any definition the
 * EnviewBeanDefinitionFilter rejects, so rejected beans never exist in this factory. Lookups it
 * cannot satisfy fall through to the parent factory passed to the constructor.
 */
package com.nortedor.enview.components;

import org.springframework.beans.factory.BeanDefinitionStoreException;
import org.springframework.beans.factory.BeanFactory;
import org.springframework.beans.factory.config.BeanDefinition;
import org.springframework.beans.factory.support.DefaultListableBeanFactory;

/**
 * Bean factory that registers only the definitions the filter matches; with no filter, all.
 */
public class FilteringListableBeanFactory extends DefaultListableBeanFactory {

	private EnviewBeanDefinitionFilter filter;

	public FilteringListableBeanFactory(EnviewBeanDefinitionFilter filter, BeanFactory parentBeanFactory) {
		super(parentBeanFactory);
		this.filter = filter;
	}

	public void registerBeanDefinition(String beanName, BeanDefinition beanDefinition)
			throws BeanDefinitionStoreException {
		// A null filter accepts everything. A rejected definition is skipped silently, with no
		// exception or log entry.
		if (filter == null || filter.match(beanName, beanDefinition)) {
			super.registerBeanDefinition(beanName, beanDefinition);
		}
	}
}
