package com.nortedor.enview.test.support;

import com.nortedor.enview.Enview;
import com.nortedor.enview.administration.PortalConfigurationImpl;
import com.nortedor.enview.components.ComponentManager;
import com.nortedor.enview.components.FilteringClassPathXmlApplicationContext;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Arrays;
import java.util.Iterator;
import java.util.Properties;

import org.apache.commons.configuration.ConfigurationException;
import org.apache.commons.configuration.PropertiesConfiguration;
import org.junit.rules.ExternalResource;

/**
 * Test database enview_test, loaded from src/main/resources/sql/*.sql with the mysql client, and
 * the portal started on it as the start listener does: settings from enview.properties (JDBC URL
 * turned to enview_test), then the Spring context of the given files. As a class rule
 * ({@code @ClassRule public static final TestDatabase portal = new TestDatabase(files)}) it does
 * both before the test class and closes the context after it.
 */
public class TestDatabase extends ExternalResource {

	/**
	 * The database name can be changed with -Dtest.db.
	 */
	public static final String NAME = System.getProperty("test.db", "enview_test");

	private final String[] locations;
	private FilteringClassPathXmlApplicationContext context;

	public TestDatabase(String... locations) {
		this.locations = locations;
	}

	@Override
	protected void before() throws Exception {
		// The database is reloaded before the context starts, so beans read the fresh seed.
		recreate();
		context = start(locations);
	}

	@Override
	protected void after() {
		context.close();
	}

	/** Drops and recreates enview_test and loads every schema/seed file in name order. */
	public static void recreate() throws IOException, InterruptedException {
		// utf8mb4 is used so the Korean and Japanese seed text is stored intact.
		mysql(null, "DROP DATABASE IF EXISTS " + NAME + "; CREATE DATABASE " + NAME + " CHARACTER SET utf8mb4");
		File[] files = new File("src/main/resources/sql").listFiles((dir, name) -> name.endsWith(".sql"));
		// Files load in name order, so the file names set the order in which schema and seed are
		// applied.
		Arrays.sort(files);
		for (File file : files) {
			mysql(file, null);
		}
	}

	private static void mysql(File input, String command) throws IOException, InterruptedException {
		// The client connects as root without a password. A command runs with no database
		// selected, and a file is fed into enview_test.
		ProcessBuilder pb = command != null
				? new ProcessBuilder("mysql", "-uroot", "-h127.0.0.1", "-e", command)
				: new ProcessBuilder("mysql", "-uroot", "-h127.0.0.1", NAME).redirectInput(input);
		// Error output is merged and read before waitFor so a full pipe cannot stall the client.
		// Any non-zero exit throws with that output.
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
		// Every setting is copied as a string so the context can fill in placeholders from it.
		for (Iterator it = conf.getKeys(); it.hasNext();) {
			String key = (String) it.next();
			props.setProperty(key, conf.getString(key));
		}
		FilteringClassPathXmlApplicationContext context = new FilteringClassPathXmlApplicationContext(null, locations, props);
		// The component manager is set before refresh, so it is in place while the beans are
		// created.
		Enview.setComponentManager(new ComponentManager(context));
		context.refresh();
		return context;
	}

	/** The bean the portal code looks up under the interface's name. */
	public static <T> T service(Class<T> type) {
		return type.cast(Enview.getComponentManager().getComponent(type.getName()));
	}

	/** Runs an update on enview_test, the values given as parameters. */
	public static void update(String sql, Object... values) throws Exception {
		Connection con = connect();
		try {
			prepare(con, sql, values).executeUpdate();
		} finally {
			con.close();
		}
	}

	/** The first column of the first row a query on enview_test answers. */
	public static String queryString(String sql, Object... values) throws Exception {
		Connection con = connect();
		try {
			ResultSet rs = prepare(con, sql, values).executeQuery();
			// If the query returns no row, the call below throws.
			rs.next();
			return rs.getString(1);
		} finally {
			con.close();
		}
	}

	public static int queryInt(String sql, Object... values) throws Exception {
		// A SQL NULL or a non-numeric value makes parseInt throw.
		return Integer.parseInt(queryString(sql, values));
	}

	/**
	 * Each call opens its own connection, which the caller closes.
	 */
	private static Connection connect() throws Exception {
		PropertiesConfiguration conf = configuration();
		return DriverManager.getConnection(conf.getString("jdbc.url"), conf.getString("jdbc.username"), conf.getString("jdbc.password"));
	}

	private static PreparedStatement prepare(Connection con, String sql, Object... values) throws SQLException {
		PreparedStatement ps = con.prepareStatement(sql);
		for (int i = 0; i < values.length; i++) {
			// JDBC parameters are numbered from 1.
			ps.setObject(i + 1, values[i]);
		}
		return ps;
	}
}
