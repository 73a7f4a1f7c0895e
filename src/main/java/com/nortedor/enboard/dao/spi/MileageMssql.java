/*
 * Builds and runs paged SQL Server queries for three mileage admin screens: point history entries,
 * mileage code definitions, and per-principal policy rows for one code. Each method reads search
 * filters from an AdminMileForm, runs a COUNT query and stores the result with setTotalSize, then
 * fills in default page number and size on the form. It then computes a 1-based row window and
 * runs a second query that numbers rows with ROW_NUMBER inside a TOP-limited subquery, keeping
 * only the rows in that window. Rows become value objects, and any failure is logged and rethrown
 * as a BaseException carrying the key mm.error.sql.problem. The connection comes from the passed
 * ConnectionContext and is not closed by these methods.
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
 * Implements the AbstractMileageDAO queries for SQL Server; the close helpers called in the
 * finally blocks are inherited, not declared here.
 */
public class MileageMssql extends AbstractMileageDAO {

    private Log logger = LogFactory.getLog(this.getClass());

    /**
     * 사용자 마일리지 조회
     *
     * @param amForm
     * @return
     * @throws BaseException
     */
    @Override
    public List getMileageList(AdminMileForm amForm, ConnectionContext connCtxt) throws BaseException {
        // Returns one page of mileage history joined with code names, and as a side effect sets
        // the form's total size, page number and page size. The count and the page query apply the
        // same set of filters, so the total describes the rows being paged.
        logger.info("BEGIN::MileageMssql.getMileageList()");
        PreparedStatement pstmt = null;
        ResultSet rslt = null;
        ArrayList mileList = new ArrayList();
        MileageVO mileVO = null;
        StringBuffer sb = new StringBuffer();
        // 검색 조건 바인딩 값 (순서대로 ? 에 대응)
        List<String> params = new ArrayList<String>();
        try {

            /*****************************************************************
             * - total count root
             ******************************************************************/
            sb.append("SELECT COUNT(user_id) FROM mileage");

            // - 사용자 아이디
            if (!ValidateUtil.isEmpty(amForm.getSrchUserId())) {
                sb.append(" WHERE user_id = ?");
                params.add(amForm.getSrchUserId());
            } else {
                // With no user filter this placeholder condition keeps the WHERE in place, so each
                // later filter can begin with AND.
                sb.append(" WHERE user_id = user_id");
            }

            // - 날짜 별 from
            if (!ValidateUtil.isEmpty(amForm.getFromYmd())) {
                sb.append(" AND mile_datim >= ?");
                // Appending 000000 to a yyyyMMdd day gives the first second of that day as a
                // 14-digit string, matching the text form the defaults below build for mile_datim.
                params.add(amForm.getFromYmd() + "000000");
            } else {
                // Style 112 of CONVERT formats today as yyyyMMdd, so with no from-day the search
                // starts at today's midnight; with no to-day it ends at 235959 today, making the
                // default a one-day window.
                sb.append(" AND mile_datim >= CONVERT(VARCHAR(8),GETDATE(),112)+'000000'");
            }

            // - 날짜 별 to
            if (!ValidateUtil.isEmpty(amForm.getToYmd())) {
                sb.append(" AND mile_datim <= ?");
                params.add(amForm.getToYmd() + "235959");
            } else {
                sb.append(" AND mile_datim <= CONVERT(VARCHAR(8),GETDATE(),112)+'235959'");
            }

            // - 마일리지 적용영역
            if (!ValidateUtil.isEmpty(amForm.getSrchMileSys())) {
                sb.append(" AND mile_sys = ?");
                params.add(amForm.getSrchMileSys());
            }

            // - 마일리지 코드
            if (!ValidateUtil.isEmpty(amForm.getSrchMileCd())) {
                sb.append(" AND mile_cd = ?");
                params.add(amForm.getSrchMileCd());
            }
            // - 테넌트 아이디
            if (amForm.getDomainId() != -1) {
                // A domain id of -1 means no tenant filter; otherwise the number is written into
                // the SQL text rather than bound, so it takes no slot in params.
                sb.append(" AND domain_id = ");
                sb.append(amForm.getDomainId());
            }
            logger.info(sb.toString());
            pstmt = connCtxt.getConnection().prepareStatement(sb.toString());
            for (int i = 0; i < params.size(); i++) {
                pstmt.setString(i + 1, params.get(i));
            }
            rslt = pstmt.executeQuery();
            // COUNT returns one row even when nothing matches, so the total becomes 0 in that
            // case.
            if (rslt.next()) {
                amForm.setTotalSize(rslt.getInt(1));
            }
            // The count statement and result are closed here because both variables are reassigned
            // for the page query, and the finally block only sees the last ones.
            rslt.close();
            pstmt.close();

            /**
             * - pagination root
             */
            int srnum = 0;
            int ernum = 0;
            // A zero page number or size falls back to page 1 and 5 rows, written back into the
            // form so the caller sees the values used.
            if (amForm.getPageNo() == 0)
                amForm.setPageNo(1);
            if (amForm.getPageSize() == 0)
                amForm.setPageSize(5);
            // Window bounds are 1-based and inclusive: page 3 with size 5 gives srnum 15 - 5 + 1 =
            // 11 and ernum 11 + 5 - 1 = 15; page 1 gives rows 1 to 5.
            srnum = amForm.getPageNo() == 1 ? 1 : ((amForm.getPageNo() * amForm.getPageSize()) - amForm.getPageSize() + 1);
            ernum = srnum + amForm.getPageSize() - 1;

            String indexStr = "";
            // Only USERID, MILECD, DATIM and MILESYS choose an ordering; any other value leaves
            // indexStr empty. The same clause both numbers the rows and orders the inner select.
            if ("USERID".equals(amForm.getSrchOrder())) {
                indexStr = " ORDER BY user_id, mile_datim DESC";
            } else if ("MILECD".equals(amForm.getSrchOrder())) {
                indexStr = " ORDER BY mile_cd, mile_datim DESC";
            } else if ("DATIM".equals(amForm.getSrchOrder())) {
                indexStr = " ORDER BY mile_datim DESC, user_id";
            } else if ("MILESYS".equals(amForm.getSrchOrder())) {
                indexStr = " ORDER BY mile_sys, user_id, mile_datim DESC";
            }

            // Both the buffer and params are cleared because the page query binds its values in a
            // different order: from-day, to-day, user, code, area.
            sb.setLength(0);
            params.clear();
            sb.append("SELECT r1.* FROM ");
            // TOP(ernum) stops the inner select after the last row of the page, and the outer
            // BETWEEN drops the rows before srnum; both bounds are ints computed here, so they are
            // concatenated instead of bound.
            sb.append(" ( SELECT TOP(" + ernum + ") ROW_NUMBER() OVER(" + indexStr + ") AS rnum,");
            sb.append(" t1.user_id, t1.mile_cd, t1.mile_datim, t1.domain_id, t1.mile_io, t1.mile_sys, t1.mile_pnt, t1.mile_sum, t2.mile_nm");
            // The outer join keeps entries whose code has no mileage_cd row; for those, mile_nm
            // reads as null.
            sb.append("     FROM mileage t1 LEFT OUTER JOIN mileage_cd t2 ON t2.mile_cd=t1.mile_cd ");

            // - 날짜 별 from
            if (!ValidateUtil.isEmpty(amForm.getFromYmd())) {
                sb.append("WHERE mile_datim >= ?");
                params.add(amForm.getFromYmd() + "000000");
            } else {
                sb.append("WHERE mile_datim >= CONVERT(VARCHAR(8),GETDATE(),112)+'000000'");
            }

            // - 날짜 별 to
            if (!ValidateUtil.isEmpty(amForm.getToYmd())) {
                sb.append(" AND mile_datim <= ?");
                params.add(amForm.getToYmd() + "235959");
            } else {
                sb.append(" AND mile_datim <= CONVERT(VARCHAR(8),GETDATE(),112)+'235959'");
            }

            // - 사용자 아이디
            if (!ValidateUtil.isEmpty(amForm.getSrchUserId())) {
                sb.append(" AND t1.user_id = ?");
                params.add(amForm.getSrchUserId());
            }

            // - 마일리지 코드
            if (!ValidateUtil.isEmpty(amForm.getSrchMileCd())) {
                // Filters on the code are prefixed with t1 because mileage_cd, joined as t2, also
                // has a mile_cd column.
                sb.append(" AND t1.mile_cd = ?");
                params.add(amForm.getSrchMileCd());
            }

            // - 마일리지 적용영역
            if (!ValidateUtil.isEmpty(amForm.getSrchMileSys())) {
                sb.append(" AND t1.mile_sys = ?");
                params.add(amForm.getSrchMileSys());
            }
            // - 테넌트 아이디
            if (amForm.getDomainId() != -1) {
                sb.append(" AND t1.domain_id = ");
                sb.append(amForm.getDomainId());
            }
            // indexStr is appended again so the rows TOP keeps are the first ones in the same
            // order used for numbering.
            sb.append(indexStr);
            sb.append(" ) r1 WHERE r1.rnum BETWEEN " + srnum
                    + " AND " + ernum);
            logger.info(sb.toString());
            pstmt = connCtxt.getConnection().prepareStatement(sb.toString());
            for (int i = 0; i < params.size(); i++) {
                pstmt.setString(i + 1, params.get(i));
            }
            rslt = pstmt.executeQuery();
            int idx = 0;
            // Columns are read by position, so this sequence must follow the select list: rnum,
            // user_id, mile_cd, mile_datim, domain_id, mile_io, mile_sys, mile_pnt, mile_sum,
            // mile_nm.
            while (rslt.next()) {
                mileVO = new MileageVO();
                // idx restarts at 0 for each row so the first ++idx yields column 1, rnum.
                idx = 0;
                mileVO.setRnum(rslt.getString(++idx));
                mileVO.setUserId(rslt.getString(++idx));
                mileVO.setMileCd(rslt.getString(++idx));
                mileVO.setMileDatim(rslt.getString(++idx));
                mileVO.setDomainId(rslt.getLong(++idx));
                mileVO.setMileIo(rslt.getString(++idx));
                mileVO.setMileSys(rslt.getString(++idx));
                // The area display name is looked up in the form's code bundle with the keys PT
                // and 001 and the row's mile_sys; this call reads no column, so idx is unchanged.
                mileVO.setMileSysNm(amForm.getCDBun().getCodeName("PT", "001", mileVO.getMileSys()));
                mileVO.setMilePnt(rslt.getInt(++idx));
                mileVO.setMileSum(rslt.getLong(++idx));
                mileVO.setMileNm(rslt.getString(++idx));
                mileList.add(mileVO);
            }

        } catch (Exception e) {
            // Any exception, including SQL errors and runtime errors in the lookups, is logged
            // with its stack trace and replaced by a BaseException, so callers receive only the
            // message key, not the cause.
            logger.error("MileageMssql.getMileageList()", e);
            throw new BaseException("mm.error.sql.problem");
        } finally {
            close(pstmt);
            close(rslt);
        }
        logger.info("END::MileageMssql.getMileageList()");
        return mileList;
    }

    /**
     * 마일리지 항목 조회
     *
     * @param amForm
     * @return
     * @throws BaseException
     */
    @Override
    public List getMileCdList(AdminMileForm amForm, ConnectionContext connCtxt) throws BaseException {
        // Returns one page of mileage code definitions and sets the form's total size, page values
        // and, if empty, its sort order. When cmd is ENBOARD.ADMIN both queries hide codes
        // matching a fixed list of built-in prefixes.
        logger.info("BEGIN::MileageMssql.getMileCdList()");
        PreparedStatement pstmt = null;
        PreparedStatement cntPstmt = null;
        ResultSet rslt = null;
        ResultSet cntResult = null;
        List mcdList = new ArrayList();
        MileCdVO mcdVO = null;
        StringBuffer sb = new StringBuffer();
        // 검색 조건 바인딩 값 (순서대로 ? 에 대응)
        List<String> params = new ArrayList<String>();

        /*****************************************************************
         * - pagination root
         ******************************************************************/
        int srnum = 0;
        int ernum = 0;
        // Paging defaults and the window are computed before any query here; page 2 with size 10
        // gives rows 11 to 20.
        if (amForm.getPageNo() == 0)
            amForm.setPageNo(1);
        if (amForm.getPageSize() == 0)
            amForm.setPageSize(5);
        srnum = amForm.getPageNo() == 1 ? 1 : ((amForm.getPageNo() * amForm.getPageSize()) - amForm.getPageSize() + 1);
        ernum = srnum + amForm.getPageSize() - 1;
        try {
            //total count
            sb.append("SELECT COUNT(mile_cd)");
            sb.append(" FROM mileage_cd");

            // Without a code filter the placeholder condition lets the exclusions and later
            // filters start with AND; with one, the search value is bound to LIKE as given, so any
            // % wildcard has to be part of the form value.
            if (ValidateUtil.isEmpty(amForm.getSrchMileCd())) {
                sb.append(" WHERE mile_cd=mile_cd");
                // -- ENBOARD.ADMIN -> 기본값 제외
                if ("ENBOARD.ADMIN".equals(amForm.getCmd())) {
                	sb.append(" AND mile_cd NOT LIKE 'ENBOARD.BASE%'");
                	sb.append(" AND mile_cd NOT LIKE 'CAFE.BASE%'");
                	sb.append(" AND mile_cd NOT LIKE 'BLOG.BASE%'");
                    // In LIKE an underscore matches any single character, so 'CF_%' and 'BL_%'
                    // exclude every code of three or more characters beginning with those two
                    // letters.
                    sb.append(" AND mile_cd NOT LIKE 'CF_%'");
                    sb.append(" AND mile_cd NOT LIKE 'BL_%'");
                    sb.append(" AND mile_cd NOT LIKE 'EBCF%'");
                    sb.append(" AND mile_cd NOT LIKE 'EBBL%'");
                    sb.append(" AND mile_cd NOT LIKE 'EBSN%'");
                }
            } else {
                sb.append(" WHERE mile_cd LIKE ?");
                params.add(amForm.getSrchMileCd());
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
            // As in getMileageList, -1 skips the tenant filter and any other id is written into
            // the SQL text.
            if (amForm.getDomainId() != -1) {
                sb.append(" AND domain_id=" + amForm.getDomainId());
            }
            pstmt = connCtxt.getConnection().prepareStatement(sb.toString());
            for (int i = 0; i < params.size(); i++) {
                pstmt.setString(i + 1, params.get(i));
            }
            rslt = pstmt.executeQuery();
            if (rslt.next()) {
                amForm.setTotalSize(rslt.getInt(1));
            }
            rslt.close();
            pstmt.close();

            String indexStr = "";
            // - default sort
            if (ValidateUtil.isEmpty(amForm.getSrchOrder())) {
                amForm.setSrchOrder("MILECD");
            }

            // TOP(?) sits inside indexStr, so its value must be bound before the filter values;
            // DATIM here orders by upd_datim.
            if ("MILECD".equals(amForm.getSrchOrder())) {
                indexStr = "TOP(?) ROW_NUMBER() OVER(ORDER BY mile_cd)";
            } else if ("MILENM".equals(amForm.getSrchOrder())) {
                indexStr = "TOP(?) ROW_NUMBER() OVER(ORDER BY mile_nm, mile_cd)";
            } else if ("DATIM".equals(amForm.getSrchOrder())) {
                indexStr = "TOP(?) ROW_NUMBER() OVER(ORDER BY upd_datim)";
            }

            sb = new StringBuffer();
            params.clear();
            sb.append("SELECT r1.* FROM ");
            sb.append(" ( SELECT " + indexStr + " AS rnum,");
            sb.append(" mile_cd, domain_id, mile_active, mile_io, mile_sys, mile_sttg, mile_pnt, mile_nm, upd_datim");
            sb.append(" FROM mileage_cd");
            sb.append(" WHERE mile_cd=mile_cd");
            // The page query always starts with the placeholder condition and applies the code
            // filter after the exclusions, and it matches mile_sys with LIKE where the count used
            // equality.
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
                sb.append(" AND mile_sys LIKE ?");
                params.add(amForm.getSrchMileSys());
            }
            if (!ValidateUtil.isEmpty(amForm.getSrchMileNm())) {
                sb.append(" AND mile_nm LIKE ?");
                params.add(amForm.getSrchMileNm());
            }
            if (amForm.getDomainId() != -1)
                sb.append(" AND domain_id=" + amForm.getDomainId());
            sb.append(" ) r1");
            // Binding order is ernum for TOP, then each filter value in params order, then srnum
            // and ernum for BETWEEN; page 2 of size 5 binds 10, the filters, 6, 10.
            sb.append(" WHERE r1.rnum BETWEEN ? AND ?");
            pstmt = connCtxt.getConnection().prepareStatement(sb.toString());
            int idx = 0;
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
                // getString(idx) without ++ reads the mile_active column again to resolve its
                // display name under keys PT and 010; the mile_sys lookup below does the same
                // under PT and 001.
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
            // Errors are logged and converted to the same message key as in getMileageList.
            logger.error("MileageMssql.getMileCdList()", e);

            BaseException be = new BaseException("mm.error.sql.problem");
            throw be;
        } finally {
            close(pstmt);
            close(rslt);
            close(cntPstmt);
            close(cntResult);
        }
        logger.info("END::MileageMssql.getMileCdList()");
        return mcdList;
    }

    /**
     * 정책 적용 및 부여 목록 조회
     *
     * @param amForm
     * @return
     * @throws BaseException
     */
    @Override
    public List getMileSttgList(AdminMileForm amForm, ConnectionContext connCtxt) throws BaseException {
        // Returns one page of policy rows for the single code in the form's mileCd, each joined
        // with a principal's short_path, and sets the form's total size and page values. The count
        // is taken before the page defaults are filled in.
        logger.info("BEGIN::MileageMssql.getMileSttgList()");
        PreparedStatement pstmt = null;
        ResultSet result = null;
        ArrayList msttgList = new ArrayList();
        MileSttgVO msttgVO = null;
        StringBuffer sb = new StringBuffer();

        try {

            /*****************************************************************
             * total count root
             ******************************************************************/
            sb.append("SELECT COUNT(mile_cd)");
            // Count and page queries both filter only by mile_cd, so the total matches the rows
            // being paged.
            sb.append(" FROM mileage_sttg WHERE mile_cd=?");
            pstmt = connCtxt.getConnection().prepareStatement(sb.toString());
            pstmt.setString(1, amForm.getMileCd());

            result = pstmt.executeQuery();
            if (result.next()) {
                amForm.setTotalSize(result.getInt(1));
            }
            result.close();
            pstmt.close();

            /*****************************************************************
             * - pagination root
             ******************************************************************/
            int srnum = 0;
            int ernum = 0;
            if (amForm.getPageNo() == 0)
                amForm.setPageNo(1);
            if (amForm.getPageSize() == 0)
                amForm.setPageSize(5);
            srnum = amForm.getPageNo() == 1 ? 1 : ((amForm.getPageNo() * amForm.getPageSize()) - amForm.getPageSize() + 1);
            ernum = srnum + amForm.getPageSize() - 1;

            sb = new StringBuffer();

            // Rows are numbered by code, then principal id; since every row shares one code, this
            // amounts to ordering by prin_id.
            String indexStr = "TOP(?) ROW_NUMBER() OVER(ORDER BY mile_cd, prin_id)";

            sb.append("SELECT r1.* FROM ");
            sb.append(" ( SELECT " + indexStr + " AS rnum,");
            sb.append(" mile_cd, principal_type, prin_id, short_path, mile_pnt, mile_sttg, upd_datim");
            // The outer join keeps rows whose prin_id has no security_principal match; their
            // short_path reads as null.
            sb.append("     FROM mileage_sttg t1 LEFT OUTER JOIN security_principal t2 ON t2.principal_id = t1.prin_id");
            sb.append("    WHERE t1.mile_cd=?");
            sb.append(" ) r1");
            sb.append(" WHERE r1.rnum BETWEEN ? AND ?");
            pstmt = connCtxt.getConnection().prepareStatement(sb.toString());
            int idx = 0;
            // Binds TOP, then the code, then the window: page 1 of size 5 binds 5, the code, 1, 5.
            pstmt.setInt(++idx, ernum);
            pstmt.setString(++idx, amForm.getMileCd());
            pstmt.setInt(++idx, srnum);
            pstmt.setInt(++idx, ernum);
            result = pstmt.executeQuery();
            while (result.next()) {
                msttgVO = new MileSttgVO();
                // Columns are read by label here, so the select list order does not matter, but
                // each name must appear in it; getLong and getInt return 0 for SQL NULL.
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
            logger.error("MileageMssql.getMileSttgList()", e);

            BaseException be = new BaseException("mm.error.sql.problem");
            throw be;
        } finally {
            close(result);
            close(pstmt);
        }
        logger.info("END::MileageMssql.getMileSttgList()");
        return msttgList;
    }

}
