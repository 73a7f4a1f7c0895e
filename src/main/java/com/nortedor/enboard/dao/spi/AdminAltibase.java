/*
 * Lists a table's column names in column order by finding the table in system_.sys_tables_ and
 * reading its rows from system_.sys_columns_, through the inherited queryForObjectList with the
 * table name as the only bind value.
 */
package com.nortedor.enboard.dao.spi;

import com.nortedor.enboard.dao.AbstractAdminDAO;
import com.nortedor.enview.components.dao.ConnectionContext;

import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class AdminAltibase extends AbstractAdminDAO{

	private Log logger = LogFactory.getLog(this.getClass());

	
	/**
	 * <pre>
	 * 전체 컬럼 리스트 읽어오기
	 * </pre>
	 */
	public List getColumns (ConnectionContext connCtxt, String table) throws Exception {

		return queryForObjectList(
					connCtxt, 
					"SELECT column_name FROM system_.sys_columns_ WHERE table_id = ( select table_id from system_.sys_tables_ WHERE table_name=?) ORDER BY column_order",
					new String[] {table}
				);
	}	
	

	
	
}
