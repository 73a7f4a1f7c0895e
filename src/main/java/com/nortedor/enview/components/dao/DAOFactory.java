package com.nortedor.enview.components.dao;

import com.nortedor.enview.Enview;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Makes the DAO for the configured database: the prefix plus the capitalised enview.db.type,
 * e.g. "com.nortedor.enboard.dao.spi.Board" with "mysql" gives BoardMysql. One DAO per name.
 */
public class DAOFactory {

	private static final DAOFactory inst = new DAOFactory();

	private Map<String, Object> daoMap = new ConcurrentHashMap<String, Object>();

	public static DAOFactory getInst() {
		return inst;
	}

	public Object getDAO(String prefix) {
		String dbType = Enview.getConfiguration().getString("enview.db.type");
		// For example, dbType "oracle" gives prefix + "Oracle". A null dbType throws
		// NullPointerException and an empty one StringIndexOutOfBoundsException.
		String className = prefix + Character.toUpperCase(dbType.charAt(0)) + dbType.substring(1);
		// Keyed by the full class name, so a different enview.db.type yields a different DAO
		// instance.
		Object dao = daoMap.get(className);
		if (dao == null) {
			try {
				// The class needs a public no-argument constructor; any failure is rethrown with
				// the class name as its message.
				dao = Class.forName(className).newInstance();
			} catch (Exception e) {
				throw new IllegalArgumentException(className, e);
			}
			daoMap.put(className, dao);
		}
		return dao;
	}
}
