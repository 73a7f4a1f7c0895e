package com.nortedor.enboard.dao.spi;

import com.nortedor.enboard.dao.AbstractAuxilDAO;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * DAO Class for Admin Auxiliary<br>
 * 관리자 보조기능을 위한 데이타베이스 Accessor.
 * 
 */
public class AuxilOracle extends AbstractAuxilDAO {
	/**
	 * No methods are overridden here; all behaviour comes from AbstractAuxilDAO.
	 */
	private Log logger = LogFactory.getLog(getClass());
}
