/*
 * Manages the stored password credential of each principal, and turns any failure in a
 * CredentialDAO call into a BaseException. Reads take two steps: the DAO first returns key objects
 * for a master or for a page, then loads each key in full with a separate detail query. Before a
 * password is stored, it is encoded with the passwordEncoder component, using the user id as the
 * first argument. Update and password reset first look up the principal's existing credential, act
 * only if one is found, and reuse its credential id. setCredentialDAO must be called before any
 * data method runs.
 */
package com.nortedor.enview.admin.user.service.impl;

import com.nortedor.enview.Enview;
import com.nortedor.enview.admin.user.service.CredentialPK;
import com.nortedor.enview.admin.user.service.CredentialService;
import com.nortedor.enview.admin.user.service.CredentialVO;
import com.nortedor.enview.admin.user.service.UserpassVO;
import com.nortedor.enview.exception.BaseException;
import com.nortedor.enview.idgenerator.IdGenerator;
import com.nortedor.enview.security.PasswordEncoder;
import com.nortedor.enview.util.ResultSetList;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * CredentialServiceImpl.java
 * 
 * 
 * Description
 */
public class CredentialServiceImpl implements CredentialService {

	/** logger for this class **/
	private final Log log = LogFactory.getLog(getClass());

	private IdGenerator idGenerator = null;
	
	private PasswordEncoder encoder = null;
	
	// dao instance for data access of credential
	private CredentialDAO credentialDAO;

	/**
	 * Both collaborators come from Enview's global component manager when the object is built, so
	 * that manager must already be set up before this class is created.
	 */
	public CredentialServiceImpl() {
		idGenerator = (IdGenerator) Enview.getComponentManager().
											getComponent("IdGenerator");
		encoder = (PasswordEncoder)Enview.getComponentManager().getComponent("passwordEncoder");
	}

	/**
	 * sets the credentialDAO.
	 * 
	 * @param credentialDAO
	 */
	public void setCredentialDAO(CredentialDAO credentialDAO) {
		this.credentialDAO = credentialDAO;
	}

	/**
	 * Query the list of CredentialVO.
	 * 
	 * @param credentialPK
	 *            CredentialPK
	 * @param lazyRetrieve
	 * @return credential list.
	 * @throws BaseException
	 */
	public Collection findByMaster(CredentialPK credentialPK, boolean lazyRetrieve) throws BaseException {
		List results = new ArrayList();

		try {
			// findByMaster returns keys only, and each key is then loaded by detail, so n keys
			// cost n+1 queries.
			List keys = this.credentialDAO.findByMaster(credentialPK);
			for (Iterator it = keys.iterator(); it.hasNext(); ) { 
				CredentialVO credentialVO = this.credentialDAO.detail((CredentialPK)it.next());
				results.add(credentialVO);
			}
			// return the result
			return results;
		} 
		catch (Exception e) {
			throw new BaseException(e);
		}
	}

	/**
	 * 등록한 CredentialVO를 dao로 부터 조회
	 * 
	 * @param paramMap
	 *            조회 조건.
	 * @return Credential List.
	 * @throws BaseException
	 */
	public Collection findByPage(Map paramMap) throws BaseException {
		ResultSetList resultList = new ResultSetList();

		try {
			// The count uses the same paramMap as the page query, so a pager can show the full
			// total while the list holds only one page of rows.
			int totalCount = this.credentialDAO.getTotalCount(paramMap);
			List keys = this.credentialDAO.findByPage(paramMap);
			for (Iterator it = keys.iterator(); it.hasNext(); ) {
				CredentialVO credentialVO = 
					this.credentialDAO.detail((CredentialPK)it.next());
				resultList.add(credentialVO);
			}
			// return the result
			resultList.setTotalCount(totalCount);
			return resultList;
		} 
		catch (Exception e) {
			throw new BaseException(e);
		}
	}

	/**
	 * 등록한 CredentialVO를 dao로 부터 조회
	 * 
	 * @param credentialPK
	 *            조회할 키.
	 * @param lazyRetrieve
	 * @return credential
	 * @throws BaseException
	 */
	public CredentialVO detail(CredentialPK credentialPK, boolean lazyRetrieve) throws BaseException {
		CredentialVO credentialVO = null;

		try {
			credentialVO = 
				this.credentialDAO.detail(credentialPK);
		} 
		catch (Exception e) {
			throw new BaseException(e);
		}

		return credentialVO;
	}

	/**
	 * 새로운 CredentialVO를 dao를 통해 추가한다.
	 * 
	 * @param credentialVO
	 *            추가될 Credential
	 * @throws BaseException
	 */
	public void insert(CredentialVO credentialVO) throws BaseException {
		try {

			// setting credential id
			credentialVO.setCredentialId(
				this.idGenerator.getNextIntegerId("SECURITY_CREDENTIAL"));
			
			// for encrypting password
			String encodedPassword = encoder.encode(credentialVO.getUserId(), 
												    credentialVO.getColumnValue());
			// set encrypted password
			credentialVO.setColumnValue(encodedPassword);
			
			// insert to datastore
			this.credentialDAO.insert(credentialVO);
		} 
		catch (Exception e) {
			throw new BaseException(e);
		}
	}

	/**
	 * 새로운 CredentialVO를 dao를 통해 변경적용한다.
	 * 
	 * @param credentialVO
	 *            적용될 Credential
	 * @throws BaseException
	 */
	public void update(CredentialVO credentialVO) throws BaseException {
		try {
			CredentialVO orgCredentialVO = null;
			CredentialPK credentialPK = new CredentialPK();
			credentialPK.setPrincipalId(credentialVO.getPrincipalId());
			// Only the principal id is used in the lookup. The first credential found supplies the
			// credential id, so any id the caller set is replaced. If the principal has no
			// credential, nothing is written and no error is raised.
			List results = (List)this.findByMaster(credentialPK, true);
			if (results != null && results.size() > 0) {
				orgCredentialVO = (CredentialVO)results.get(0);
				credentialVO.setCredentialId(orgCredentialVO.getCredentialId());
				// A null column value means the password stays as it is. The stored value, which
				// is already encoded, and its modified date are copied over so that the update
				// neither blanks the password nor encodes it a second time.
				if (credentialVO.getColumnValue() == null) {
					credentialVO.setColumnValue(orgCredentialVO.getColumnValue());
					credentialVO.setModifiedDate(orgCredentialVO.getModifiedDate());
				}
				else {
					// for encrypting password
					String encodedPassword = encoder.encode(credentialVO.getUserId(), 
															credentialVO.getColumnValue());
					// set encrypted password
					credentialVO.setColumnValue(encodedPassword);
				}
				this.credentialDAO.update(credentialVO);
			}
		} 
		catch (Exception e) {
			throw new BaseException(e);
		}

	}

	/* (non-Javadoc)
	 * @see com.nortedor.enview.admin.user.service.CredentialService#delete(
	 * 					com.nortedor.enview.admin.user.service.CredentialVO)
	 */
	public void delete(CredentialVO credentialVO) throws BaseException {
		try {
			// The row count the DAO returns is not used here.
			this.credentialDAO.delete(credentialVO.getPrimaryKey());
		} 
		catch (Exception e) {
			throw new BaseException(e);
		}

	}
	/* (non-Javadoc)
	 * @see com.nortedor.enview.admin.user.service.CredentialService#delete(
	 * 			com.nortedor.enview.admin.user.service.CredentialPK, boolean)
	 */
	public void delete(CredentialPK credentialPK, boolean cascade) throws BaseException {
		try {
			this.credentialDAO.delete(credentialPK);
		} 
		catch (Exception e) {
			throw new BaseException(e);
		}

	}

	/* (non-Javadoc)
	 * @see com.nortedor.enview.admin.user.service.CredentialService#delete(
	 * 			java.util.List, boolean)
	 */
	public void delete(List removeKeys, boolean cascade) throws BaseException {
		try {
			// The DAO sends one delete per key in a single batch. The cascade flag plays no part.
			this.credentialDAO.delete(removeKeys);
		} 
		catch (Exception e) {
			throw new BaseException(e);
		}

	}

	/* (non-Javadoc)
	 * @see com.nortedor.enview.admin.user.service.CredentialService#deleteChildren(
	 * 				com.nortedor.enview.admin.user.service.CredentialPK, boolean)
	 */
	public void deleteChildren(CredentialPK credentialPK, boolean cascade)
			throws BaseException {
		try {
			// Rows are removed by the given key through the deleteChildren statement. The cascade
			// flag plays no part.
			this.credentialDAO.deleteChildren(credentialPK);
		} 
		catch (Exception e) {
			throw new BaseException(e);
		}

	}

	/* (non-Javadoc)
	 * @see com.nortedor.enview.admin.user.service.CredentialService#initializePassword(com.nortedor.enview.admin.user.service.UserpassVO)
	 */
	public void initializePassword(UserpassVO userpassVO) throws BaseException {
		try {
			// The security.password.init setting picks the reset rule and defaults to 0. Mode 0
			// sets the password to the user id. In mode 1 a 13-character registration number such
			// as "1234567890123" gives substring(6) = "7890123", and any other length or a null
			// falls back to the user id. Mode 2 uses the text before the first "@" of the email,
			// or the user id if there is none.
			int initMode = Enview.getConfiguration().getInt("security.password.init", 0);
			CredentialVO credentialVO = new CredentialVO();
			CredentialVO orgCredentialVO = null;
			CredentialPK credentialPK = new CredentialPK();
			credentialPK.setPrincipalId(userpassVO.getPrincipalId());
			List results = (List)this.findByMaster(credentialPK, true);
			if (results != null && results.size() > 0) {
				orgCredentialVO = (CredentialVO)results.get(0);
				String encodedPassword = null;
				switch(initMode) {
				case 0: // 아이디와 동일한 패스워드로 초기화 모드
						encodedPassword = encoder.encode(userpassVO.getUserId(), userpassVO.getUserId());
						break;
				case 1: // 주민등록번호 뒷자리 패스워드로 초기화 모드
						String ssn = userpassVO.getRegNo();
						if (ssn != null && ssn.length() == 13) {
							ssn = ssn.substring(6);
						}
						else
							ssn = userpassVO.getUserId();
						encodedPassword = encoder.encode(userpassVO.getUserId(), ssn);
						break;
				case 2: // 이메일 아이디 부분의 패스워드로 초기화 모드
						String email = userpassVO.getEmailAddr();
						if (email != null && email.indexOf("@") > -1)
							email = email.substring(0, email.indexOf("@"));
						else
							email = userpassVO.getUserId();
						encodedPassword = encoder.encode(userpassVO.getUserId(), email);
						break;
				}
				// A new VO carries only the encoded password and the existing credential id, so
				// initializePassword gets no other fields from this method.
				credentialVO.setColumnValue(encodedPassword);
				credentialVO.setCredentialId(orgCredentialVO.getCredentialId());
				this.credentialDAO.initializePassword(credentialVO);
			}
		} 
		catch (Exception e) {
			throw new BaseException(e);
		}
		
	}

}
