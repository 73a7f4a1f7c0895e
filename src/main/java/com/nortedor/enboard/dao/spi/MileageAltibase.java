/*
 * Altibase mileage DAO that adds only a per-class logger; all behavior comes from
 * AbstractMileageDAO.
 */
package com.nortedor.enboard.dao.spi;

import com.nortedor.enboard.dao.AbstractMileageDAO;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class MileageAltibase extends AbstractMileageDAO {
    private Log logger = LogFactory.getLog(this.getClass());
}
