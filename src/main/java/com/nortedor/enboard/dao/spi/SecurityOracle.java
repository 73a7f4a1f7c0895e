package com.nortedor.enboard.dao.spi;

import com.nortedor.enboard.dao.AbstractSecurityDAO;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * <pre>
 *   보안 관련 Oracle 용 DAO
 * </pre>
 */
public class SecurityOracle extends AbstractSecurityDAO {

    /**
     * Adds no queries; behaviour comes entirely from AbstractSecurityDAO.
     */
    private Log logger = LogFactory.getLog(this.getClass());

}
