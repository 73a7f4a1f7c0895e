/*
 * Tibero auxiliary DAO: adds a per-class logger and takes every query from its parent class.
 */
package com.nortedor.enboard.dao.spi;

import com.nortedor.enboard.dao.AbstractAuxilDAO;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class AuxilTibero extends AbstractAuxilDAO {
    private Log logger = LogFactory.getLog(this.getClass());
}
