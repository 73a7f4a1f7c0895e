package com.nortedor.enboard.dao.spi;

import com.nortedor.enboard.dao.AbstractBoardDAO2;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Adds only a logger; all behaviour comes from AbstractBoardDAO2.
 */
public class BoardDb2 extends AbstractBoardDAO2{
	/**
	 * getClass() makes subclasses log under their own class name.
	 */
	private Log logger = LogFactory.getLog(this.getClass());
}
