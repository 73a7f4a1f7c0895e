/*
 * Reads paged admin listings of mileage records, mileage codes and per-principal mileage settings
 * through a connection taken from the supplied ConnectionContext. Each of the three methods runs
 * two queries in order. The first is a COUNT with the search filters, whose result is stored in
 * the form's totalSize. The second is a page query with the same filters, bounded by row numbers
 * derived from the form's pageNo and pageSize. Search values go into a params list in the order
 * their placeholders are appended, and any failure is logged and rethrown as a BaseException with
 * the key mm.error.sql.problem.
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

/**
 * Supplies the three listing methods overridden from AbstractMileageDAO using ROWNUM and
 * ORDERBY_NUM() paging; it keeps no state between calls other than the logger.
 */
public class MileageCubrid extends AbstractMileageDAO {
    
	private Log logger = LogFactory.getLog(getClass());

    
    /**
     * Sets the form's totalSize to the number of matching mileage rows and returns MileageVO rows
     * for the requested page, each joined with its name from mileage_cd. Without fromYmd or toYmd
     * the range defaults to today, from the current YYYYMMDD plus 000000 up to the same day plus
     * 235959.
     */
    @Override
	public List getMileageList(AdminMileForm amForm, ConnectionContext connCtxt) throws BaseException {
    	logger.info("BEGIN::MileageDAO.getMileageList()");
    	
    	PreparedStatement pstmt = null;
		ResultSet rslt = null;
    	
    	ArrayList mileList = new ArrayList();    	    	
    	MileageVO mileVO = null;
    	StringBuffer sb = new StringBuffer();
    	List params = new ArrayList();
    	
		try {
			sb.append("SELECT COUNT(user_id) FROM mileage");
	    	
	    	if (!ValidateUtil.isEmpty(amForm.getSrchUserId())){	    		 
				sb.append(" WHERE user_id = ?");
				params.add(amForm.getSrchUserId());
			} else {			
				// The always-true condition provides a WHERE clause for the following AND
				// conditions when no user filter is set.
				sb.append(" WHERE user_id = user_id");
			}
	    		    	
	    	if (!ValidateUtil.isEmpty(amForm.getFromYmd())){
	    		sb.append(" AND mile_datim >= ?");
	    		// Appending 000000 builds the same shape as the default bound below, so a given
	    		// value d is compared as d000000 against mile_datim.
	    		params.add(amForm.getFromYmd() + "000000");
			} else {
				sb.append(" AND mile_datim >= TO_CHAR(SYS_DATETIME,'YYYYMMDD')||'000000'");
			}
			if (!ValidateUtil.isEmpty(amForm.getToYmd())){
				sb.append(" AND mile_datim <= ?");
				params.add(amForm.getToYmd() + "235959");
			} else {
				sb.append(" AND mile_datim <= TO_CHAR(SYS_DATETIME,'YYYYMMDD')||'235959'");
			}
			
			if (!ValidateUtil.isEmpty(amForm.getSrchMileSys())){
				sb.append(" AND mile_sys = ?");
				params.add(amForm.getSrchMileSys());
			}			
			if (!ValidateUtil.isEmpty(amForm.getSrchMileCd())){
				sb.append(" AND mile_cd = ?");
				params.add(amForm.getSrchMileCd());
			}
			//도메인 아이디 조건
			if (amForm.getDomainId() != -1) {
		    	// A domainId of -1 means no domain filter; the id is written into the SQL as a
		    	// number rather than bound, so it takes no slot in params.
		    	sb.append(" AND domain_id = " + amForm.getDomainId());
			}
			logger.info(sb.toString());
	    	
    		pstmt = connCtxt.getConnection().prepareStatement(sb.toString());
    		//검색 조건 값 바인딩
    		for (int i = 0; i < params.size(); i++) pstmt.setObject(i + 1, params.get(i));
    		rslt = pstmt.executeQuery();
    		
    		// The form carries the total back to the caller for paging, so it is both input and
    		// output of this method.
    		if (rslt.next()) amForm.setTotalSize(rslt.getInt(1));
    		// Both are closed here because the same variables are reused for the page query.
    		rslt.close();
    		pstmt.close();
    	            
            // A zero page number or size is replaced by 1 or 5 and written back to the form, so
            // the caller sees the values actually used.
            int srnum = 0;
    		int ernum = 0;
    		//시작번호,끝번호		
    		if(amForm.getPageNo() == 0) amForm.setPageNo(1);
    		if(amForm.getPageSize() == 0) amForm.setPageSize(5);
    		
    		// Rows are numbered from 1: page 3 with size 5 gives srnum 3*5-5+1 = 11 and ernum 15,
    		// while page 1 gives rows 1 to 5.
    		srnum = (amForm.getPageNo()==1)?1:(amForm.getPageNo()*amForm.getPageSize())-amForm.getPageSize()+1;
    		ernum = srnum+amForm.getPageSize()-1;
    		
    		String indexStr = "";
    		// Only these four srchOrder values choose a sort; any other value, including null,
    		// leaves indexStr empty and the query has no ORDER BY.
    		if ("USERID".equals(amForm.getSrchOrder())) 		indexStr = " ORDER BY t1.user_id, t1.mile_datim DESC";
    		else if ("MILECD".equals(amForm.getSrchOrder()))	indexStr = " ORDER BY t1.mile_cd, t1.mile_datim DESC";
    		else if ("DATIM".equals(amForm.getSrchOrder()))		indexStr = " ORDER BY t1.mile_datim DESC, t1.user_id";
    		else if ("MILESYS".equals(amForm.getSrchOrder()))	indexStr = " ORDER BY t1.mile_sys, t1.user_id, t1.mile_datim DESC";
    		
    		// The page query lists its conditions in a different order from the count query, so
    		// params is cleared and refilled in that new order.
    		sb.setLength(0);
    		params.clear();
    		// ROWNUM is assigned before sorting, so with an ORDER BY the row number comes from
    		// ORDERBY_NUM(), which counts rows after sorting; the page bound below uses the
    		// matching form.
    		if (ValidateUtil.isEmpty(indexStr))	sb.append("SELECT ROWNUM AS rnum,");
    		else sb.append("SELECT ORDERBY_NUM() AS rnum,");

    		sb.append(" t1.user_id, t1.mile_cd, t1.mile_datim, t1.domain_id, t1.mile_io, t1.mile_sys, t1.mile_pnt, t1.mile_sum, t2.mile_nm");
    		sb.append(" FROM mileage t1 LEFT OUTER JOIN mileage_cd t2 ON t2.mile_cd=t1.mile_cd");
    		
    		if (!ValidateUtil.isEmpty(amForm.getFromYmd())){
    			sb.append(" WHERE mile_datim >= ?");
    			params.add(amForm.getFromYmd() + "000000");
    		} else {
    			sb.append(" WHERE mile_datim >= TO_CHAR(SYS_DATETIME,'YYYYMMDD')||'000000'");
    		}
    			
    		if (!ValidateUtil.isEmpty(amForm.getToYmd())){
    			sb.append(" AND mile_datim <= ?");
    			params.add(amForm.getToYmd() + "235959");
    		} else {
    			sb.append(" AND mile_datim <= TO_CHAR(SYS_DATETIME,'YYYYMMDD')||'235959'");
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
    		
    		if (amForm.getDomainId() != -1)
		    	sb.append(" AND t1.domain_id = " + amForm.getDomainId());
    		
    		
    		// Page bounds are written in as literal ints, not placeholders, so they do not shift
    		// the params positions.
    		if (ValidateUtil.isEmpty(indexStr))	sb.append(" AND ROWNUM BETWEEN " + srnum + " AND " + ernum);
    		else sb.append(" " + indexStr + " FOR ORDERBY_NUM() BETWEEN " + srnum + " AND " + ernum);
    		
    		logger.info(sb.toString());
    		
    		pstmt = connCtxt.getConnection().prepareStatement(sb.toString());
    		for (int i = 0; i < params.size(); i++) pstmt.setObject(i + 1, params.get(i));
    		rslt = pstmt.executeQuery();
    		
    		int idx = 0;
            while (rslt.next()) {    
            	mileVO = new MileageVO();
            	
            	// Columns are read by position in SELECT-list order, so adding or moving a
            	// selected column needs the same change here.
            	idx = 0;
            	mileVO.setRnum(rslt.getString(++idx));
            	mileVO.setUserId(rslt.getString(++idx));
            	mileVO.setMileCd(rslt.getString(++idx));
            	mileVO.setMileDatim(rslt.getString(++idx));
            	mileVO.setDomainId(rslt.getLong(++idx));
            	mileVO.setMileIo(rslt.getString(++idx));
            	
            	mileVO.setMileSys(rslt.getString(++idx));
            	// The system name is looked up in group PT/001 of the form's CDBun code table,
            	// using the mile_sys value just read.
            	mileVO.setMileSysNm(amForm.getCDBun().getCodeName("PT", "001", mileVO.getMileSys()));
            	
            	mileVO.setMilePnt(rslt.getInt(++idx));
            	mileVO.setMileSum(rslt.getLong(++idx));
            	mileVO.setMileNm(rslt.getString(++idx));
            	
            	mileList.add(mileVO);
            }
            
        } catch (Exception e) {
			// Every exception, SQL or not, is logged with its stack trace and replaced by a
			// BaseException that carries only the message key.
			logger.error("MileageDAO.getMileageList()", e);
			BaseException be = new BaseException("mm.error.sql.problem");
			throw be;
		} finally {
	    	close(pstmt);
	    	close(rslt);
	    }
        
        logger.info("END::MileageDAO.getMileageList()");
		return mileList;
    }

    
    /**
     * Counts and lists mileage codes from mileage_cd for one page, with optional filters on code,
     * system, name and domain. The paging bounds are computed before either query runs. When cmd
     * is ENBOARD.ADMIN, both queries leave out codes matching the NOT LIKE patterns.
     */
    @Override
    public List getMileCdList(AdminMileForm amForm, ConnectionContext connCtxt) throws BaseException {
    	logger.info("BEGIN::MileageDAO.getMileCdList()");
    	
    	PreparedStatement pstmt = null;
    	PreparedStatement cntPstmt = null;
		ResultSet rslt = null;
		ResultSet cntResult = null;
    	
		List mcdList = new ArrayList();    	    	
    	MileCdVO mcdVO = null;
    	StringBuffer sb = new StringBuffer();
    	List params = new ArrayList();
    	
    	int srnum = 0;
    	int ernum = 0;
    	//시작번호,끝번호		
    	if(amForm.getPageNo() == 0) amForm.setPageNo(1);
    	if(amForm.getPageSize() == 0) amForm.setPageSize(5);
    	
    	srnum = (amForm.getPageNo()==1)?1:(amForm.getPageNo()*amForm.getPageSize())-amForm.getPageSize()+1;
    	ernum = srnum+amForm.getPageSize()-1;
		
    	try {
    		sb.append("SELECT COUNT(mile_cd)");
    		sb.append(" FROM mileage_cd");    		    		
    		if (ValidateUtil.isEmpty(amForm.getSrchMileCd())){
    			// Both branches append the same exclusion list for ENBOARD.ADMIN, so the count
    			// matches what the page query can return.
    			sb.append(" WHERE mile_cd=mile_cd");
    			if ("ENBOARD.ADMIN".equals(amForm.getCmd()))  {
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
    			// The search code is bound as given under LIKE, so any % wildcard has to be part
    			// of srchMileCd; without one it matches the code exactly.
    			sb.append(" WHERE mile_cd LIKE ?");
    			params.add(amForm.getSrchMileCd());
    			if ("ENBOARD.ADMIN".equals(amForm.getCmd())){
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

			//도메인 아이디 조건
    		if (amForm.getDomainId() != -1)
    			sb.append(" AND domain_id=" + amForm.getDomainId());
    		
    		pstmt = connCtxt.getConnection().prepareStatement(sb.toString());
    		//검색 조건 값 바인딩
    		for (int i = 0; i < params.size(); i++) pstmt.setObject(i + 1, params.get(i));
            rslt = pstmt.executeQuery();
            
            if (rslt.next()) amForm.setTotalSize(rslt.getInt(1));

            rslt.close();
        
            pstmt.close();

            String indexStr = "";
    		// The sort choices here are MILECD, MILENM and DATIM; any other value uses ROWNUM
    		// paging with no ORDER BY.
    		if ("MILECD".equals(amForm.getSrchOrder())) 		indexStr = "ORDER BY mile_cd";
    		else if ("MILENM".equals(amForm.getSrchOrder()))	indexStr = "ORDER BY mile_nm, mile_cd";
    		else if ("DATIM".equals(amForm.getSrchOrder()))		indexStr = "ORDER BY upd_datim";

            sb.setLength(0);
            params.clear();
            if (ValidateUtil.isEmpty(indexStr))sb.append("SELECT ROWNUM AS rnum,");
            else sb.append("SELECT ORDERBY_NUM() AS rnum,");
            
            sb.append(" mile_cd, domain_id, mile_active, mile_io, mile_sys, mile_sttg, mile_pnt, mile_nm, upd_datim");
    		sb.append(" FROM mileage_cd");
    		// The always-true condition lets every later filter start with AND.
    		sb.append(" WHERE mile_cd=mile_cd");
    		
    		if ("ENBOARD.ADMIN".equals(amForm.getCmd())){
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
    		
    		if (amForm.getDomainId() != -1)
    			sb.append(" AND domain_id=" + amForm.getDomainId());
    		
    		// Unlike getMileageList, the page bounds here are placeholders, bound after the filter
    		// values.
    		if (ValidateUtil.isEmpty(indexStr)) sb.append(" AND ROWNUM BETWEEN ? AND ?");
    		else sb.append(" " + indexStr + " FOR ORDERBY_NUM() BETWEEN ? AND ?");

    		pstmt = connCtxt.getConnection().prepareStatement(sb.toString());    	 
            int idx = 0;
            // idx continues past the filter values, so srnum and ernum take the last two
            // positions, matching the two placeholders appended last.
            for (int i = 0; i < params.size(); i++) pstmt.setObject(++idx, params.get(i));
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
            	// rslt.getString(idx) rereads the mile_active column without advancing idx, so the
            	// raw value is stored and also translated through code group PT/010.
            	mcdVO.setMileActiveNm(amForm.getCDBun().getCodeName("PT", "010", rslt.getString(idx)));
            	
            	mcdVO.setMileIo(rslt.getString(++idx));
            	mcdVO.setMileSys(rslt.getString(++idx));
            	// The same reread of mile_sys gives its name from code group PT/001.
            	mcdVO.setMileSysNm(amForm.getCDBun().getCodeName("PT", "001", rslt.getString(idx)));
            	
            	mcdVO.setMileSttg(rslt.getString(++idx));
            	mcdVO.setMilePnt(rslt.getInt(++idx));
            	mcdVO.setMileNm(rslt.getString(++idx));
            	mcdVO.setUpdDatim(rslt.getTimestamp(++idx));
            	mcdList.add(mcdVO);
            }          
            
        } catch (Exception e) {
			logger.error("MileageDAO.getMileCdList()", e);
			BaseException be = new BaseException("mm.error.sql.problem");
			throw be;
		} finally {
	    	close(pstmt);
	    	close(rslt);
	    	close(cntPstmt);
	    	close(cntResult);
	    }  	    
	    
		logger.info("END::MileageDAO.getMileCdList()");
		return mcdList;
    }


    /**
     * Counts and lists the mileage_sttg rows for the form's mileCd, always sorted by code and
     * principal id. Each principal's short_path comes from security_principal through a left join,
     * so a row whose principal has no match still appears with a null name.
     */
    @Override
    public List getMileSttgList(AdminMileForm amForm, ConnectionContext connCtxt) throws BaseException {

		logger.info("BEGIN::MileageDAO.getMileSttgList()");

		PreparedStatement pstmt = null;
        ResultSet result = null;
    	
    	ArrayList msttgList = new ArrayList();    	    	
    	MileSttgVO msttgVO = null;
    	StringBuffer sb = new StringBuffer();

        try {
        	
            sb.append("SELECT COUNT(mile_cd)");
            sb.append(" FROM mileage_sttg WHERE mile_cd=?");     
          
            pstmt = connCtxt.getConnection().prepareStatement(sb.toString());
            
            pstmt.setString(1, amForm.getMileCd());
            result = pstmt.executeQuery();

            // The total covers every setting of this code and is what the caller pages over.
            if(result.next()) amForm.setTotalSize(result.getInt(1));
            result.close();
            pstmt.close();
            
            int srnum = 0;
    		int ernum = 0;
    		//시작번호,끝번호		
    		if(amForm.getPageNo() == 0) amForm.setPageNo(1);
    		if(amForm.getPageSize() == 0) amForm.setPageSize(5);
    		
    		// Same paging rule as the other listings: page 2 with size 5 gives rows 6 to 10.
    		srnum = (amForm.getPageNo()==1)?1:(amForm.getPageNo()*amForm.getPageSize())-amForm.getPageSize()+1;
    		ernum = srnum+amForm.getPageSize()-1;
            
    		sb.setLength(0);
            sb.append("SELECT ORDERBY_NUM() AS rnum,");
            sb.append(" mile_cd, principal_type, prin_id, short_path, mile_pnt, mile_sttg, upd_datim");
            sb.append("     FROM mileage_sttg t1 LEFT OUTER JOIN security_principal t2 ON t2.principal_id=t1.prin_id");
            sb.append("    WHERE t1.mile_cd=?");
            // The sort is fixed, so ORDERBY_NUM() is always used, and the page bounds are the
            // second and third placeholders after mile_cd.
            sb.append(" ORDER BY t1.mile_cd, t1.prin_id FOR ORDERBY_NUM() BETWEEN ? AND ?");     
            
    		pstmt = connCtxt.getConnection().prepareStatement(sb.toString());    	 
            int idx = 0;
            pstmt.setString(++idx, amForm.getMileCd());
    		pstmt.setInt(++idx, srnum);
    		pstmt.setInt(++idx, ernum);
    		
    		result = pstmt.executeQuery();

            while (result.next()) {       
            	msttgVO = new MileSttgVO();
            	
            	// Columns are read by label here, so their order in the SELECT does not matter;
            	// rnum is the alias given to ORDERBY_NUM().
            	msttgVO.setRnum(result.getString("rnum"));
            	msttgVO.setMileCd(result.getString("mile_cd"));
				msttgVO.setPrinType(result.getString("principal_type"));
				// getLong returns 0 when prin_id is SQL NULL.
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
	    	// Both are released whether the queries succeeded or threw.
	    	close(result);
	    	close(pstmt);
	    }	      
        
	    
		logger.info("END::MileageDAO.getMileSttgList()");
		return msttgList;
    }
  
}
