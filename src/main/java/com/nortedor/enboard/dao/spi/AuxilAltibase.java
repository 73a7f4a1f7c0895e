/*
 * Declares no queries of its own; apart from a logger, all behaviour is inherited from
 * AbstractAuxilDAO.
 */
package com.nortedor.enboard.dao.spi;

import com.nortedor.enboard.dao.AbstractAuxilDAO;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class AuxilAltibase extends AbstractAuxilDAO{

	private Log logger = LogFactory.getLog(this.getClass());

	
	
	
}
