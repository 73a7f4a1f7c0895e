/*
 * Tibero board DAO that reuses the Oracle implementation, adding only its own logger.
 */
package com.nortedor.enboard.dao.spi;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class BoardTibero extends BoardOracle {
    private Log logger = LogFactory.getLog(this.getClass());
}
