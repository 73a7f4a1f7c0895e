/*
 * Grants, records and administers mileage points. saveMileage resolves the caller's identity and
 * mileage-tagged group or role, reads code-level settings through getMileCd and principal-level
 * settings through getMileSttg, and checks time-window limits with limitedMileage. When those
 * pass, it adjusts a running total in userpass or cmnt_mmbr and appends a row to the mileage log.
 * The set* methods insert, update or delete according to the form's act value. The get*List
 * methods run a count query, store it in the form, then run a rownum-paged query. Every method
 * works on the connection taken from the supplied ConnectionContext, closes only its own
 * statements and result sets, and rethrows failures as BaseException.
 */
package com.nortedor.enboard.dao;

import com.nortedor.enboard.exception.BaseException;
import com.nortedor.enboard.form.AdminMileForm;
import com.nortedor.enboard.security.SecurityMngr;
import com.nortedor.enboard.util.FormatUtil;
import com.nortedor.enboard.util.ValidateUtil;
import com.nortedor.enboard.vo.MileCdVO;
import com.nortedor.enboard.vo.MileSttgVO;
import com.nortedor.enboard.vo.MileageVO;
import com.nortedor.enview.components.dao.ConnectionContext;
import com.nortedor.enview.util.StringUtil;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * The logger is the only field, so every call works only on the connection context and form passed
 * in.
 */
public class AbstractMileageDAO extends BaseDAO implements MileageDAO {

	/**
	 * Uses the runtime class, so a subclass logs under its own name.
	 */
	private Log logger = LogFactory.getLog(this.getClass());
	
	/*
	 * Table name     	 : MILEAGE    
	 * 
	 * Post-Condition    :  The mileage will be given a user under a certain condition.
	 *					  
	 * Import Parameter  : amForm.userId, amForm.mileCd, amForm.prinId[optional], 
	 * 					   amForm.milePnt[optional], amForm.sttsCd1, amForm.sttsCd2, amForm.sttsCd3, amForm.remark   
	 * Export Parameter  : amForm.milePnt - the mileage that processed actually.
	 * 
	 */
	public int saveMileage(AdminMileForm amForm, ConnectionContext connCtxt) throws BaseException {

		// Returns the points applied, or 0 when the code is unknown or inactive or a configured
		// limit is reached. Along the way it writes prinId, milePnt and mileSum back into amForm,
		// and for some codes cmntId and remark too. When no total row is updated, no log row is
		// written, but the point value is still returned.
		logger.info("BEGIN::MileageDAO.saveMileage()");
		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet result = null;
		StringBuffer sb = new StringBuffer();
		MileCdVO mileCdVO = null;
		MileSttgVO mileSttgVO = null;
		
		String userId = null;
		String groupInStr = "";
		String roleInStr = "";

		// With login info, the id and both lists come from it; otherwise the form's userId
		// supplies all three. The two lists are strings placed directly inside the IN clauses of
		// the query below.
		if (amForm.getLoginInfo() != null) {
			userId = SecurityMngr.getLoginId(amForm.getLoginInfo());
			groupInStr = SecurityMngr.getInst().getMyGroupListInStr(amForm.getLoginInfo());
			roleInStr = SecurityMngr.getInst().getMyRoleListInStr(amForm.getLoginInfo());
		} else {
			userId = amForm.getUserId();
			groupInStr = SecurityMngr.getInst().getMyGroupListInStr(amForm.getUserId());
			roleInStr = SecurityMngr.getInst().getMyRoleListInStr(amForm.getUserId());
		}

		
		// Shared parameter counter, reset to 0 before each statement is bound.
		int idx = 0;

		try {
			
			// getMileCd returns an empty VO rather than null when no row matches, so an empty
			// mileCd is how an unknown code shows up here.
			mileCdVO = getMileCd(amForm.getMileCd(), connCtxt);
			if (ValidateUtil.isEmpty(mileCdVO.getMileCd())) {
				return 0;
			}
			if ("N".equals(mileCdVO.getMileActive())) {	//	마일리지 사용 중지.
				return 0;
			}

			// The connection is taken only after both code checks pass; it is also handed to
			// limitedMileage for the count queries.
			conn = connCtxt.getConnection();
			/**
			 * 그룹 또는 역할별 마일리지 대상 주체 조회
			 */
			sb.setLength(0);
			// Runs only if the user has at least one group or one role. Each present branch
			// selects memberships flagged mileage_tag='Y', and the union is sorted by prin_id with
			// only the first row read, so the smallest id wins. Example: tagged groups 12 and 30
			// and tagged role 7 give prinId "7".
			if (!ValidateUtil.isEmpty(groupInStr) || !ValidateUtil.isEmpty(roleInStr)) {
				sb.append("SELECT r1.* FROM (");

				if (!ValidateUtil.isEmpty(groupInStr)) {
					sb.append(" SELECT group_id prin_id FROM security_user_group");
					sb.append(" WHERE user_id=(SELECT principal_id FROM security_principal WHERE principal_type='U' AND short_path=?)");
					sb.append(" AND group_id IN (" + groupInStr + ")");
					sb.append(" AND mileage_tag='Y'");
				}

				if (!ValidateUtil.isEmpty(roleInStr)) {
					if (!ValidateUtil.isEmpty(groupInStr)) {
						sb.append(" UNION ");
					}
					sb.append(" SELECT role_id prin_id FROM security_user_role");
					sb.append(" WHERE user_id=(SELECT principal_id FROM security_principal WHERE principal_type='U' AND short_path=?)");
					sb.append(" AND role_id IN (" + roleInStr + ")");
					sb.append(" AND mileage_tag='Y'");
				}
				
				sb.append(" ) r1 ORDER BY prin_id");

				// One placeholder exists per branch that was appended, group first and then role,
				// and both are bound to the same userId, so the binding conditions must mirror the
				// ones that built the SQL.
				pstmt = conn.prepareStatement(sb.toString());
				idx = 0;
				if (!ValidateUtil.isEmpty(groupInStr)) {
					pstmt.setString(++idx, userId);
				}
				if (!ValidateUtil.isEmpty(roleInStr)) {
					pstmt.setString(++idx, userId);
				}
				result = pstmt.executeQuery();
				if (result.next()) {
					// With no matching row, prinId keeps whatever value the caller put in the
					// form.
					amForm.setPrinId(String.valueOf(result.getLong(1)));
				}
				close(result);
				close(pstmt);
			}

			/**
			 * 마일리지 부여 가능 확인	
			 */
			logger.info("auxilFrm.getMilePnt()=[" + amForm.getMilePnt() + ']');
			// Settings and limits are consulted only when the caller supplies no positive point
			// value. A positive milePnt from the caller skips every limit check and is applied
			// unchanged.
			if (amForm.getMilePnt() <= 0) {							//	request mile incorrect setting , read from query.
				if (!ValidateUtil.isEmpty(amForm.getPrinId())) {
					// getMileSttg also returns an empty VO when nothing matches, which is why the
					// checks below test getMileCd() for null rather than the VO itself.
					mileSttgVO = getMileSttg(amForm.getMileCd(), amForm.getPrinId(), connCtxt);
				}
				
				// A principal setting, when found, replaces the code-level settings entirely. If
				// its flag is not "Y", no limits are checked at all, because the code-level branch
				// is an else-if. Windows are tested hour, day, week, month, year, and the first
				// one reached returns 0. A count of 0 or less disables that window.
				if (mileSttgVO != null && mileSttgVO.getMileCd() != null) {
					if ("Y".equalsIgnoreCase(mileSttgVO.getMileSttg())) {
						if (mileSttgVO.getTlimitCnt() > 0 && limitedMileage(userId, amForm.getMileCd(), "T", mileSttgVO.getTlimitCnt(), conn)) {							
							return 0;
						}
						if (mileSttgVO.getDlimitCnt() > 0 && limitedMileage(userId, amForm.getMileCd(), "D", mileSttgVO.getDlimitCnt(), conn)) {							
							return 0;
						}
						if (mileSttgVO.getWlimitCnt() > 0 && limitedMileage(userId, amForm.getMileCd(), "W", mileSttgVO.getWlimitCnt(), conn)) {							
							return 0;
						}
						if (mileSttgVO.getMlimitCnt() > 0 && limitedMileage(userId, amForm.getMileCd(), "M", mileSttgVO.getMlimitCnt(), conn)) {							
							return 0;
						}
						if (mileSttgVO.getYlimitCnt() > 0 && limitedMileage(userId, amForm.getMileCd(), "Y", mileSttgVO.getYlimitCnt(), conn)) {							
							return 0;
						}	
					}
				}
				else if ("Y".equalsIgnoreCase(mileCdVO.getMileSttg())) {
					if (mileCdVO.getTlimitCnt() > 0 && limitedMileage(userId, amForm.getMileCd(), "T", mileCdVO.getTlimitCnt(), conn)) {							
						return 0;
					}
					if (mileCdVO.getDlimitCnt() > 0 && limitedMileage(userId, amForm.getMileCd(), "D", mileCdVO.getDlimitCnt(), conn)) {							
						return 0;
					}
					if (mileCdVO.getWlimitCnt() > 0 && limitedMileage(userId, amForm.getMileCd(), "W", mileCdVO.getWlimitCnt(), conn)) {							
						return 0;
					}
					if (mileCdVO.getMlimitCnt() > 0 && limitedMileage(userId, amForm.getMileCd(), "M", mileCdVO.getMlimitCnt(), conn)) {							
						return 0;
					}
					if (mileCdVO.getYlimitCnt() > 0 && limitedMileage(userId, amForm.getMileCd(), "Y", mileCdVO.getYlimitCnt(), conn)) {							
						return 0;
					}
				}

				// The point value comes from the same source that supplied the limits. Example:
				// code milePnt 10 and principal setting milePnt 20 give 20; without a principal
				// row, 10.
				if (mileSttgVO != null && mileSttgVO.getMileCd() != null) {
					amForm.setMilePnt(mileSttgVO.getMilePnt());
				} else {
					amForm.setMilePnt(mileCdVO.getMilePnt());
				}
			}
		
			// Stays 0 when mileSys is neither "PT" nor "CF", or when the UPDATE finds no row;
			// either way the log step is skipped.
			int updatedRows = 0;
			/**
			 * 마일리지 부여
			 */
			if ("PT".equals(mileCdVO.getMileSys())) {
				// The sign is chosen from mileIo: "O" subtracts, any other value adds. Example:
				// mile_tot 100, milePnt 10 and mileIo "O" leave 90.
				pstmt = conn.prepareStatement(
					"UPDATE userpass SET mile_tot=mile_tot " + ("O".equals(mileCdVO.getMileIo()) ? "-" : "+") + " ? WHERE user_id=?");
				pstmt.setInt(1, amForm.getMilePnt());
				pstmt.setString(2, userId);
				updatedRows = pstmt.executeUpdate();
				pstmt.close();

				// Reads the total back after the update so the log row records the resulting
				// balance in mile_sum.
				pstmt = conn.prepareStatement("SELECT mile_tot FROM userpass WHERE user_id=?");
				pstmt.setString(1, userId);
				result = pstmt.executeQuery();
				if (result.next()) {
					amForm.setMileSum(result.getLong(1));
				}
				result.close();
				pstmt.close();
			}
			else if ("CF".equals(mileCdVO.getMileSys())) {		
				// For codes starting with "EBCF", the community id is the 19 characters at
				// positions 2 through 20 of the code. The code must therefore be at least 21
				// characters long, otherwise substring throws and the catch reports a generic SQL
				// problem.
				if (mileCdVO.getMileCd().startsWith("EBCF")) {
					amForm.setCmntId(mileCdVO.getMileCd().substring(2, 21));
				}
				// The remark is overwritten with the community id, replacing any caller-supplied
				// remark on this path.
				amForm.setRemark(amForm.getCmntId());
				pstmt = conn.prepareStatement(
						"UPDATE cmnt_mmbr SET mile_tot=mile_tot " + ("O".equals(mileCdVO.getMileIo()) ? "-" : "+") + " ? WHERE cmnt_id=? AND user_id=?");
				pstmt.setInt(1, amForm.getMilePnt());
				pstmt.setString(2, amForm.getCmntId());
				pstmt.setString(3, userId);
				updatedRows = pstmt.executeUpdate();
				pstmt.close();

				// Same read-back as the other branch, keyed by community and user.
				pstmt = conn.prepareStatement("SELECT mile_tot FROM cmnt_mmbr WHERE cmnt_id=? AND user_id=?");
				pstmt.setString(1, amForm.getCmntId());
				pstmt.setString(2, userId);
				result = pstmt.executeQuery();
				if (result.next()) {
					amForm.setMileSum(result.getLong(1));
				}
				result.close();
				pstmt.close();
			}

			/**
			 * 마일리지 로그 쌓기
			 */
			if (updatedRows > 0) {
				// Reached only when a total row was actually changed, so the log never holds a
				// grant that did not move a balance.
				sb.setLength(0);
				sb.append("INSERT INTO mileage");
				sb.append(" (user_id, mile_cd, mile_datim, mile_io, mile_sys, prin_id, mile_pnt, mile_sum, stts_cd1, stts_cd2, stts_cd3, remark, upd_user_id, upd_datim)");
				sb.append(" VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?)");
				pstmt = conn.prepareStatement(sb.toString());

				idx = 0;
				pstmt.setString(++idx, userId);
				pstmt.setString(++idx, amForm.getMileCd());
				// mile_datim is a 14-digit yyyyMMddHHmmss string. limitedMileage and getMileage
				// compare against this exact format, and string order then matches time order.
				pstmt.setString(++idx, FormatUtil.getDateF(new Date(System.currentTimeMillis()), "yyyyMMddHHmmss"));
				pstmt.setString(++idx, mileCdVO.getMileIo());
				pstmt.setString(++idx, mileCdVO.getMileSys());
				// An empty prinId is stored as 0. A non-numeric value throws
				// NumberFormatException, which the generic catch turns into
				// "mm.error.sql.problem".
				pstmt.setLong(++idx, Long.parseLong(ValidateUtil.isEmpty(amForm.getPrinId()) ? "0" : amForm.getPrinId()));		//	security_principal.principal_id
				pstmt.setInt(++idx, amForm.getMilePnt());
				pstmt.setLong(++idx, amForm.getMileSum());
				pstmt.setString(++idx, amForm.getSttsCd1());
				pstmt.setString(++idx, amForm.getSttsCd2());
				pstmt.setString(++idx, amForm.getSttsCd3());
				pstmt.setString(++idx, amForm.getRemark());
				// Automatic grants are stamped with the literal "system", whereas setMileage takes
				// upd_user_id from the form.
				pstmt.setString(++idx, "system");
				pstmt.setTimestamp(++idx, new Timestamp(System.currentTimeMillis()));
				pstmt.executeUpdate();
				close(pstmt);
			}

		} catch (BaseException be) {
			// BaseException passes through unchanged so its message key survives; any other
			// exception is logged and mapped to one generic key.
			throw be;
		} catch (Exception e) {
			logger.error("MileageDAO.saveMileage()", e);
			BaseException be = new BaseException("mm.error.sql.problem");
			throw be;
		} finally {
			// The finally block also runs on each early return 0 inside the try.
			close(pstmt);
			close(result);
		}

		logger.info("End::MileageDAO.saveMileage()");

		// milePnt here is either the caller's positive value or the configured value chosen above.
		return amForm.getMilePnt();
	}
	
	// 마일리지 부여 기준에 따라 기록을 확인하여 부여 할지 말지 검토함.
	private boolean limitedMileage(String userId, String mileCd, String sttgTag, int sttgCnt, Connection conn) throws BaseException {
		// True when the number of this user's log rows for the code inside [meanTime, now) is at
		// least sttgCnt. The windows roll back from the current moment rather than following
		// calendar periods. Example: "D" with sttgCnt 3 and three grants in the last 24 hours
		// returns true, and saveMileage then returns 0.
		boolean limited = false;
				
		// curTime is the exclusive upper bound; cld is then moved back by the window for the tag.
		Calendar cld = Calendar.getInstance();
		Date curTime = new Date(cld.getTimeInMillis());
		Date meanTime = null;
				
		if ("T".equals(sttgTag)) {
			// "T" looks back one hour, "D" one day, "W" seven days and "Y" one year, each keeping
			// the time of day.
			cld.add(Calendar.HOUR_OF_DAY, -1);
			meanTime = new Date(cld.getTimeInMillis());
		} 
		else if ("D".equals(sttgTag)) {
			cld.add(Calendar.DATE, -1);
			meanTime = new Date(cld.getTimeInMillis());
		} 
		else if ("W".equals(sttgTag)) {
			cld.add(Calendar.DATE, -7);
			meanTime = new Date(cld.getTimeInMillis());
		} 
		else if ("M".equals(sttgTag)) {
			// The month window starts on the same day one month back; if today is the month's last
			// day, or last month is too short, it starts on last month's last day. Example: the
			// 15th becomes the 15th of the previous month; March 31 becomes February's last day;
			// April 30 becomes March 31.
			int curDay = cld.get(Calendar.DATE);
			int curMaxDay = cld.getActualMaximum(Calendar.DATE);
			
			// 한 달 전 다음날로 이동한다.
			cld.add(Calendar.MONTH, -1);
			// Calendar.add(MONTH) clamps the day, so March 31 lands on February's last day. Adding
			// one day and stepping back if the month changed keeps cld inside the previous month
			// before its maximum day is read.
			int prevMonth = cld.get(Calendar.MONTH);
			cld.add(Calendar.DATE, 1);
			if (cld.get(Calendar.MONTH) != prevMonth) {
				cld.add(Calendar.DATE, -1);
			}
			
			cld.getTimeInMillis();
			int changedMaxDay = cld.getActualMaximum(Calendar.DATE);
						
			// 별도의 날(현재날짜 그러나 지난달에는 없는날. 예를들어 31일부여시 지난달은 30일까지이므로 설정 불가능함.) 지정일 경우에는 다시 설정함.
			if (curDay == curMaxDay || changedMaxDay < curDay) {
				cld.set(Calendar.DATE, changedMaxDay);
			}
			else {
				cld.set(Calendar.DATE, curDay);
			}
			
			meanTime = new Date(cld.getTimeInMillis());
		} 
		else if ("Y".equals(sttgTag)) {
			cld.add(Calendar.YEAR, -1);
			meanTime = new Date(cld.getTimeInMillis());
		} 

		PreparedStatement pstmt = null;
		ResultSet result = null;
		StringBuffer sb = new StringBuffer();

		try {
			// mile_datim is compared as a string, lower bound inclusive and upper bound exclusive,
			// so a row stamped exactly at meanTime counts and one stamped at curTime does not.
			sb.append("SELECT COUNT(mile_cd) FROM mileage");
			sb.append(" WHERE user_id = ?");
			sb.append(" AND mile_datim >= ? AND mile_datim < ? ");
			sb.append(" AND mile_cd = ?");
			
			int idx = 0;
			
			pstmt = conn.prepareStatement(sb.toString());			
			pstmt.setString(++idx, userId);
			pstmt.setString(++idx, FormatUtil.getDateF(meanTime, "yyyyMMddHHmmss"));
			pstmt.setString(++idx, FormatUtil.getDateF(curTime, "yyyyMMddHHmmss"));			
			pstmt.setString(++idx, mileCd);
			
			int occurrence = 0;
			result = pstmt.executeQuery();
			
			if (result.next()) {
				occurrence = result.getInt(1);
			}
			
			// Reaching the limit exactly also blocks: with sttgCnt 3, the first three grants in a
			// window pass and the fourth is refused.
			if (occurrence >= sttgCnt) {
				limited = true;
			}
		} catch (Exception e) {
			// Every failure, including a null meanTime reaching FormatUtil, is logged and rethrown
			// with the generic SQL key.
			logger.error("MileageDAO.limitedMileage()", e);
			BaseException be = new BaseException("mm.error.sql.problem");
			throw be;
		} finally {
			close(pstmt);
			close(result);
		}

		return limited;
	}	


	/*
	 * Table name     : MILEAGE    
	 *					  
	 * Import Parameter  : userId, mileCd, mileDatim
	 * 
	 */
	public MileageVO getMileage(String userId, String mileCd, String mileDatim, ConnectionContext connCtxt) throws BaseException {

		// Fetches one log entry by its full key of user, code and timestamp. When no row matches
		// it returns an empty MileageVO, never null. The LEFT JOINs keep the entry even if its
		// principal or code row is gone; the missing string fields are then null and the numeric
		// ones 0.
		PreparedStatement pstmt = null;
		ResultSet result = null;
		MileageVO mileVO = new MileageVO();

		try {
			StringBuffer sb = new StringBuffer();
			sb.append("SELECT t1.user_id, t1.mile_cd, t1.mile_datim, t1.domain_id, t1.mile_io, t1.mile_sys,");
			sb.append(" t2.principal_type, t2.principal_id, t2.short_path, t2.principal_desc,");
			sb.append(" t1.mile_pnt, t1.mile_sum, t3.mile_nm,");
			sb.append(" t1.stts_cd1, t1.stts_cd2, t1.stts_cd3, t1.remark, t1.upd_user_id, t1.upd_datim");
			sb.append(" FROM mileage t1");
			sb.append(" LEFT OUTER JOIN security_principal t2 ON t2.principal_id=t1.prin_id");
			sb.append(" LEFT OUTER JOIN mileage_cd t3 ON t3.mile_cd=t1.mile_cd");
			sb.append(" WHERE t1.user_id=? AND t1.mile_cd= ? AND t1.mile_datim=?");
			int idx = 0;
			pstmt = connCtxt.getConnection().prepareStatement(sb.toString());
			pstmt.setString(++idx, userId);
			pstmt.setString(++idx, mileCd);
			pstmt.setString(++idx, mileDatim);

			result = pstmt.executeQuery();
			if (result.next()) {
				// The column order read here must match the SELECT list exactly, since values are
				// read by position.
				idx = 0;
				mileVO.setUserId(result.getString(++idx));
				mileVO.setMileCd(result.getString(++idx));
				mileVO.setMileDatim(result.getString(++idx));
				mileVO.setDomainId(result.getLong(++idx));
				mileVO.setMileIo(result.getString(++idx));
				mileVO.setMileSys(result.getString(++idx));

				mileVO.setPrinType(result.getString(++idx));
				mileVO.setPrinId(result.getLong(++idx));
				mileVO.setPrinSp(result.getString(++idx));
				mileVO.setPrinIdNm(result.getString(++idx));

				mileVO.setMilePnt(result.getInt(++idx));
				mileVO.setMileSum(result.getLong(++idx));
				mileVO.setMileNm(result.getString(++idx));

				mileVO.setSttsCd1(result.getString(++idx));
				mileVO.setSttsCd2(result.getString(++idx));
				mileVO.setSttsCd3(result.getString(++idx));
				mileVO.setRemark(result.getString(++idx));
				mileVO.setUpdUserId(result.getString(++idx));
				mileVO.setUpdDatim(result.getTimestamp(++idx));
			}
		} catch (Exception e) {
			logger.error("MileageDAO.getMileage()", e);
			BaseException be = new BaseException("mm.error.sql.problem");
			throw be;
		} finally {
			close(result);
			close(pstmt);
		}

		return mileVO;
	}

	/*
	 * Table name     : MILEAGE_CD    
	 * 
	 */
	public MileCdVO getMileCd(String mileCd, ConnectionContext connCtxt) throws BaseException {
		// Single-row lookup by code. A new empty MileCdVO comes back when nothing matches, and
		// both saveMileage and setMileCd test its mileCd field for emptiness instead of testing
		// for null.
		logger.info("BEGIN::MileageDAO.getMileCd()");
		PreparedStatement pstmt = null;
		ResultSet result = null;
		MileCdVO mileCdVO = new MileCdVO();

		try {
			StringBuffer sb = new StringBuffer();
			sb.append("SELECT mile_cd, domain_id, mile_active, mile_io, mile_sys, mile_pnt, mile_sttg, tlimit_cnt,");
			sb.append(" dlimit_cnt, wlimit_cnt, mlimit_cnt, ylimit_cnt, mile_nm, mile_rem, upd_user_id, upd_datim");
			sb.append(" FROM mileage_cd WHERE mile_cd=?");
			int idx = 0;
			pstmt = connCtxt.getConnection().prepareStatement(sb.toString());
			pstmt.setString(++idx, mileCd);

			result = pstmt.executeQuery();
			if (result.next()) {
				idx = 0;
				mileCdVO.setMileCd(result.getString(++idx));
				mileCdVO.setDomainId(result.getLong(++idx));
				mileCdVO.setMileActive(result.getString(++idx));
				mileCdVO.setMileIo(result.getString(++idx));
				mileCdVO.setMileSys(result.getString(++idx));
				mileCdVO.setMilePnt(result.getInt(++idx));
				mileCdVO.setMileSttg(result.getString(++idx));
				mileCdVO.setTlimitCnt(result.getInt(++idx));
				mileCdVO.setDlimitCnt(result.getInt(++idx));
				mileCdVO.setWlimitCnt(result.getInt(++idx));
				mileCdVO.setMlimitCnt(result.getInt(++idx));
				mileCdVO.setYlimitCnt(result.getInt(++idx));
				mileCdVO.setMileNm(result.getString(++idx));
				mileCdVO.setMileRem(result.getString(++idx));
				mileCdVO.setUpdUserId(result.getString(++idx));
				mileCdVO.setUpdDatim(result.getTimestamp(++idx));
			}
		}
		catch (Exception e) {
			logger.error("MileageDAO.getMileCd()", e);
			BaseException be = new BaseException("mm.error.sql.problem");
			throw be;
		}
		finally {
			close(pstmt);
			close(result);
		}

		logger.info("END::MileageDAO.getMileCd()");
		return mileCdVO;
	}

	/*
	 * Table name     : MILEAGE_STTG    
	 * 
	 */
	public MileSttgVO getMileSttg(String mileCd, String prinId, ConnectionContext connCtxt) throws BaseException {
		// The inner JOIN means a setting whose principal no longer exists in security_principal is
		// not found. prinId must parse as a long, or the generic error is thrown.
		logger.info("BEGIN::MileageDAO.getMileSttg()");
		PreparedStatement pstmt = null;
		ResultSet result = null;
		MileSttgVO mileSttgVO = new MileSttgVO();

		try {
			StringBuffer sb = new StringBuffer();
			sb.append("SELECT mile_cd, principal_type, prin_id, mile_pnt, mile_sttg, tlimit_cnt, dlimit_cnt, wlimit_cnt, mlimit_cnt, ylimit_cnt,");
			sb.append(" upd_user_id, upd_datim");
			sb.append(" FROM mileage_sttg t1 JOIN security_principal t2 ON t2.principal_id=t1.prin_id");
			sb.append(" WHERE mile_cd=? AND prin_id=?");
			int idx = 0;
			pstmt = connCtxt.getConnection().prepareStatement(sb.toString());
			pstmt.setString(++idx, mileCd);
			// prinId arrives as a String and is converted here, because prin_id is bound as a
			// number.
			pstmt.setLong(++idx, Long.parseLong(prinId));

			result = pstmt.executeQuery();
			if (result.next()) {
				idx = 0;
				mileSttgVO.setMileCd(result.getString(++idx));
				mileSttgVO.setPrinType(result.getString(++idx));
				mileSttgVO.setPrinId(result.getLong(++idx));
				mileSttgVO.setMilePnt(result.getInt(++idx));
				mileSttgVO.setMileSttg(result.getString(++idx));
				mileSttgVO.setTlimitCnt(result.getInt(++idx));
				mileSttgVO.setDlimitCnt(result.getInt(++idx));
				mileSttgVO.setWlimitCnt(result.getInt(++idx));
				mileSttgVO.setMlimitCnt(result.getInt(++idx));
				mileSttgVO.setYlimitCnt(result.getInt(++idx));
				mileSttgVO.setUpdUserId(result.getString(++idx));
				mileSttgVO.setUpdDatim(result.getTimestamp(++idx));
			}
		}
		catch (Exception e) {
			logger.error("MileageDAO.getMileSttg()", e);
			BaseException be = new BaseException("mm.error.sql.problem");
			throw be;
		}
		finally {
			close(pstmt);
			close(result);
		}

		logger.info("END::MileageDAO.getMileSttg()");
		return mileSttgVO;
	}

	/*
	 * Table name     : MILEAGE    
	 *					  
	 * Import Parameter  : amForm.act, amForm.userId, amForm.mileCd, amForm.mileDatim
	 * 
	 */
	public void setMileage(AdminMileForm amForm, ConnectionContext connCtxt) throws BaseException {

		// act chooses "ins", "upd" or "del"; any other value runs no statement and raises no
		// error. Rows are keyed by user_id, mile_cd and mile_datim. Unlike saveMileage, this
		// method edits only the log and leaves the totals in userpass and cmnt_mmbr unchanged.
		logger.info("BEGIN::MileageDAO.setMileage()");
		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet result = null;
		StringBuffer sb = new StringBuffer();
		int idx = 0;

		try {
			conn = connCtxt.getConnection();

			if ("ins".equals(amForm.getAct())) {
				sb.append("INSERT INTO mileage");
				sb.append(" ( user_id, mile_cd, mile_datim, domain_id, mile_io, mile_sys, prin_id, mile_pnt, mile_sum,");
				sb.append(" stts_cd1, stts_cd2, stts_cd3, remark, upd_user_id, upd_datim )");
				sb.append(" VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)");
				pstmt = conn.prepareStatement(sb.toString());

				idx++;pstmt.setString(idx, amForm.getUserId());
				idx++;pstmt.setString(idx, amForm.getMileCd());
				// mile_datim is taken from the form as given; limitedMileage counts it in a window
				// only when it is in the 14-digit yyyyMMddHHmmss form.
				idx++;pstmt.setString(idx, amForm.getMileDatim());
				idx++;pstmt.setLong(idx, amForm.getDomainId());
				idx++;pstmt.setString(idx, amForm.getMileIo());
				idx++;pstmt.setString(idx, amForm.getMileSys());
				// An empty prinId is stored as 0, matching saveMileage.
				idx++;pstmt.setLong(idx, Long.parseLong(ValidateUtil.isEmpty(amForm.getPrinId()) ? "0" : amForm.getPrinId()));
				idx++;pstmt.setInt(idx, amForm.getMilePnt());
				idx++;pstmt.setLong(idx, amForm.getMileSum());
				idx++;pstmt.setString(idx, amForm.getSttsCd1());
				idx++;pstmt.setString(idx, amForm.getSttsCd2());
				idx++;pstmt.setString(idx, amForm.getSttsCd3());
				idx++;pstmt.setString(idx, amForm.getRemark());
				idx++;pstmt.setString(idx, amForm.getUpdUserId());
				idx++;pstmt.setTimestamp(idx, new Timestamp(System.currentTimeMillis()));
				pstmt.executeUpdate();
				pstmt.close();
			} 
			else if ("upd".equals(amForm.getAct())) {
				sb.append("UPDATE mileage SET");
				sb.append(" domain_id=?, mile_io=?, mile_sys=?, prin_id=?, mile_pnt=?,");
				sb.append(" mile_sum=?, stts_cd1=?, stts_cd2=?, stts_cd3=?, remark=?, upd_user_id=?, upd_datim=?");
				sb.append(" WHERE user_id=? AND mile_cd=? AND mile_datim=?");
				pstmt = conn.prepareStatement(sb.toString());

				// SET values are bound first and the three key columns last, in the order of the
				// placeholders in the SQL above.
				idx++;pstmt.setLong(idx, amForm.getDomainId());
				idx++;pstmt.setString(idx, amForm.getMileIo());
				idx++;pstmt.setString(idx, amForm.getMileSys());
				idx++;pstmt.setLong(idx, Long.parseLong(ValidateUtil.isEmpty(amForm.getPrinId()) ? "0" : amForm.getPrinId()));
				idx++;pstmt.setInt(idx, amForm.getMilePnt());
				idx++;pstmt.setLong(idx, amForm.getMileSum());
				idx++;pstmt.setString(idx, amForm.getSttsCd1());
				idx++;pstmt.setString(idx, amForm.getSttsCd2());
				idx++;pstmt.setString(idx, amForm.getSttsCd3());
				idx++;pstmt.setString(idx, amForm.getRemark());
				idx++;pstmt.setString(idx, amForm.getUpdUserId());
				idx++;pstmt.setTimestamp(idx, new Timestamp(System.currentTimeMillis()));
				idx++;pstmt.setString(idx, amForm.getUserId());
				idx++;pstmt.setString(idx, amForm.getMileCd());
				idx++;pstmt.setString(idx, amForm.getMileDatim());
				pstmt.executeUpdate();
				pstmt.close();
			}
			else if ("del".equals(amForm.getAct())) {
				sb.append("DELETE FROM mileage WHERE user_id=? AND mile_cd=? AND mile_datim=?");
				pstmt = conn.prepareStatement(sb.toString());

				idx++;pstmt.setString(idx, amForm.getUserId());
				idx++;pstmt.setString(idx, amForm.getMileCd());
				idx++;pstmt.setString(idx, amForm.getMileDatim());
				pstmt.executeUpdate();
				pstmt.close();
			}
		} catch (Exception e) {
			logger.error("MileageDAO.setMileage()", e);
			BaseException be = new BaseException("mm.error.sql.problem");
			throw be;
		} finally {
			close(pstmt);
			close(result);
		}

		logger.info("END::MileageDAO.setMileage()");
	}

	/*
	 * Table name     : MILEAGE_CD    
	 * 
	 */
	public void setMileCd(AdminMileForm amForm, ConnectionContext connCtxt) throws BaseException {

		// Same act dispatch as setMileage, applied to the mileage_cd table, which is keyed by
		// mile_cd alone.
		logger.info("BEGIN::MileageDAO.setMileCd()");

		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet result = null;
		StringBuffer sb = new StringBuffer();
		MileCdVO mc = null;
		int idx = 0;

		try {
			conn = connCtxt.getConnection();

			if ("ins".equals(amForm.getAct())) {
				// An insert first looks the code up and throws "eb.error.duplicated" if it already
				// exists; the BaseException catch below passes that key through instead of
				// replacing it.
				mc = getMileCd(amForm.getMileCd(), connCtxt);
				if( mc != null && !StringUtil.isEmpty(mc.getMileCd()) ){
					throw new BaseException("eb.error.duplicated");
				}
				
				sb.append("INSERT INTO mileage_cd");
				sb.append(" ( mile_cd, domain_id, mile_active, mile_io, mile_sys, mile_pnt, mile_sttg, tlimit_cnt, dlimit_cnt, wlimit_cnt,");
				sb.append(" mlimit_cnt, ylimit_cnt, mile_nm, mile_rem, upd_user_id, upd_datim )");
				sb.append(" VALUES (?,?,?,?,?,?,?,?,?,? ,?,?,?,?,?,?)");
				pstmt = conn.prepareStatement(sb.toString());

				idx++;pstmt.setString(idx, amForm.getMileCd());
				idx++;pstmt.setLong(idx, amForm.getDomainId());
				idx++;pstmt.setString(idx, amForm.getMileActive());
				idx++;pstmt.setString(idx, amForm.getMileIo());
				idx++;pstmt.setString(idx, amForm.getMileSys());
				idx++;pstmt.setInt(idx, amForm.getMilePnt());
				idx++;pstmt.setString(idx, amForm.getMileSttg());
				idx++;pstmt.setInt(idx, amForm.getTlimitCnt());
				idx++;pstmt.setInt(idx, amForm.getDlimitCnt());
				idx++;pstmt.setInt(idx, amForm.getWlimitCnt());
				idx++;pstmt.setInt(idx, amForm.getMlimitCnt());
				idx++;pstmt.setInt(idx, amForm.getYlimitCnt());
				idx++;pstmt.setString(idx, amForm.getMileNm());
				idx++;pstmt.setString(idx, amForm.getMileRem());
				idx++;pstmt.setString(idx, amForm.getUpdUserId());
				idx++;pstmt.setTimestamp(idx, new Timestamp(System.currentTimeMillis()));
				pstmt.executeUpdate();
				pstmt.close();
			}
			else if ("upd".equals(amForm.getAct())) {
				sb.append("UPDATE mileage_cd SET");
				sb.append(" domain_id=?, mile_active=?, mile_io=?, mile_sys=?, mile_pnt=?, mile_sttg=?,");
				sb.append(" tlimit_cnt=?, dlimit_cnt=?, wlimit_cnt=?, mlimit_cnt=?, ylimit_cnt=?,");
				sb.append(" mile_nm=?, mile_rem=?, upd_user_id=?, upd_datim=?");
				sb.append(" WHERE mile_cd=?");
				pstmt = conn.prepareStatement(sb.toString());

				// The sixteen parameters bind in placeholder order, ending with mile_cd for the
				// WHERE clause.
				idx++;pstmt.setLong(idx, amForm.getDomainId());
				idx++;pstmt.setString(idx, amForm.getMileActive());
				idx++;pstmt.setString(idx, amForm.getMileIo());
				idx++;pstmt.setString(idx, amForm.getMileSys());
				idx++;pstmt.setInt(idx, amForm.getMilePnt());
				idx++;pstmt.setString(idx, amForm.getMileSttg());
				idx++;pstmt.setInt(idx, amForm.getTlimitCnt());
				idx++;pstmt.setInt(idx, amForm.getDlimitCnt());
				idx++;pstmt.setInt(idx, amForm.getWlimitCnt());
				idx++;pstmt.setInt(idx, amForm.getMlimitCnt());
				idx++;pstmt.setInt(idx, amForm.getYlimitCnt());
				idx++;pstmt.setString(idx, amForm.getMileNm());
				idx++;pstmt.setString(idx, amForm.getMileRem());
				idx++;pstmt.setString(idx, amForm.getUpdUserId());
				idx++;pstmt.setTimestamp(idx, new Timestamp(System.currentTimeMillis()));
				idx++;pstmt.setString(idx, amForm.getMileCd());
				pstmt.executeUpdate();
				pstmt.close();
			}
			else if ("del".equals(amForm.getAct())) {
				sb.append("DELETE FROM mileage_cd WHERE mile_cd=?");
				pstmt = conn.prepareStatement(sb.toString());

				idx++;pstmt.setString(idx, amForm.getMileCd());
				pstmt.executeUpdate();
				pstmt.close();
			}
		}catch (BaseException e) {
			throw e;
		}catch (Exception e) {
			logger.error("MileageDAO.setMileCd()", e);
			BaseException be = new BaseException("mm.error.sql.problem");
			throw be;
		}finally {
			close(pstmt);
			close(result);
		}

		logger.info("End::MileageDAO.setMileCd()");
	}

	/*
	 * Table name     : MILEAGE_STTG    
	 * 
	 */
	public void setMileSttg(AdminMileForm amForm, ConnectionContext connCtxt) throws BaseException {

		// Settings per code and principal, keyed by mile_cd and prin_id. prinId is parsed with
		// Long.parseLong for every act, so an empty or non-numeric value ends in the generic
		// error.
		logger.info("BEGIN::MileageDAO.setMileSttg()");
		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet result = null;
		StringBuffer sb = new StringBuffer();
		int idx = 0;

		try {
			conn = connCtxt.getConnection();

			if ("ins".equals(amForm.getAct())) {
				sb.append("INSERT INTO mileage_sttg");
				sb.append(" ( mile_cd, prin_id, mile_pnt, mile_sttg, tlimit_cnt, dlimit_cnt, wlimit_cnt, mlimit_cnt, ylimit_cnt,");
				sb.append(" upd_user_id, upd_datim )");
				sb.append(" VALUES (?,?,?,?,?,?,?,?,?,?,?)");
				pstmt = conn.prepareStatement(sb.toString());

				idx++;pstmt.setString(idx, amForm.getMileCd());
				idx++;pstmt.setLong(idx, Long.parseLong(amForm.getPrinId()));
				idx++;pstmt.setInt(idx, amForm.getMilePnt());
				idx++;pstmt.setString(idx, amForm.getMileSttg());
				idx++;pstmt.setInt(idx, amForm.getTlimitCnt());
				idx++;pstmt.setInt(idx, amForm.getDlimitCnt());
				idx++;pstmt.setInt(idx, amForm.getWlimitCnt());
				idx++;pstmt.setInt(idx, amForm.getMlimitCnt());
				idx++;pstmt.setInt(idx, amForm.getYlimitCnt());
				idx++;pstmt.setString(idx, amForm.getUpdUserId());
				idx++;pstmt.setTimestamp(idx, new Timestamp(System.currentTimeMillis()));
				pstmt.executeUpdate();
				pstmt.close();
			} else if ("upd".equals(amForm.getAct())) {
				sb.append("UPDATE mileage_sttg SET");
				sb.append(" mile_pnt=?, mile_sttg=?, tlimit_cnt=?, dlimit_cnt=?, wlimit_cnt=?,");
				sb.append(" mlimit_cnt=?, ylimit_cnt=?, upd_user_id=?, upd_datim=?");
				sb.append(" WHERE mile_cd=? AND prin_id=?");
				pstmt = conn.prepareStatement(sb.toString());

				idx++;pstmt.setInt(idx, amForm.getMilePnt());
				idx++;pstmt.setString(idx, amForm.getMileSttg());
				idx++;pstmt.setInt(idx, amForm.getTlimitCnt());
				idx++;pstmt.setInt(idx, amForm.getDlimitCnt());
				idx++;pstmt.setInt(idx, amForm.getWlimitCnt());
				idx++;pstmt.setInt(idx, amForm.getMlimitCnt());
				idx++;pstmt.setInt(idx, amForm.getYlimitCnt());
				idx++;pstmt.setString(idx, amForm.getUpdUserId());
				idx++;pstmt.setTimestamp(idx, new Timestamp(System.currentTimeMillis()));
				idx++;pstmt.setString(idx, amForm.getMileCd());
				idx++;pstmt.setLong(idx, Long.parseLong(amForm.getPrinId()));
				pstmt.executeUpdate();
				pstmt.close();
			}
			else if ("del".equals(amForm.getAct())) {
				sb.append("DELETE FROM mileage_sttg WHERE mile_cd=? AND prin_id=?");
				pstmt = conn.prepareStatement(sb.toString());

				idx++;pstmt.setString(idx, amForm.getMileCd());
				idx++;pstmt.setLong(idx, Long.parseLong(amForm.getPrinId()));
				pstmt.executeUpdate();
				pstmt.close();
			}
		}catch (Exception e) {
			logger.error("MileageDAO.setMileSttg()", e);
			BaseException be = new BaseException("mm.error.sql.problem");
			throw be;
		}finally {
			close(pstmt);
			close(result);
		}

		logger.info("End::MileageDAO.setMileSttg()");
	}

	/*
	 * Table name     : MILEAGE   
	 * 
	 * N Table name   : MILEAGE_CD
	 * 
	 */
	public List getMileageList(AdminMileForm amForm, ConnectionContext connCtxt) throws BaseException {
		// Two passes: a filtered COUNT stored as totalSize, then one page of log rows joined to
		// their code names. With no date range, both queries default to today's entries using the
		// database's SYSDATE. A yyyyMMdd fromYmd or toYmd is padded to 000000 or 235959 so that
		// both days are included in full.
		logger.info("BEGIN::MileageDAO.getMileageList()");
		PreparedStatement pstmt = null;
		ResultSet rslt = null;
		ArrayList mileList = new ArrayList();
		MileageVO mileVO = null;
		StringBuffer sb = new StringBuffer();
		List<String> params = new ArrayList<String>();
		int srnum = 0;
		int ernum = 0;

		try {
			sb.append("SELECT COUNT(user_id) FROM mileage");
			if (!ValidateUtil.isEmpty(amForm.getSrchUserId())) {
				sb.append(" WHERE user_id = ?");
				params.add(amForm.getSrchUserId());
			} else {
				// user_id = user_id matches every row with a non-null user_id, which lets every
				// later condition start with AND.
				sb.append(" WHERE user_id = user_id");
			}

			if (!ValidateUtil.isEmpty(amForm.getFromYmd())) {
				sb.append(" AND mile_datim >= ?");
				params.add(amForm.getFromYmd() + "000000");
			} else {
				sb.append(" AND mile_datim >= TO_CHAR(SYSDATE,'YYYYMMDD')||'000000'");
			}
			if (!ValidateUtil.isEmpty(amForm.getToYmd())) {
				sb.append(" AND mile_datim <= ?");
				params.add(amForm.getToYmd() + "235959");
			} else {
				sb.append(" AND mile_datim <= TO_CHAR(SYSDATE,'YYYYMMDD')||'235959'");
			}

			if (!ValidateUtil.isEmpty(amForm.getSrchMileSys())) {
				sb.append(" AND mile_sys = ?");
				params.add(amForm.getSrchMileSys());
			}
			if (!ValidateUtil.isEmpty(amForm.getSrchMileCd())) {
				sb.append(" AND mile_cd = ?");
				params.add(amForm.getSrchMileCd());
			}
			// A domainId of -1 means no domain filter; any other value is appended as a literal
			// number.
			if (amForm.getDomainId() != -1) {
				sb.append(" AND domain_id = " + amForm.getDomainId());
			}

			logger.info(sb.toString());
			pstmt = connCtxt.getConnection().prepareStatement(sb.toString());
			for (int i = 0; i < params.size(); i++) {
				pstmt.setString(i + 1, params.get(i));
			}
			rslt = pstmt.executeQuery();
			if (rslt.next()) {
				amForm.setTotalSize(rslt.getInt(1));
			}
			close(rslt);
			close(pstmt);

			// Page defaults are page 1 and size 5. srnum is (page-1)*size+1 and ernum is
			// srnum+size-1; for example, page 3 with size 5 gives rows 11 to 15.
			if (amForm.getPageNo() == 0)
				amForm.setPageNo(1);
			if (amForm.getPageSize() == 0)
				amForm.setPageSize(5);

			srnum = (amForm.getPageNo() == 1) ? 1 : (amForm.getPageNo() * amForm.getPageSize()) - amForm.getPageSize() + 1;
			ernum = srnum + amForm.getPageSize() - 1;

			String indexStr = "";
			// An unrecognised srchOrder leaves indexStr empty, so the page query has no ORDER BY.
			if ("USERID".equals(amForm.getSrchOrder())) {
				indexStr = " ORDER BY user_id, mile_datim DESC";
			} else if ("MILECD".equals(amForm.getSrchOrder())) {
				indexStr = " ORDER BY mile_cd, mile_datim DESC";
			} else if ("DATIM".equals(amForm.getSrchOrder())) {
				indexStr = " ORDER BY mile_datim DESC, user_id";
			} else if ("MILESYS".equals(amForm.getSrchOrder())) {
				indexStr = " ORDER BY mile_sys, user_id, mile_datim DESC";
			}

			sb.setLength(0);
			// params is rebuilt in the placeholder order of the page query, which differs from the
			// count query (dates come before user here), so each value is added next to its
			// clause.
			params.clear();
			sb.append("SELECT r1.* FROM ");
			sb.append(" ( SELECT rownum rnum, m1.* FROM ");
			sb.append(" ( SELECT t1.user_id, t1.mile_cd, t1.mile_datim, t1.domain_id, t1.mile_io, t1.mile_sys, t1.mile_pnt, t1.mile_sum, t2.mile_nm");
			sb.append("     FROM mileage t1 LEFT OUTER JOIN mileage_cd t2 ON t2.mile_cd=t1.mile_cd ");
			if (!ValidateUtil.isEmpty(amForm.getFromYmd())) {
				sb.append("WHERE mile_datim >= ?");
				params.add(amForm.getFromYmd() + "000000");
			} else {
				sb.append("WHERE mile_datim >= TO_CHAR(SYSDATE,'YYYYMMDD')||'000000'");
			}
			if (!ValidateUtil.isEmpty(amForm.getToYmd())) {
				sb.append(" AND mile_datim <= ?");
				params.add(amForm.getToYmd() + "235959");
			} else {
				sb.append(" AND mile_datim <= TO_CHAR(SYSDATE,'YYYYMMDD')||'235959'");
			}

			if (!ValidateUtil.isEmpty(amForm.getSrchUserId())) {
				sb.append(" AND t1.user_id = ?");
				params.add(amForm.getSrchUserId());
			}
			if (!ValidateUtil.isEmpty(amForm.getSrchMileCd())) {
				sb.append(" AND t1.mile_cd = ?");
				params.add(amForm.getSrchMileCd());
			}
			if (!ValidateUtil.isEmpty(amForm.getSrchMileSys())) {
				sb.append(" AND t1.mile_sys = ?");
				params.add(amForm.getSrchMileSys());
			}
			if (amForm.getDomainId() != -1) {
				sb.append(" AND t1.domain_id = " + amForm.getDomainId());
			}

			sb.append(indexStr);
			// ORDER BY sits in the innermost query so rownum is assigned after sorting; rownum <=
			// ernum trims there, and the outer BETWEEN then drops the rows before srnum.
			sb.append(" ) m1 WHERE rownum <= " + ernum);
			sb.append(" ) r1 WHERE r1.rnum BETWEEN " + srnum + " AND " + ernum);

			logger.info(sb.toString());

			pstmt = connCtxt.getConnection().prepareStatement(sb.toString());
			for (int i = 0; i < params.size(); i++) {
				pstmt.setString(i + 1, params.get(i));
			}
			rslt = pstmt.executeQuery();

			int idx = 0;
			while (rslt.next()) {
				mileVO = new MileageVO();
				idx = 0;
				// rnum is the first column (the rownum alias), followed by the t1 and t2 columns
				// in SELECT order.
				mileVO.setRnum(rslt.getString(++idx));
				mileVO.setUserId(rslt.getString(++idx));
				mileVO.setMileCd(rslt.getString(++idx));
				mileVO.setMileDatim(rslt.getString(++idx));
				mileVO.setDomainId(rslt.getLong(++idx));
				mileVO.setMileIo(rslt.getString(++idx));

				mileVO.setMileSys(rslt.getString(++idx));
				// The display name for mile_sys is resolved through the form's getCDBun() code
				// lookup, using the value just read.
				mileVO.setMileSysNm(amForm.getCDBun().getCodeName("PT", "001", mileVO.getMileSys()));

				mileVO.setMilePnt(rslt.getInt(++idx));
				mileVO.setMileSum(rslt.getLong(++idx));
				mileVO.setMileNm(rslt.getString(++idx));

				mileList.add(mileVO);
			}

		} catch (Exception e) {
			logger.error("MileageDAO.getMileageList()", e);
			throw (new BaseException("mm.error.sql.problem"));
		} finally {
			close(pstmt);
			close(rslt);
		}

		logger.info("END::MileageDAO.getMileageList()");

		return mileList;
	}

	/*
	 * Table name     : MILEAGE_CD
	 * 
	 */
	public List getMileCdList(AdminMileForm amForm, ConnectionContext connCtxt) throws BaseException {
		// Paging is computed before the try with the same formula and defaults as getMileageList.
		// The count query and page query apply the same filters, and when cmd is "ENBOARD.ADMIN"
		// both exclude the listed code prefixes. In LIKE, '_' matches any one character, so 'CF_%'
		// excludes every code of three or more characters that begins with CF.
		logger.info("BEGIN::MileageDAO.getMileCdList()");
		PreparedStatement pstmt = null;
		PreparedStatement cntPstmt = null;
		ResultSet rslt = null;
		ResultSet cntResult = null;
		List mcdList = new ArrayList();
		MileCdVO mcdVO = null;
		StringBuffer sb = new StringBuffer();
		List<String> params = new ArrayList<String>();

		int srnum = 0;
		int ernum = 0;

		if (amForm.getPageNo() == 0)
			amForm.setPageNo(1);
		if (amForm.getPageSize() == 0)
			amForm.setPageSize(5);

		srnum = (amForm.getPageNo() == 1) ? 1 : (amForm.getPageNo() * amForm.getPageSize()) - amForm.getPageSize() + 1;
		ernum = srnum + amForm.getPageSize() - 1;

		try {
			sb.append("SELECT COUNT(mile_cd)");
			sb.append(" FROM mileage_cd");

			if (ValidateUtil.isEmpty(amForm.getSrchMileCd())) {
				// mile_cd=mile_cd gives a base condition so the exclusions and filters that follow
				// can all start with AND.
				sb.append(" WHERE mile_cd=mile_cd");

				//	전자게시판용 mile code 만 조회함.
				if ("ENBOARD.ADMIN".equals(amForm.getCmd())) {
					sb.append(" AND mile_cd NOT LIKE 'ENBOARD.BASE%'");
					sb.append(" AND mile_cd NOT LIKE 'CAFE.BASE%'");
	                sb.append(" AND mile_cd NOT LIKE 'BLOG.BASE%'");
					sb.append(" AND mile_cd NOT LIKE 'CF_%'");
					sb.append(" AND mile_cd NOT LIKE 'BL_%'");
					sb.append(" AND mile_cd NOT LIKE 'EBCF%'");
					sb.append(" AND mile_cd NOT LIKE 'EBBL%'");
					sb.append(" AND mile_cd NOT LIKE 'EBSN%'");
				}
			} else {
				// srchMileCd and srchMileNm are used as LIKE patterns as given, so any wildcards
				// must come from the caller.
				sb.append(" WHERE mile_cd LIKE ?");
				params.add(amForm.getSrchMileCd());

				//	전자게시판용 mile code 만 조회함.
				if ("ENBOARD.ADMIN".equals(amForm.getCmd())) {
					sb.append(" AND mile_cd NOT LIKE 'ENBOARD.BASE%'");
					sb.append(" AND mile_cd NOT LIKE 'CAFE.BASE%'");
	                sb.append(" AND mile_cd NOT LIKE 'BLOG.BASE%'");
					sb.append(" AND mile_cd NOT LIKE 'CF_%'");
					sb.append(" AND mile_cd NOT LIKE 'BL_%'");
					sb.append(" AND mile_cd NOT LIKE 'EBCF%'");
					sb.append(" AND mile_cd NOT LIKE 'EBBL%'");
					sb.append(" AND mile_cd NOT LIKE 'EBSN%'");
				}
			}
			if (!ValidateUtil.isEmpty(amForm.getSrchMileSys())) {
				sb.append(" AND mile_sys=?");
				params.add(amForm.getSrchMileSys());
			}
			if (!ValidateUtil.isEmpty(amForm.getSrchMileNm())) {
				sb.append(" AND mile_nm  LIKE ?");
				params.add(amForm.getSrchMileNm());
			}
			if (amForm.getDomainId() != -1) {
				sb.append(" AND domain_id=" + amForm.getDomainId());
			}

			pstmt = connCtxt.getConnection().prepareStatement(sb.toString());
			for (int i = 0; i < params.size(); i++) {
				pstmt.setString(i + 1, params.get(i));
			}
			rslt  = pstmt.executeQuery();

			if (rslt.next()) {
				amForm.setTotalSize(rslt.getInt(1));
			}
			rslt.close();
			pstmt.close();

			String indexStr = "";
			// srchOrder selects only an optimizer hint; the page query has no ORDER BY, so row
			// order is left to the database.
			if ("MILECD".equals(amForm.getSrchOrder())) {
				indexStr = "/*+ INDEX(mileage_cd mileage_cdp1)*/";
			} else if ("MILENM".equals(amForm.getSrchOrder())) {
				indexStr = "/*+ INDEX(mileage_cd mileage_cdi2)*/";
			} else if ("DATIM".equals(amForm.getSrchOrder())) {
				indexStr = "/*+ INDEX(mileage_cd mileage_cdi3)*/";
			}
			
			sb.setLength(0);
			params.clear();
			sb.append("SELECT r1.* FROM ");
			sb.append(" ( SELECT " + indexStr);
			sb.append(" rownum rnum, mile_cd, domain_id, mile_active, mile_io, mile_sys, mile_sttg, mile_pnt, mile_nm, upd_datim");
			sb.append(" FROM mileage_cd");
			// Here rownum is filtered in the same query block as the search conditions, so the
			// first ernum matching rows are numbered and the outer BETWEEN keeps the page.
			sb.append(" WHERE rownum <= ?");
			
			//	전자게시판용 mile code 만 조회함.
			if ("ENBOARD.ADMIN".equals(amForm.getCmd())) {
				sb.append(" AND mile_cd NOT LIKE 'ENBOARD.BASE%'");
				sb.append(" AND mile_cd NOT LIKE 'CAFE.BASE%'");
                sb.append(" AND mile_cd NOT LIKE 'BLOG.BASE%'");
				sb.append(" AND mile_cd NOT LIKE 'CF_%'");
				sb.append(" AND mile_cd NOT LIKE 'BL_%'");
				sb.append(" AND mile_cd NOT LIKE 'EBCF%'");
				sb.append(" AND mile_cd NOT LIKE 'EBBL%'");
				sb.append(" AND mile_cd NOT LIKE 'EBSN%'");
			}

			if (!ValidateUtil.isEmpty(amForm.getSrchMileCd())) {
				sb.append(" AND mile_cd LIKE ?");
				params.add(amForm.getSrchMileCd());
			}
			if (!ValidateUtil.isEmpty(amForm.getSrchMileSys())) {
				sb.append(" AND mile_sys=?");
				params.add(amForm.getSrchMileSys());
			}
			if (!ValidateUtil.isEmpty(amForm.getSrchMileNm())) {
				sb.append(" AND mile_nm LIKE ?");
				params.add(amForm.getSrchMileNm());
			}
			if (amForm.getDomainId() != -1) {
				sb.append(" AND domain_id=" + amForm.getDomainId());
			}
			sb.append(" ) r1");
			sb.append(" WHERE r1.rnum BETWEEN ? AND ?");

			pstmt = connCtxt.getConnection().prepareStatement(sb.toString());
			int idx = 0;
			// Binding order follows the placeholders: ernum for rownum, then the filter values in
			// the order they were added, then srnum and ernum for BETWEEN.
			pstmt.setInt(++idx, ernum);			
			for (String param : params) {
				pstmt.setString(++idx, param);
			}
			pstmt.setInt(++idx, srnum);			
			pstmt.setInt(++idx, ernum);	
			rslt = pstmt.executeQuery();

			while (rslt.next()) {
				mcdVO = new MileCdVO();
				idx = 0;
				mcdVO.setRnum(rslt.getString(++idx));
				mcdVO.setMileCd(rslt.getString(++idx));
				mcdVO.setDomainId(rslt.getLong(++idx));
				mcdVO.setMileActive(rslt.getString(++idx));
				mcdVO.setMileActiveNm(amForm.getCDBun().getCodeName("PT", "010", rslt.getString(idx)));
				mcdVO.setMileIo(rslt.getString(++idx));
				mcdVO.setMileSys(rslt.getString(++idx));
				mcdVO.setMileSysNm(amForm.getCDBun().getCodeName("PT", "001", rslt.getString(idx)));
				mcdVO.setMileSttg(rslt.getString(++idx));
				mcdVO.setMilePnt(rslt.getInt(++idx));
				mcdVO.setMileNm(rslt.getString(++idx));
				mcdVO.setUpdDatim(rslt.getTimestamp(++idx));

				mcdList.add(mcdVO);
			}
		}
		catch (Exception e) {
			logger.error("MileageDAO.getMileCdList()", e);
			BaseException be = new BaseException("mm.error.sql.problem");
			throw be;
		}
		finally {
			close(pstmt);
			close(rslt);
			close(cntPstmt);
			close(cntResult);
		}

		logger.info("END::MileageDAO.getMileCdList()");

		return mcdList;
	}

	/*
	 * Table name     : MILEAGE_STTG   
	 * 
	 */
	public List getMileSttgList(AdminMileForm amForm, ConnectionContext connCtxt) throws BaseException {
		// Pages the principal settings of one code (amForm.getMileCd()), with the count stored in
		// totalSize first. Page defaults and arithmetic match the other list methods.
		logger.info("BEGIN::MileageDAO.getMileSttgList()");
		PreparedStatement pstmt = null;
		ResultSet result = null;
		ArrayList msttgList = new ArrayList();
		MileSttgVO msttgVO = null;
		StringBuffer sb = new StringBuffer();
		int srnum = 0;
		int ernum = 0;

		try {
			sb.append("SELECT COUNT(mile_cd)");
			sb.append(" FROM mileage_sttg WHERE mile_cd=?");

			pstmt = connCtxt.getConnection().prepareStatement(sb.toString());
			pstmt.setString(1, amForm.getMileCd());
			result = pstmt.executeQuery();
			if (result.next()) {
				amForm.setTotalSize(result.getInt(1));
			}
			close(result);
			close(pstmt);

			if (amForm.getPageNo() == 0)
				amForm.setPageNo(1);
			if (amForm.getPageSize() == 0)
				amForm.setPageSize(5);

			srnum = (amForm.getPageNo() == 1) ? 1 : (amForm.getPageNo() * amForm.getPageSize()) - amForm.getPageSize() + 1;
			ernum = srnum + amForm.getPageSize() - 1;

			sb.setLength(0);
			String indexStr = "/*+ INDEX(mileage_sttg mileage_sttgp1)*/";
			sb.append("SELECT r1.* FROM ");
			sb.append(" ( SELECT rownum rnum, m1.* FROM ");
			sb.append(" ( SELECT " + indexStr);
			sb.append(" mile_cd, principal_type, prin_id, short_path, mile_pnt, mile_sttg, upd_datim");
			sb.append("     FROM mileage_sttg t1 LEFT OUTER JOIN security_principal t2 ON t2.principal_id = t1.prin_id");
			// Sorting inside m1 happens before rownum is assigned, so pages follow prin_id order
			// consistently.
			sb.append("    WHERE t1.mile_cd=? ORDER BY mile_cd, prin_id");
			sb.append(" ) m1 WHERE rownum <= ?");
			sb.append(" ) r1");
			sb.append(" WHERE r1.rnum BETWEEN ? AND ?");

			pstmt = connCtxt.getConnection().prepareStatement(sb.toString());
			int idx = 0;
			pstmt.setString(++idx, amForm.getMileCd());
			pstmt.setInt(++idx, ernum);			
			pstmt.setInt(++idx, srnum);			
			pstmt.setInt(++idx, ernum);	
			result = pstmt.executeQuery();

			while (result.next()) {
				msttgVO = new MileSttgVO();

				// Columns are read by name, so the SELECT list order can change without affecting
				// this mapping.
				msttgVO.setRnum(result.getString("rnum"));
				msttgVO.setMileCd(result.getString("mile_cd"));
				msttgVO.setPrinType(result.getString("principal_type"));
				msttgVO.setPrinId(result.getLong("prin_id"));
				msttgVO.setPrinIdNm(result.getString("short_path"));
				msttgVO.setMilePnt(result.getInt("mile_pnt"));
				msttgVO.setMileSttg(result.getString("mile_sttg"));
				msttgVO.setUpdDatim(result.getTimestamp("upd_datim"));
				msttgList.add(msttgVO);
			}

		} catch (Exception e) {
			logger.error("MileageDAO.getMileSttgList()", e);
			BaseException be = new BaseException("mm.error.sql.problem");
			throw be;
		} finally {
			close(result);
			close(pstmt);
		}

		logger.info("END::MileageDAO.getMileSttgList()");
		return msttgList;
	}
}
