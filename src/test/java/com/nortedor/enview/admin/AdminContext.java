package com.nortedor.enview.admin;

import com.nortedor.enview.Enview;
import com.nortedor.enview.security.PasswordEncoder;
import com.nortedor.enview.test.support.TestDatabase;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.security.MessageDigest;
import java.util.Base64;

import org.springframework.beans.factory.FactoryBean;
import org.springframework.context.ConfigurableApplicationContext;

/**
 * The administration services on enview_test: the Spring context of assembly/core.xml and
 * assembly/admin.xml, with admin/test-standins.xml for the beans of other parts they look up.
 */
public class AdminContext {

	private static ConfigurableApplicationContext context;

	/** Reloads enview_test from the shipped files and starts the context once. */
	public static synchronized void start() throws Exception {
		if (context == null) {
			TestDatabase.recreate();
			context = TestDatabase.start("classpath*:assembly/*.xml");
		}
	}

	/** The bean the portal code looks up under the interface's name. */
	public static <T> T service(Class<T> type) {
		return type.cast(Enview.getComponentManager().getComponent(type.getName()));
	}

	/** A bean of another part that these tests do not reach: every call answers null, false or 0. */
	public static class StandIn implements FactoryBean<Object> {
		private Class<?> type;

		public void setType(Class<?> type) {
			this.type = type;
		}

		public Object getObject() {
			return Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] { type }, new InvocationHandler() {
				public Object invoke(Object proxy, Method method, Object[] args) {
					Class<?> r = method.getReturnType();
					if (r == boolean.class) return Boolean.FALSE;
					if (r == int.class || r == long.class || r == short.class || r == byte.class) return 0;
					if ("toString".equals(method.getName())) return "StandIn[" + type.getName() + "]";
					return null;
				}
			});
		}

		public Class<?> getObjectType() {
			return type;
		}

		public boolean isSingleton() {
			return true;
		}
	}

	/** Password encoding of the seed: Base64 of SHA-1 over user id + password. */
	public static class Sha1PasswordEncoder implements PasswordEncoder {
		public String encode(String userId, String clearTextPassword) {
			try {
				MessageDigest md = MessageDigest.getInstance("SHA-1");
				md.update(userId.getBytes("UTF-8"));
				return Base64.getEncoder().encodeToString(md.digest(clearTextPassword.getBytes("UTF-8")));
			} catch (Exception e) {
				throw new IllegalStateException(e);
			}
		}
	}
}
