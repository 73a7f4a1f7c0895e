/*
 * Serves the admin mileage screens from MySQL: mileage codes, the per-principal settings of one
 * code, and a user's mileage history. Each method first runs a COUNT query and stores the result
 * as the form's total size, then runs a paged query with LIMIT/OFFSET and maps each row to a value
 * object. The form is both input and output: paging defaults are written back into it, and so is
 * the total. Search conditions are appended only when their form value is non-empty, and their
 * values are bound in the order they were appended.
 */
package com.nortedor.enboard.dao.spi;

import com.nortedor.enboard.dao.AbstractMileageDAO;
import com.nortedor.enboard.exception.BaseException;
import com.nortedor.enboard.form.AdminMileForm;
import com.nortedor.enboard.util.ValidateUtil;
import com.nortedor.enboard.vo.MileCdVO;
import com.nortedor.enboard.vo.MileSttgVO;
import com.nortedor.enboard.vo.MileageVO;
import com.nortedor.enview.components.dao.ConnectionContext;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class MileageMysql extends AbstractMileageDAO {

	private Log logger = LogFactory.getLog(this.getClass());

	/*
	 * 마일리지 코드 리스트 조회
	 */
	@Override
	public List getMileCdList(AdminMileForm amForm, ConnectionContext connCtxt)
			throws BaseException {
		logger.info("BEGIN::MileageDAO.getMileCdList()");
		PreparedStatement pstmt = null;
		PreparedStatement cntPstmt = null;
		ResultSet rslt = null;
		ResultSet cntResult = null;

		List mcdList = new ArrayList();
		MileCdVO mcdVO = null;

		StringBuffer sb = new StringBuffer();
		// bind values for the search conditions, in query order
		List<String> params = new ArrayList<String>();

		// A page number or size of 0 is treated as unset and replaced with page 1 of 5 rows; the
		// changed values stay on the form for the caller.
		if(amForm.getPageNo() == 0) amForm.setPageNo(1);
		if(amForm.getPageSize() == 0) amForm.setPageSize(5);
		int limit = amForm.getPageSize();
		// Worked example: page 3 with size 5 gives offset (3-1)*5 = 10, so rows 11 to 15 are
		// returned.
		int offset = (amForm.getPageNo()-1) * amForm.getPageSize();

		try {
			//	Count Query
			sb.append("SELECT COUNT(mile_cd)");
			sb.append(" FROM mileage_cd");
			// With no code filter, mile_cd=mile_cd stands in as the WHERE clause so that every
			// later condition can start with AND.
			if (ValidateUtil.isEmpty(amForm.getSrchMileCd())) {
				sb.append(" WHERE mile_cd=mile_cd");
				// The admin command hides codes with these prefixes; in LIKE, '_' matches any one
				// character, so 'CF_%' drops every code that starts with CF and has at least one
				// more character.
				if("ENBOARD.ADMIN".equals(amForm.getCmd())) {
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
				sb.append(" WHERE mile_cd LIKE ?");
				params.add(amForm.getSrchMileCd());
				if("ENBOARD.ADMIN".equals(amForm.getCmd())) {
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
			// A domain id of -1 means no domain filter; the id is written into the SQL text, so it
			// takes no bind position.
			if(amForm.getDomainId() != -1L) {
				sb.append(" AND domain_id="+amForm.getDomainId());
			}
			pstmt = connCtxt.getConnection().prepareStatement(sb.toString());
			int idx = 0;
			// Parameters are 1-based and follow the order in which the placeholders were appended
			// above.
			for (String param : params) {
				pstmt.setString(++idx, param);
			}
			rslt = pstmt.executeQuery();
			// If the count returns no row, the form keeps whatever total size it already had.
			if(rslt.next()) {
				amForm.setTotalSize(rslt.getInt(1));
			}
			rslt.close();
			pstmt.close();

			String orderStr = "";
			// Any other sort key, including null, adds no ORDER BY, so page contents follow
			// whatever order the database returns.
			if("MILECD".equals(amForm.getSrchOrder())) {
				orderStr = " ORDER BY mile_cd";
			} else if ("MILENM".equals(amForm.getSrchOrder())) {
				orderStr = " ORDER BY mile_nm";
			} else if ("DATIM".equals(amForm.getSrchOrder())) {
				orderStr = " ORDER BY upd_datim";
			}

			//-- List Query
			sb.setLength(0);
			// The list query appends its conditions in a different order from the count query, so
			// the bind values are collected again from scratch.
			params.clear();
			sb.append(" SELECT  mile_cd, domain_id, mile_active, mile_io, mile_sys, mile_sttg, mile_pnt, mile_nm, upd_datim");
			sb.append(" FROM mileage_cd");
			// 1=1 is always true and lets every optional filter begin with AND.
			sb.append(" WHERE 1=1");
			if("ENBOARD.ADMIN".equals(amForm.getCmd())) {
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
			if(amForm.getDomainId() != -1L) {
				sb.append(" AND domain_id="+amForm.getDomainId());
			}
			sb.append(orderStr);
			sb.append(" LIMIT ? OFFSET ?");
			pstmt = connCtxt.getConnection().prepareStatement(sb.toString());
			idx = 0;
			for (String param : params) {
				pstmt.setString(++idx, param);
			}
			// LIMIT and OFFSET take the two positions after the search values; for example, with
			// two search values, limit is bound at 3 and offset at 4.
			pstmt.setInt(++idx, limit);
			pstmt.setInt(++idx, offset);
			rslt = pstmt.executeQuery();
			// Row numbers continue across pages, so the page at offset 10 numbers its rows 11, 12
			// and so on.
			int rnum = offset;
			while(rslt.next()) {
				mcdVO = new MileCdVO();
				// Columns are read by position and must match the SELECT list order.
				idx = 0;
				mcdVO.setRnum(String.valueOf(++rnum));
				mcdVO.setMileCd(rslt.getString(++idx));
				mcdVO.setDomainId(rslt.getLong(++idx));
				mcdVO.setMileActive(rslt.getString(++idx));
				// idx still points at mile_active here, so the same column is read again to look
				// up its display name.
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
		} catch (Exception e) {
			// Any failure is logged with its cause, but only the message key is passed upward in
			// the BaseException.
			logger.error("MileageDAO.getMileCdList()", e);
			BaseException be = new BaseException("mm.error.sql.problem");
			throw be;
		} finally {
			// Closing in finally releases the statement and result even when an exception was
			// thrown.
			close(pstmt);
			close(rslt);
			close(cntPstmt);
			close(cntResult);
		}
		logger.info("END::MileageDAO.getMileCdList()");
		return mcdList;
	}

	@Override
	public List getMileSttgList(AdminMileForm amForm, ConnectionContext connCtxt) throws BaseException {
		logger.info("BEGIN::MileageDAO.getMileSttgList()");
		PreparedStatement pstmt = null;
		ResultSet result = null;
		ArrayList msttgList = new ArrayList();
		MileSttgVO msttgVO = null;
		StringBuffer sb = new StringBuffer();

		try {
			// The count covers all settings rows of the single code held in the form's mileCd.
			sb.append("SELECT COUNT(mile_cd)");
			sb.append(" FROM mileage_sttg WHERE mile_cd=?");
			pstmt = connCtxt.getConnection().prepareStatement(sb.toString());
			pstmt.setString(1, amForm.getMileCd());
			result = pstmt.executeQuery();
			if(result.next()) {
				amForm.setTotalSize(result.getInt(1));
			}
			close(result);
			close(pstmt);
			// Here the paging defaults are applied after the count, which does not depend on them.
			if(amForm.getPageNo() == 0) amForm.setPageNo(1);
			if(amForm.getPageSize() == 0) amForm.setPageSize(5);
			int limit = amForm.getPageSize();
			int offset = (amForm.getPageNo()-1) * amForm.getPageSize();

			sb.setLength(0);
			sb.append("SELECT mile_cd, principal_type, prin_id, short_path, mile_pnt, mile_sttg, upd_datim");
			sb.append(
				"     FROM mileage_sttg t1 LEFT OUTER JOIN ");
			sb.append("security_principal t2 ON t2.principal_id = t1.prin_id");
			sb.append("    WHERE t1.mile_cd=? ORDER BY mile_cd, prin_id");
			sb.append(" LIMIT ? OFFSET ?");
			pstmt = connCtxt.getConnection().prepareStatement(sb.toString());
			int idx = 0;
			pstmt.setString(++idx, amForm.getMileCd());
			pstmt.setInt(++idx, limit);
			pstmt.setInt(++idx, offset);
			result = pstmt.executeQuery();
			// Row numbers start just after the page offset, as in the code list.
			int rnum = offset;
			while( result.next() ) {
				msttgVO = new MileSttgVO();
				msttgVO.setRnum(String.valueOf(++rnum));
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

	@Override
	public List getMileageList(AdminMileForm amForm, ConnectionContext connCtxt) throws BaseException {
		logger.info("BEGIN::MileageDAO.getMileageList()");
		PreparedStatement pstmt = null;
		ResultSet rslt = null;
		ArrayList  mileList = new ArrayList();
		MileageVO mileVO = null;
		StringBuffer sb = new StringBuffer();
		// bind values for the search conditions, in query order
		List<String> params = new ArrayList<String>();

		try {
			//-- Count Query
			sb.append("SELECT COUNT(user_id) FROM mileage");
			// With no user filter, user_id = user_id fills the WHERE clause so the date conditions
			// can start with AND.
			if (!ValidateUtil.isEmpty(amForm.getSrchUserId())) {
				sb.append(" WHERE user_id = ?");
				params.add(amForm.getSrchUserId());
			} else {
				sb.append(" WHERE user_id = user_id");
			}
			// A from-date gets "000000" appended to mark the start of that day, in the same form
			// as the CONCAT default below.
			if (!ValidateUtil.isEmpty(amForm.getFromYmd())) {
				sb.append(" AND mile_datim >= ?");
				params.add(amForm.getFromYmd() + "000000");
			} else {
				// CONCAT builds today's start-of-day string regardless of the server SQL mode.
				sb.append(" AND mile_datim >= CONCAT(DATE_FORMAT(NOW(),'%Y%m%d'),'000000')");
			}
			// A to-date gets "235959" appended so the whole last day is included.
			if (!ValidateUtil.isEmpty(amForm.getToYmd())) {
				sb.append(" AND mile_datim <= ?");
				params.add(amForm.getToYmd() + "235959");
			} else {
				sb.append(" AND mile_datim <= CONCAT(DATE_FORMAT(NOW(),'%Y%m%d'),'235959')");
			}
			if (!ValidateUtil.isEmpty(amForm.getSrchMileSys())) {
				sb.append(" AND mile_sys = ?");
				params.add(amForm.getSrchMileSys());
			}
			if (!ValidateUtil.isEmpty(amForm.getSrchMileCd())) {
				sb.append(" AND mile_cd = ?");
				params.add(amForm.getSrchMileCd());
			}
			// The domain id goes into the SQL text and takes no bind position; -1 turns the filter
			// off.
			if(amForm.getDomainId() != -1L) {
				sb.append(" AND domain_id = "+amForm.getDomainId());
			}
			logger.info(sb.toString());
			pstmt = connCtxt.getConnection().prepareStatement(sb.toString());
			int idx = 0;
			for (String param : params) {
				pstmt.setString(++idx, param);
			}
			rslt = pstmt.executeQuery();
			if(rslt.next()) {
				amForm.setTotalSize(rslt.getInt(1));
			}
			close(rslt);
			close(pstmt);

			if(amForm.getPageNo() == 0) amForm.setPageNo(1);
			if(amForm.getPageSize() == 0) amForm.setPageSize(5);
			int limit = amForm.getPageSize();
			int offset = (amForm.getPageNo()-1) * amForm.getPageSize();

			// The sort key picks one of four orderings; any other value leaves the list unordered.
			String indexStr = "";
			if("USERID".equals(amForm.getSrchOrder())) {
				indexStr = " ORDER BY user_id, mile_datim DESC";
			} else if ("MILECD".equals(amForm.getSrchOrder())) {
				indexStr = " ORDER BY mile_cd, mile_datim DESC";
			} else if ("DATIM".equals(amForm.getSrchOrder())) {
				indexStr = " ORDER BY mile_datim DESC, user_id";
			} else if ("MILESYS".equals(amForm.getSrchOrder())) {
				indexStr = " ORDER BY mile_sys, user_id, mile_datim DESC";
			}

			//-- List Query
			sb.setLength(0);
			params.clear();
			sb.append(" \tSELECT t1.user_id, t1.mile_cd, t1.mile_datim, t1.domain_id, t1.mile_io, t1.mile_sys, t1.mile_pnt, t1.mile_sum, t2.mile_nm");
			// The left outer join supplies the code name from mileage_cd, which is null when the
			// code has no entry there.
			sb.append("     FROM mileage t1 LEFT OUTER JOIN mileage_cd t2 ON t2.mile_cd=t1.mile_cd ");
			// Both date conditions are always present, so the list defaults to today when neither
			// date is given, matching the count.
			if (!ValidateUtil.isEmpty(amForm.getFromYmd())) {
				sb.append("WHERE mile_datim >= ?");
				params.add(amForm.getFromYmd() + "000000");
			} else {
				sb.append("WHERE mile_datim >= CONCAT(DATE_FORMAT(NOW(),'%Y%m%d'),'000000')");
			}
			if (!ValidateUtil.isEmpty(amForm.getToYmd())) {
				sb.append(" AND mile_datim <= ?");
				params.add(amForm.getToYmd() + "235959");
			} else {
				sb.append(" AND mile_datim <= CONCAT(DATE_FORMAT(NOW(),'%Y%m%d'),'235959')");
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
			if(amForm.getDomainId() != -1L) {
				sb.append(" AND t1.domain_id = "+amForm.getDomainId());
			}
			sb.append(indexStr);
			sb.append(" LIMIT ? OFFSET ?");

			logger.info(sb.toString());

			pstmt = connCtxt.getConnection().prepareStatement(sb.toString());
			idx = 0;
			for (String param : params) {
				pstmt.setString(++idx, param);
			}
			// The limit and offset follow the search values, so their positions depend on how many
			// filters were applied.
			pstmt.setInt(++idx, limit);
			pstmt.setInt(++idx, offset);
			rslt = pstmt.executeQuery();
			int rnum = offset;
			while( rslt.next() ) {
				mileVO = new MileageVO();
				idx = 0;
				// Row numbers count upward from the page offset; the offset has already been
				// bound, so changing it here does not affect the query.
				mileVO.setRnum(String.valueOf(++offset));
				mileVO.setUserId(rslt.getString(++idx));
				mileVO.setMileCd(rslt.getString(++idx));
				mileVO.setMileDatim(rslt.getString(++idx));
				mileVO.setDomainId(rslt.getLong(++idx));
				mileVO.setMileIo(rslt.getString(++idx));
				mileVO.setMileSys(rslt.getString(++idx));
				// The system name is looked up from the mile_sys value just stored on the object.
				mileVO.setMileSysNm(amForm.getCDBun().getCodeName("PT", "001", mileVO.getMileSys()));
				mileVO.setMilePnt(rslt.getInt(++idx));
				mileVO.setMileSum(rslt.getLong(++idx));
				mileVO.setMileNm(rslt.getString(++idx));
				mileList.add(mileVO);
			}
		} catch (Exception e) {
			logger.error("MileageDAO.getMileageList()", e);
			throw new BaseException("mm.error.sql.problem");
		} finally {
			close(pstmt);
			close(rslt);
		}
		logger.info("END::MileageDAO.getMileageList()");
		return mileList;
	}
}
