/*
 * Stores a UserInfo per session id as Java-serialized bytes in MIME Base64 text, and restores it
 * on lookup, with SessionDataDAO doing all database work. Every public method turns any exception
 * into BaseException. The update method either rewrites the user's current row or inserts a new
 * one, first deleting the user's previous session when single login is configured. The
 * serialization helpers return null instead of throwing.
 */
package com.nortedor.enview.admin.sessionData.service.impl;

import com.nortedor.enview.Enview;
import com.nortedor.enview.exception.BaseException;
import com.nortedor.enview.idgenerator.IdGenerator;
import com.nortedor.enview.security.UserInfo;
import com.nortedor.enview.session.SessionDataServiceDAC;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.sql.Timestamp;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import java.util.Base64;

public class SessionDataServiceImpl implements SessionDataServiceDAC {
	// Logging
	private final Log log = LogFactory.getLog(getClass()); 
	
	// IdGenerator
	private IdGenerator idGenerator = null;

	// DAO
	private SessionDataDAO sessionDataDAO;
	
	/**
	 * Looks up the IdGenerator at construction, so the component manager must be ready before this
	 * object is created.
	 */
	public SessionDataServiceImpl() {
		idGenerator = (IdGenerator)Enview.getComponentManager().getComponent("IdGenerator");
	}

	/**
	 * Must be called before any data method; otherwise each one hits a NullPointerException that
	 * surfaces as BaseException.
	 */
	public void setSessionDataDAO(SessionDataDAO sessionDataDAO) {
		this.sessionDataDAO = sessionDataDAO;
	}

	/* (non-Javadoc)
	 * @see com.nortedor.enview.session.SessionDataServiceDAC#validate(java.lang.String)
	 */
	public boolean validate(String sid) throws BaseException {
		boolean returnValue = false;
		try {
			returnValue = sessionDataDAO.validate(sid);
		} catch(Exception e) {
			throw new BaseException(e);
		}
		
		return returnValue;
	}
	
	/* (non-Javadoc)
	 * @see com.nortedor.enview.session.SessionDataServiceDAC#findBySid(java.lang.String)
	 */
	public UserInfo findBySid(String sid) throws BaseException {
		UserInfo returnValue = null;
		try {
			String result = sessionDataDAO.findBySid(sid);
			// Null means no row; a row that fails to decode also yields null, since
			// restoreFromString swallows errors.
			if (result != null) returnValue = (UserInfo)restoreFromString(result);
		} catch(Exception e) {
			throw new BaseException(e);
		}
		
		return returnValue;
	}

	/* (non-Javadoc)
	 * @see com.nortedor.enview.session.SessionDataServiceDAC#update(java.lang.String, java.lang.String, com.nortedor.enview.security.UserInfo)
	 */
	public void update(String sid, String userId, UserInfo userInfo) throws BaseException {
		try {
			Map updateInfoMap = new HashMap();
			Timestamp current = new Timestamp(System.currentTimeMillis());
			// Example: user u1 holds sid A. Calling with A rewrites userData and modifiedDate and
			// keeps creationDate. Calling with B inserts B, and deletes A first only when
			// portal.login.single is true, so without that setting a user can hold several rows.
			String oldSid = sessionDataDAO.findSidByUserId(userId);
			if (oldSid != null) {
				// update
				if (oldSid.equals(sid)) {
					updateInfoMap.put("sid", sid);
					updateInfoMap.put("userId", userId);
					// A serialization failure stores null here rather than throwing.
					updateInfoMap.put("userData", serializeToString(userInfo));
					updateInfoMap.put("modifiedDate", current);
					sessionDataDAO.update(updateInfoMap);
					return;
				}
				
				// delete
				boolean isSingleLogin =Enview.getConfiguration().getBoolean("portal.login.single", false);
				if (isSingleLogin) {
					log.debug("*** AbstraceSessionDAO:updateUserData() Delete session");
					sessionDataDAO.delete(oldSid);
				}
			}
			
			// insert
			log.debug("*** AbstraceSessionDAO:updateUserData() Insert session");
			// Reached when the user has no row or holds a different sid.
			updateInfoMap.put("sid", sid);
			updateInfoMap.put("userId", userId);
			updateInfoMap.put("userData", serializeToString(userInfo));
			updateInfoMap.put("creationDate", current);
			updateInfoMap.put("modifiedDate", current);
			sessionDataDAO.insert(updateInfoMap);
		} catch(Exception e) {
			throw new BaseException(e);
		}
	}

	/* (non-Javadoc)
	 * @see com.nortedor.enview.session.SessionDataServiceDAC#delete(java.lang.String)
	 */
	public void delete(String sid) throws BaseException {
		try {
			sessionDataDAO.delete(sid);
		} catch(Exception e) {
			throw new BaseException(e);
		}
	}

	public int getTotalCount() throws BaseException {
		int returnValue = 0;
		try {
			returnValue = sessionDataDAO.getTotalCount();
		} catch (Exception e) {
			throw new BaseException(e);
		}
		
		return returnValue;
	}

	/**
	 * Closing the object stream flushes its buffer, so it must happen before toByteArray or
	 * trailing bytes could be missing. Any failure, such as a non-serializable object, returns
	 * null.
	 */
	protected byte[] serializeToByteArray(Object obj) {
		byte[] buffer;
		try {
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			ObjectOutputStream oos = new ObjectOutputStream(bos);
			oos.writeObject(obj);
			oos.close();
			buffer = bos.toByteArray();
			bos.close();
		} catch(Exception e) {
			return null;
		}
		
		return buffer;
	}

	/**
	 * If serializeToByteArray returned null, the encoder throws and this also returns null.
	 */
	protected String serializeToString(Object obj) {
		String value;
		try {
			// MIME Base64 in lines of 76 characters, as sun.misc.BASE64Encoder wrote it
			value = Base64.getMimeEncoder(76, "\n".getBytes()).encodeToString(serializeToByteArray(obj));
		} catch(Exception e) {
			return null;
		}
		
		return value;
	}

	/**
	 * A null or corrupt buffer, or a class missing from the classpath, returns null instead of
	 * throwing.
	 */
	protected Object restoreFromByteArray(byte[] buffer) {
		Object obj;
		try {
			ByteArrayInputStream bis = new ByteArrayInputStream(buffer);
			ObjectInputStream ois = new ObjectInputStream(bis);
			obj = ois.readObject();
			ois.close();
			bis.close();
		} catch(Exception e) {
			return null;
		}
		return obj;
	}

	protected Object restoreFromString(String str) {
		Object obj;
		try {
			// The MIME decoder skips the line separators written by serializeToString, so stored
			// text decodes back to the original bytes.
			obj = restoreFromByteArray(Base64.getMimeDecoder().decode(str));
		} catch(Exception e) {
			return null;
		}
		return obj;
	}
}
