/*
 * Shares one SLF4J logger, named for this package, among its classes.
 */
package com.nortedor.enview.util.ojb;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class FieldConversionLog {
	static final Logger LOG = LoggerFactory.getLogger("com.nortedor.enview.util.ojb");
}
