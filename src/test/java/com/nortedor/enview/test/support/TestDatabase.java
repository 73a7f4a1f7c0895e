package com.nortedor.enview.test.support;

import com.nortedor.enview.Enview;
import com.nortedor.enview.administration.PortalConfigurationImpl;
import com.nortedor.enview.components.ComponentManager;
import com.nortedor.enview.components.FilteringClassPathXmlApplicationContext;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.Iterator;
import java.util.Properties;

import org.apache.commons.configuration.ConfigurationException;
import org.apache.commons.configuration.PropertiesConfiguration;

/**
 * Test database enview_test, loaded from src/main/resources/sql/*.sql with the mysql client, and
 * the portal started on it as the start listener does: settings from enview.properties (JDBC URL
 * turned to enview_test), then the Spring context of the given files.
 */
public class TestDatabase {

	public static final String NAME = "enview_test";

	/** Drops and recreates enview_test and loads every schema/seed file in name order. */
	public static void recreate() throws IOException, InterruptedException {
		mysql(null, "DROP DATABASE IF EXISTS " + NAME + "; CREATE DATABASE " + NAME + " CHARACTER SET utf8mb4");
		File[] files = new File("src/main/resources/sql").listFiles((dir, name) -> name.endsWith(".sql"));
		Arrays.sort(files);
		for (File file : files) {
			mysql(file, null);
		}
	}

	private static void mysql(File input, String command) throws IOException, InterruptedException {
		ProcessBuilder pb = command != null
				? new ProcessBuilder("mysql", "-uroot", "-h127.0.0.1", "-e", command)
				: new ProcessBuilder("mysql", "-uroot", "-h127.0.0.1", NAME).redirectInput(input);
		Process p = pb.redirectErrorStream(true).start();
		String out = new String(readAll(p.getInputStream()), "UTF-8");
		if (p.waitFor() != 0) {
			throw new IllegalStateException("mysql " + (input != null ? input : command) + ": " + out);
		}
	}

	private static byte[] readAll(InputStream in) throws IOException {
		java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		for (int n; (n = in.read(buf)) > 0;) {
			out.write(buf, 0, n);
		}
		return out.toByteArray();
	}

	/** enview.properties with the JDBC URL on enview_test. */
	public static PropertiesConfiguration configuration() throws ConfigurationException {
		PropertiesConfiguration conf = new PropertiesConfiguration("enview.properties");
		conf.setProperty("jdbc.url", conf.getString("jdbc.url").replace("/enview?", "/" + NAME + "?"));
		return conf;
	}

	/**
	 * Sets the portal settings and starts the Spring context of the given files (e.g.
	 * "classpath:assembly/core.xml") as the portal's component manager.
	 */
	public static FilteringClassPathXmlApplicationContext start(String... locations) throws ConfigurationException {
		PropertiesConfiguration conf = configuration();
		Enview.setConfiguration(new PortalConfigurationImpl(conf, null));
		Properties props = new Properties();
		for (Iterator it = conf.getKeys(); it.hasNext();) {
			String key = (String) it.next();
			props.setProperty(key, conf.getString(key));
		}
		FilteringClassPathXmlApplicationContext context = new FilteringClassPathXmlApplicationContext(null, locations, props);
		Enview.setComponentManager(new ComponentManager(context));
		context.refresh();
		return context;
	}
}
