package com.nortedor.enview.idgenerator;

import static org.junit.Assert.assertEquals;

import com.nortedor.enview.Enview;
import com.nortedor.enview.test.support.TestDatabase;

import org.junit.ClassRule;
import org.junit.Test;

/**
 * Ids from table KEYGEN through the "IdGenerator" component of assembly/core.xml.
 */
public class IdGeneratorTest {

	@ClassRule
	public static final TestDatabase portal = new TestDatabase("classpath:assembly/core.xml");

	@Test
	public void continuesAfterTheSeededIdAndStartsANewEntityAtOne() throws Exception {
		IdGenerator idGenerator = (IdGenerator) Enview.getComponentManager().getComponent("IdGenerator");
		assertEquals(Integer.valueOf(101), idGenerator.getNextIntegerId("PAGE"));
		assertEquals(102L, idGenerator.getNextKey("PAGE"));
		assertEquals(1L, idGenerator.getNextKey("CORE_TEST"));
		assertEquals(2L, idGenerator.getNextKey("CORE_TEST"));
	}
}
