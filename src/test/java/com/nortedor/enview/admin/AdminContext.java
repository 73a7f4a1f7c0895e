package com.nortedor.enview.admin;

import com.nortedor.enview.Enview;
import com.nortedor.enview.test.support.TestDatabase;

import org.springframework.context.ConfigurableApplicationContext;

/**
 * The portal's Spring context (every assembly/*.xml) on enview_test, for the administration
 * service tests.
 */
public class AdminContext {

	private static ConfigurableApplicationContext context;

	/** Reloads enview_test from the shipped files and starts a fresh context (one per test class). */
	public static synchronized void start() throws Exception {
		if (context != null) {
			context.close();
		}
		TestDatabase.recreate();
		context = TestDatabase.start("classpath*:assembly/*.xml");
	}

	/** The bean the portal code looks up under the interface's name. */
	public static <T> T service(Class<T> type) {
		return type.cast(Enview.getComponentManager().getComponent(type.getName()));
	}
}
