/*
 * Stores one value, encrypted by StringUtil.encrypt with "mail.smtp.pass" as its second argument
 * and wrapped in enc[...], under two keys. Both are read back through PortalConfigurationImpl.
 * Only the key used for encryption returns the plain text; the other key returns the stored
 * enc[...] string unchanged.
 */
package com.nortedor.enview.util;

import static org.junit.Assert.assertEquals;

import com.nortedor.enview.administration.PortalConfiguration;
import com.nortedor.enview.administration.PortalConfigurationImpl;

import org.apache.commons.configuration.BaseConfiguration;
import org.junit.Test;

/**
 * Settings stored as enc[...] (as the configuration admin form stores them) read back through the
 * portal configuration.
 */
public class StringUtilTest {

	@Test
	public void encryptedSettingIsReadBackPlainOnlyUnderItsOwnKey() {
		BaseConfiguration conf = new BaseConfiguration();
		String stored = "enc[" + StringUtil.encrypt("s3cret", "mail.smtp.pass") + "]";
		conf.setProperty("mail.smtp.pass", stored);
		conf.setProperty("other.pass", stored);
		PortalConfiguration configuration = new PortalConfigurationImpl(conf, null);

		assertEquals("s3cret", configuration.getString("mail.smtp.pass"));
		assertEquals(stored, configuration.getString("other.pass"));
	}
}
