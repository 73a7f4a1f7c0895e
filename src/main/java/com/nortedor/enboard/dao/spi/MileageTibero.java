/*
 * Mileage DAO subclass that adds only a logger and inherits all behavior from AbstractMileageDAO.
 */
package com.nortedor.enboard.dao.spi;

import com.nortedor.enboard.dao.AbstractMileageDAO;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class MileageTibero extends AbstractMileageDAO {

    private Log logger = LogFactory.getLog(this.getClass());
}
