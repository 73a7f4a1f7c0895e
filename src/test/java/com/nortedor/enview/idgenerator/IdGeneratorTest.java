package com.nortedor.enview.idgenerator;

import static org.junit.Assert.assertEquals;

import com.nortedor.enview.Enview;
import com.nortedor.enview.test.support.TestDatabase;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.context.ConfigurableApplicationContext;

/**
 * Ids from table KEYGEN through the "IdGenerator" component of assembly/core.xml.
 */
public class IdGeneratorTest {

	private static ConfigurableApplicationContext context;

	@BeforeClass
	public static void startPortalCore() throws Exception {
		TestDatabase.recreate();
		context = TestDatabase.start("classpath:assembly/core.xml");
	}

	@AfterClass
	public static void stop() {
		if (context != null) {
			context.close();
		}
	}

	@Test
	public void continuesAfterTheSeededIdAndStartsANewEntityAtOne() throws Exception {
		IdGenerator idGenerator = (IdGenerator) Enview.getComponentManager().getComponent("IdGenerator");
		assertEquals(Integer.valueOf(101), idGenerator.getNextIntegerId("PAGE"));
		assertEquals(102L, idGenerator.getNextKey("PAGE"));
		assertEquals(1L, idGenerator.getNextKey("CORE_TEST"));
		assertEquals(2L, idGenerator.getNextKey("CORE_TEST"));
	}
}
