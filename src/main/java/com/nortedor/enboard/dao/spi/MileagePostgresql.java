/*
 * Reads paged admin mileage listings with SQL that uses TO_CHAR, ROW_NUMBER and FETCH FIRST. It
 * lists per-user mileage entries, mileage codes, and the settings of one code. Each method first
 * runs a COUNT query with the form's filters and stores the total in the form. It then defaults
 * the page number and size, turns them into a 1-based row range, and runs a second query whose
 * ROW_NUMBER column is filtered to that range. The form is changed as a side effect (total size,
 * page number, page size), and any exception inside the try is logged and rethrown as a
 * BaseException with a message key.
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
 * <pre>
 * 이비카페 관리자 마일리지 관련 DAO클래스
 * </pre>
 */
public class MileagePostgresql extends AbstractMileageDAO {

	 // dbType에 따라 select 쿼리만 ExtendClass를 생성해서 처리한다.

    private Log logger = LogFactory.getLog(this.getClass());

    /**
    *
    * <pre>
    *   전체 유저 마일리지 리스트 조회 (with paging)
    * </pre>
    *
    * @param amForm   actionform
    * @param connCtxt connectionContext
    * @return page에 출력될 리스트
    */
    @Override
    public List getMileageList(AdminMileForm amForm, ConnectionContext connCtxt) throws BaseException {
        logger.info("BEGIN::MileageDAO.getMileageList()");

        PreparedStatement pstmt = null;
        ResultSet rslt = null;
        // Holds one MileageVO per row of the requested page, in result order; it stays empty when
        // the page has no rows.
        ArrayList mileList = new ArrayList();

        MileageVO mileVO = null;
        StringBuffer sb = new StringBuffer();
        // 쿼리에 바인딩할 검색 조건 값
        List<Object> params = new ArrayList<Object>();
        // One try covers both queries, so a failure in either the count or the page query ends in
        // the same BaseException.
        try {
            sb.append("SELECT COUNT(user_id) FROM mileage");

            // The no-user branch appends user_id = user_id so every later condition can start with
            // AND; that test is also false for rows whose user_id is null, so those rows are never
            // counted.
            if (!ValidateUtil.isEmpty(amForm.getSrchUserId())) {
                sb.append(" WHERE user_id = ?");
                params.add(amForm.getSrchUserId());
            } else
                sb.append(" WHERE user_id = user_id");

            // A YYYYMMDD input gets "000000" appended, giving a 14-character YYYYMMDDHHMMSS
            // start-of-day bound compared against mile_datim as text; with no input, the bound is
            // the start of the current day.
            if (!ValidateUtil.isEmpty(amForm.getFromYmd())) {
                sb.append(" AND mile_datim >= ?");
                params.add(amForm.getFromYmd() + "000000");
            } else
                sb.append(" AND mile_datim >= (TO_CHAR(CURRENT_TIMESTAMP,'YYYYMMDD')||'000000')");

            // Appending "235959" makes the bound end-of-day, so a range is inclusive of the whole
            // last day; with no dates at all, both bounds fall on the current day and only today's
            // entries match.
            if (!ValidateUtil.isEmpty(amForm.getToYmd())) {
                sb.append(" AND mile_datim <= ?");
                params.add(amForm.getToYmd() + "235959");
            } else
                sb.append(" AND mile_datim <= (TO_CHAR(CURRENT_TIMESTAMP,'YYYYMMDD')||'235959')");

            if (!ValidateUtil.isEmpty(amForm.getSrchMileSys())) {
                sb.append(" AND mile_sys = ?");
                params.add(amForm.getSrchMileSys());
            }

            if (!ValidateUtil.isEmpty(amForm.getSrchMileCd())) {
                sb.append(" AND mile_cd = ?");
                params.add(amForm.getSrchMileCd());
            }

            // A domain id of -1 disables the domain filter; any other value is written into the
            // SQL text instead of being added to params.
            if (amForm.getDomainId() != -1)
                sb.append(" AND domain_id = ").append(amForm.getDomainId());

            logger.info(sb.toString());
            // Binding relies on params being in the same order as the ? marks appended above,
            // numbered from 1.
            pstmt = connCtxt.getConnection().prepareStatement(sb.toString());
            for (int i = 0; i < params.size(); i++)
                pstmt.setObject(i + 1, params.get(i));
            rslt = pstmt.executeQuery();

            // COUNT yields a single row; its value becomes the form's total size for the pager.
            if (rslt.next()) {
                amForm.setTotalSize(rslt.getInt(1));
            }

            // The statement and result set are closed here because both variables are reassigned
            // for the page query below.
            rslt.close();
            pstmt.close();

            // paging 처리
            int srnum = 0;
            int ernum = 0;

            // A page number or page size of 0 is replaced by 1 and 5, and the defaults are written
            // back into the form, so the caller sees them.
            if (amForm.getPageNo() == 0) {
                amForm.setPageNo(1);
            }

            if (amForm.getPageSize() == 0) {
                amForm.setPageSize(5);
            }

            // Example: page 3 of size 5 gives srnum = 15 - 5 + 1 = 11 and ernum = 11 + 5 - 1 = 15;
            // page 1 gives 1 to 5.
            srnum = (amForm.getPageNo() == 1) ? 1 : (amForm.getPageNo() * amForm.getPageSize()) - amForm.getPageSize() + 1;
            ernum = srnum + amForm.getPageSize() - 1;

            // When srchOrder matches none of the four keys, indexStr stays empty and ROW_NUMBER()
            // OVER() numbers the rows with no set order.
            String indexStr = "";
            if ("USERID".equals(amForm.getSrchOrder()))
                indexStr = " ORDER BY t1.user_id, t1.mile_datim DESC";
            else if ("MILECD".equals(amForm.getSrchOrder()))
                indexStr = " ORDER BY t1.mile_cd, t1.mile_datim DESC";
            else if ("DATIM".equals(amForm.getSrchOrder()))
                indexStr = " ORDER BY t1.mile_datim DESC, t1.user_id";
            else if ("MILESYS".equals(amForm.getSrchOrder()))
                indexStr = " ORDER BY t1.mile_sys, t1.user_id, t1.mile_datim DESC";

            // The builder and params are reset because the page query adds its conditions in a
            // different order (dates first, then user, code, system), so params must be rebuilt to
            // match its ? marks.
            sb.setLength(0);
            params.clear();
            sb.append("SELECT r1.* FROM ");
            sb.append(" ( SELECT ROW_NUMBER() OVER("+ indexStr + ") AS rnum,");
            sb.append(" t1.user_id, t1.mile_cd, t1.mile_datim, t1.domain_id, t1.mile_io, t1.mile_sys, t1.mile_pnt, t1.mile_sum, t2.mile_nm");
            sb.append("     FROM mileage t1 LEFT OUTER JOIN mileage_cd t2 ON t2.mile_cd=t1.mile_cd ");

            // No user_id = user_id placeholder is needed here, because a date condition is always
            // appended and always opens the WHERE clause.
            if (!ValidateUtil.isEmpty(amForm.getFromYmd())) {
                sb.append("WHERE mile_datim >= ?");
                params.add(amForm.getFromYmd() + "000000");
            } else
                sb.append("WHERE mile_datim >= (TO_CHAR(CURRENT_TIMESTAMP,'YYYYMMDD')||'000000')");

            if (!ValidateUtil.isEmpty(amForm.getToYmd())) {
                sb.append(" AND mile_datim <= ?");
                params.add(amForm.getToYmd() + "235959");
            } else
                sb.append(" AND mile_datim <= (TO_CHAR(CURRENT_TIMESTAMP,'YYYYMMDD')||'235959')");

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
                sb.append(" AND t1.domain_id = ").append(amForm.getDomainId());

            // The inner query stops after ernum rows, and the outer WHERE keeps only rnum srnum to
            // ernum; for page 3 of size 5, up to 15 rows are numbered and rows 11 to 15 are
            // returned.
            sb.append(" FETCH FIRST " + ernum + " ROWS ONLY");
            sb.append(" ) r1 WHERE r1.rnum BETWEEN ").append(srnum).append(" AND ").append(ernum);

            logger.info(sb.toString());

            pstmt = connCtxt.getConnection().prepareStatement(sb.toString());
            for (int i = 0; i < params.size(); i++)
                pstmt.setObject(i + 1, params.get(i));

            rslt = pstmt.executeQuery();
            // Columns are read by position, so the setter order must follow the select list: rnum,
            // user_id, mile_cd, mile_datim, domain_id, mile_io, mile_sys, mile_pnt, mile_sum,
            // mile_nm.
            int idx = 0;
            while (rslt.next()) {
                mileVO = new MileageVO();
                idx = 0;
                mileVO.setRnum(rslt.getString(++idx));
                mileVO.setUserId(rslt.getString(++idx));
                mileVO.setMileCd(rslt.getString(++idx));
                mileVO.setMileDatim(rslt.getString(++idx));
                mileVO.setDomainId(rslt.getLong(++idx));
                mileVO.setMileIo(rslt.getString(++idx));
                mileVO.setMileSys(rslt.getString(++idx));
                // The system's display name is not in the query; it is looked up from mile_sys in
                // code group "PT"/"001" through the form's code bundle.
                mileVO.setMileSysNm(amForm.getCDBun().getCodeName("PT", "001", mileVO.getMileSys()));
                mileVO.setMilePnt(rslt.getInt(++idx));
                mileVO.setMileSum(rslt.getLong(++idx));
                mileVO.setMileNm(rslt.getString(++idx));
                mileList.add(mileVO);
            }

        } catch (Exception e) {
            // The SQL exception is kept only in the log; the caller receives just the message key.
            logger.error("MileageDAO.getMileageList()", e);
            throw new BaseException("mm.error.sql.problem");
        } finally {
            // The count statement and result set are closed before reuse; the last pair is
            // closed here.
            close(pstmt);
            close(rslt);
        }

        logger.info("END::MileageDAO.getMileageList()");

        return mileList;
    }

    /**
     *
     * <pre>
     *   마일 코드 리스트 조회 (with paging)
     * </pre>
     *
     * @param amForm   actionform
     * @param connCtxt connectionContext
     * @return page에 출력될 마일 코드 리스트
     */
    @Override
    public List getMileCdList(AdminMileForm amForm, ConnectionContext connCtxt) throws BaseException {
        // Paging is computed before the try here, with the same defaults and formula as
        // getMileageList.
        logger.info("BEGIN::MileageDAO.getMileCdList()");

        PreparedStatement pstmt = null;
        PreparedStatement cntPstmt = null;
        ResultSet rslt = null;
        ResultSet cntResult = null;
        List mcdList = new ArrayList();

        MileCdVO mcdVO = null;
        StringBuffer sb = new StringBuffer();
        // 쿼리에 바인딩할 검색 조건 값
        List<Object> params = new ArrayList<Object>();

        int srnum = 0;
        int ernum = 0;
        if (amForm.getPageNo() == 0)
            amForm.setPageNo(1);
        if (amForm.getPageSize() == 0) // 한페이지에 5개 data
            amForm.setPageSize(5);

        srnum = (amForm.getPageNo() == 1) ? 1 : (amForm.getPageNo() * amForm.getPageSize()) - amForm.getPageSize() + 1;
        ernum = srnum + amForm.getPageSize() - 1;

        try {
            // The count query filters mileage_cd in its own order (code, admin exclusions, system,
            // name, domain), which the page query repeats in a different order.
            sb.append("SELECT COUNT(mile_cd)");
            sb.append(" FROM mileage_cd");

            /* 관리자일 때 기본마일 대역을 조회되는 row / 페이저에서 제외 */
            if (ValidateUtil.isEmpty(amForm.getSrchMileCd())) {
                // mile_cd = mile_cd is a placeholder so the following conditions can start with
                // AND.
                sb.append(" WHERE mile_cd=mile_cd");

                if ("ENBOARD.ADMIN".equals(amForm.getCmd())) {
                    // In LIKE, an underscore matches any single character, so 'CF_%' and 'BL_%'
                    // exclude every code starting with CF or BL followed by at least one more
                    // character.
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
                // The search code is bound to LIKE exactly as given, so it matches by pattern only
                // if the caller includes % or _; otherwise it acts as an equality test.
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

            // The name filter is also a LIKE with the raw input, so wildcards must come from the
            // caller.
            if (!ValidateUtil.isEmpty(amForm.getSrchMileNm())) {
                sb.append(" AND mile_nm  LIKE ?");
                params.add(amForm.getSrchMileNm());
            }

            // The page query below applies the same domain_id filter, so the count matches the
            // rows listed.
            if (amForm.getDomainId() != -1)
                sb.append(" AND domain_id=").append(amForm.getDomainId());

            pstmt = connCtxt.getConnection().prepareStatement(sb.toString());
            for (int i = 0; i < params.size(); i++)
                pstmt.setObject(i + 1, params.get(i));
            rslt = pstmt.executeQuery();

            if (rslt.next()) {
                amForm.setTotalSize(rslt.getInt(1));
            }

            rslt.close();
            pstmt.close();

            // With no matching srchOrder, OVER() gets no ordering, as in getMileageList.
            String indexStr = "";
            if ("MILECD".equals(amForm.getSrchOrder()))
                indexStr = "ORDER BY mile_cd";
            else if ("MILENM".equals(amForm.getSrchOrder()))
                indexStr = "ORDER BY mile_nm, mile_cd";
            else if ("DATIM".equals(amForm.getSrchOrder()))
                indexStr = "ORDER BY upd_datim";

            sb.setLength(0);
            params.clear();
            sb.append("SELECT r1.* FROM ");
            sb.append(" ( SELECT ROW_NUMBER() OVER("+ indexStr +") AS rnum,");
            sb.append(" mile_cd, domain_id, mile_active, mile_io, mile_sys, mile_sttg, mile_pnt, mile_nm, upd_datim");
            sb.append(" FROM mileage_cd");
            // Here the admin exclusions come before the code filter, but they have no ? marks, so
            // the rebuilt params list still lines up with the placeholders.
            sb.append(" WHERE mile_cd=mile_cd");

            /* 관리자일 때 기본마일 대역을 조회되는 row / 페이저에서 제외 */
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

            if (amForm.getDomainId() != -1)
                sb.append(" AND domain_id=").append(amForm.getDomainId());

            // The inner query returns at most ernum rows before the outer range filter trims it to
            // the page.
            sb.append(" FETCH FIRST "+ernum+" ROWS ONLY) r1");
            // Unlike getMileageList, the row range is bound as parameters rather than written into
            // the SQL.
            sb.append(" WHERE r1.rnum BETWEEN ? AND ?");

            pstmt = connCtxt.getConnection().prepareStatement(sb.toString());

            // idx keeps counting after the search params, so srnum and ernum always take the last
            // two positions; with code and name filters set, they are bound at 3 and 4.
            int idx = 0;

            for (int i = 0; i < params.size(); i++)
                pstmt.setObject(++idx, params.get(i));
            pstmt.setInt(++idx, srnum);
            pstmt.setInt(++idx, ernum);

            rslt = pstmt.executeQuery();

            while (rslt.next()) {
                mcdVO = new MileCdVO();
                // idx is reset to 0 for each row because it is reused here as the column position.
                idx = 0;
                mcdVO.setRnum(rslt.getString(++idx));
                mcdVO.setMileCd(rslt.getString(++idx));
                mcdVO.setDomainId(rslt.getLong(++idx));
                mcdVO.setMileActive(rslt.getString(++idx));
                // getString(idx) without an increment rereads the mile_active column to look up
                // its display name in code group "PT"/"010".
                mcdVO.setMileActiveNm(amForm.getCDBun().getCodeName("PT", "010", rslt.getString(idx)));
                mcdVO.setMileIo(rslt.getString(++idx));
                mcdVO.setMileSys(rslt.getString(++idx));
                // Same reread pattern: the mile_sys column just read is mapped to its name in code
                // group "PT"/"001".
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
            // Only the page query's statement and result set are left open at this point; the
            // count pair was closed after use.
            close(pstmt);
            close(rslt);
            close(cntPstmt);
            close(cntResult);
        }

        logger.info("END::MileageDAO.getMileCdList()");

        return mcdList;
    }


    /**
     *
     * <pre>
     *   마일 코드별 설정 리스트 조회 (with paging)
     * </pre>
     *
     * @param amForm   actionform
     * @param connCtxt connectionContext
     * @return page에 출력될 마일 설정 리스트
     * @throws BaseException SQL 처리 중 오류가 난 경우
     */
    @Override
    public List getMileSttgList(AdminMileForm amForm,
    							ConnectionContext connCtxt)
    											throws BaseException {

    	// Lists the settings of one mileage code, taken from the form's mileCd; no search or
    	// domain filters apply.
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
            // The form's mileCd is the only bound value; the count covers every setting row for
            // that code.
            pstmt.setString(1, amForm.getMileCd());
            result = pstmt.executeQuery();

            if (result.next())
            	amForm.setTotalSize(result.getInt(1));

            result.close();
            pstmt.close();


            // paging 처리
            int srnum = 0;
            int ernum = 0;

            // Unlike getMileCdList, paging defaults are applied after the count, inside the try.
            if (amForm.getPageNo() == 0)
               amForm.setPageNo(1);

            if (amForm.getPageSize() == 0) // 한페이지에 5개 data
               amForm.setPageSize(5);

            srnum = (amForm.getPageNo() == 1) ? 1 : (amForm.getPageNo() * amForm.getPageSize()) - amForm.getPageSize() + 1;
            ernum = srnum + amForm.getPageSize() - 1;

            sb.setLength(0);
            sb.append("SELECT r1.* FROM ");
            // Numbering always follows mile_cd then prin_id, so page boundaries are stable between
            // calls.
            sb.append(" ( SELECT ROW_NUMBER() OVER(ORDER BY t1.mile_cd, t1.prin_id) AS rnum,");
            sb.append(" mile_cd, principal_type, prin_id, short_path, mile_pnt, mile_sttg, upd_datim");
            // The left outer join keeps settings whose prin_id has no matching security_principal
            // row; for those, short_path comes back null.
            sb.append("     FROM mileage_sttg t1 LEFT OUTER JOIN security_principal t2 ON t2.principal_id=t1.prin_id");
            sb.append("" +
            		"    WHERE t1.mile_cd=? ORDER BY mile_cd, prin_id");
            sb.append(" FETCH FIRST " + ernum + " ROWS ONLY) r1");
            sb.append(" WHERE r1.rnum BETWEEN ? AND ?");

            pstmt = connCtxt.getConnection().prepareStatement(sb.toString());

            int idx = 0;
            // Parameter order follows the placeholders: the code, then the first and last row
            // numbers of the page.
            pstmt.setString(++idx, amForm.getMileCd());
            pstmt.setInt(++idx, srnum);
            pstmt.setInt(++idx, ernum);

            result = pstmt.executeQuery();

            while (result.next()) {

            	msttgVO = new MileSttgVO();

                // Columns are read by name here, so reordering the select list does not affect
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
            // Closes the page query's result set and statement; the count pair was already closed
            // after use.
            close(result);
            close(pstmt);

        }

        logger.info("END::MileageDAO.getMileSttgList()");

        return msttgList;
    }
}
