package com.nortedor.enview.components;

import org.springframework.context.ApplicationContext;

/**
 * The portal's components: the beans of the portal's Spring context, by id.
 */
public class ComponentManager {

	private ApplicationContext applicationContext;

	public ComponentManager(ApplicationContext applicationContext) {
		this.applicationContext = applicationContext;
	}

	public Object getComponent(String id) {
		// Spring's getBean throws when no bean has this id, so this never returns null.
		return applicationContext.getBean(id);
	}

	public ApplicationContext getApplicationContext() {
		return applicationContext;
	}
}
