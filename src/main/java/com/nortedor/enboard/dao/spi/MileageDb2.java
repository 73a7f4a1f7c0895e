/*
 * Reads paged admin lists from three tables: mileage history, mileage codes and mileage settings.
 * Each public method first runs a COUNT query and stores the total in the AdminMileForm. It then
 * fills in defaults of page 1 and page size 5, and runs a second query that numbers rows with
 * ROW_NUMBER() and keeps only the requested page. Search values from the form are bound as
 * parameters, collected in the same order the SQL text is appended, while the domain id is written
 * straight into the SQL. Any failure is logged and rethrown as a BaseException keyed
 * mm.error.sql.problem; statements and result sets are closed here, but the connection from
 * ConnectionContext is not.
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
 * MileageDAO
 */
public class MileageDb2 extends AbstractMileageDAO {
    /**
     * Logger named after the runtime class, so a subclass logs under its own name.
     */
    private Log logger = LogFactory.getLog(this.getClass());

    /**
     * Mileage List를 페이지 단위로 return한다.
     *
     * @param amForm AdminMileForm
     * @param connCtxt ConnectionContext
     * @return List
     * @throws BaseException 예외
     */
    @Override
    public List getMileageList(AdminMileForm amForm, ConnectionContext connCtxt)
            throws BaseException {

        logger.info("BEGIN::MileageDAO.getMileageList()");

        PreparedStatement pstmt = null;
        ResultSet rslt = null;
        ArrayList mileList = new ArrayList();
        MileageVO mileVO = null;
        StringBuffer sb = new StringBuffer();
        // Holds string parameters in placeholder order; index i is bound to placeholder i+1, so
        // appending SQL and adding to this list must stay paired.
        List<String> params = new ArrayList<String>();

        try {
            // First query: total row count for the same filters, used by the caller to draw
            // paging.
            sb.append("SELECT COUNT(user_id) FROM mileage");

            //검색시 ID
            if(!ValidateUtil.isEmpty(amForm.getSrchUserId())) {
                // With no user filter, the always-true user_id = user_id keeps the SQL valid so
                // every later condition can start with AND.
                sb.append(" WHERE user_id = ?");
                params.add(amForm.getSrchUserId());
            } else
                sb.append(" WHERE user_id = user_id");

            //시작 날짜
            if(!ValidateUtil.isEmpty(amForm.getFromYmd())) {
                sb.append(" AND mile_datim >= ?");
                // A YYYYMMDD day gets "000000" appended to make the day's first second, compared
                // as a string against mile_datim.
                params.add(amForm.getFromYmd() + "000000");
            } else
                sb.append(" AND mile_datim >= TO_CHAR(CURRENT TIMESTAMP,'YYYYMMDD')||'000000'");

            //종료 날짜
            if(!ValidateUtil.isEmpty(amForm.getToYmd())) {
                sb.append(" AND mile_datim <= ?");
                // "235959" makes the end bound inclusive of the whole last day.
                params.add(amForm.getToYmd() + "235959");
            } else
                sb.append(" AND mile_datim <= TO_CHAR(CURRENT TIMESTAMP,'YYYYMMDD')||'235959'");

            if(!ValidateUtil.isEmpty(amForm.getSrchMileSys())) {
                sb.append(" AND mile_sys = ?");
                params.add(amForm.getSrchMileSys());
            }

            if(!ValidateUtil.isEmpty(amForm.getSrchMileCd())) {
                sb.append(" AND mile_cd = ?");
                params.add(amForm.getSrchMileCd());
            }

            //도메인(멀티도메인) 조건
            if(amForm.getDomainId() != -1){
                // -1 means no domain filter; any other value is concatenated into the SQL as a
                // number, not bound.
                sb.append(" AND domain_id = " + amForm.getDomainId());
            }

            // Logs the SQL with ? placeholders; bound values do not appear in the log.
            logger.info(sb.toString());
            pstmt = connCtxt.getConnection().prepareStatement(sb.toString());
            for (int i = 0; i < params.size(); i++) {
                pstmt.setString(i + 1, params.get(i));
            }
            rslt = pstmt.executeQuery();

            // COUNT yields one row; if none came back, totalSize keeps its earlier value.
            if (rslt.next()) amForm.setTotalSize(rslt.getInt(1));
            // The count statement is closed here because pstmt is reused for the page query and
            // only the last one is closed in finally.
            rslt.close();
            pstmt.close();
            int srnum = 0;
            int ernum = 0;
            // Defaults are written back into the form, so the caller sees the page number and size
            // actually used.
            if (amForm.getPageNo() == 0) amForm.setPageNo(1);

            if (amForm.getPageSize() == 0) amForm.setPageSize(5);

			// First row number of the page. Page 3 with size 5 gives 3*5-5+1 = 11; page 1 gives 1,
			// as the formula would too.
			srnum = (amForm.getPageNo() == 1) ? 1 : amForm.getPageNo()*amForm.getPageSize()-amForm.getPageSize() + 1;
            // Last row number of the page: 11 + 5 - 1 = 15 in the example above.
            ernum = srnum + amForm.getPageSize() - 1;

            String indexStr = "";
            // Only these four srchOrder values set an ordering; anything else leaves indexStr
            // empty, and ROW_NUMBER() then numbers rows in no defined order.
            if ("USERID".equals(amForm.getSrchOrder())) {
                indexStr = " ORDER BY t1.user_id, t1.mile_datim DESC";
            } else if ("MILECD".equals(amForm.getSrchOrder())) {
                indexStr = " ORDER BY t1.mile_cd, t1.mile_datim DESC";
            } else if ("DATIM".equals(amForm.getSrchOrder())) {
                indexStr = " ORDER BY t1.mile_datim DESC, t1.user_id";
            } else if ("MILESYS".equals(amForm.getSrchOrder())) {
                indexStr = " ORDER BY t1.mile_sys, t1.user_id, t1.mile_datim DESC";
            }

            sb.setLength(0);
            // The page query rebuilds the parameter list from scratch; its conditions come in a
            // different order than the count query, so the list is refilled in this query's order.
            params.clear();
            sb.append("SELECT r1.* FROM ");
            sb.append(" ( SELECT ROW_NUMBER() OVER("+indexStr+") AS rnum,");
            sb.append(" t1.user_id, t1.mile_cd, t1.mile_datim, t1.domain_id, t1.mile_io, t1.mile_sys, t1.mile_pnt, t1.mile_sum, t2.mile_nm");
            // The outer join keeps mileage rows whose code has no mileage_cd row; mile_nm is then
            // null.
            sb.append("     FROM mileage t1 LEFT OUTER JOIN mileage_cd t2 ON t2.mile_cd=t1.mile_cd ");

            if(!ValidateUtil.isEmpty(amForm.getFromYmd())) {
                sb.append("WHERE mile_datim >= ?");
                params.add(amForm.getFromYmd() + "000000");
            } else
                sb.append("WHERE mile_datim >= TO_CHAR(CURRENT TIMESTAMP,'YYYYMMDD')||'000000'");

            if(!ValidateUtil.isEmpty(amForm.getToYmd())) {
                sb.append(" AND mile_datim <= ?");
                params.add(amForm.getToYmd() + "235959");
            } else
                sb.append(" AND mile_datim <= TO_CHAR(CURRENT TIMESTAMP,'YYYYMMDD')||'235959'");

            // Unlike the count query, user_id is only constrained when a search id is given, so no
            // placeholder is added otherwise.
            if (!ValidateUtil.isEmpty(amForm.getSrchUserId())) {
                sb.append(" AND t1.user_id = ?");
                params.add(amForm.getSrchUserId());
            }

            if(!ValidateUtil.isEmpty(amForm.getSrchMileCd())) {
                sb.append(" AND t1.mile_cd = ?");
                params.add(amForm.getSrchMileCd());
            }

            if (!ValidateUtil.isEmpty(amForm.getSrchMileSys())) {
                sb.append(" AND t1.mile_sys = ?");
                params.add(amForm.getSrchMileSys());
            }

            //도메인(멀티도메인) 조건
            if(amForm.getDomainId() != -1){
                sb.append(" AND t1.domain_id = " + amForm.getDomainId());
            }

            // Caps the inner result at the page's last row number, e.g. 15 rows for page 3 of size
            // 5. The outer BETWEEN then keeps rows 11 to 15.
            sb.append(" FETCH FIRST "+ernum+" ROWS ONLY");

            sb.append(" ) r1 WHERE r1.rnum BETWEEN "+ srnum + " AND " + ernum);

            logger.info(sb.toString());

            // The count statement was closed above, so pstmt is reassigned here. Only this second
            // statement is closed in finally.
            pstmt = connCtxt.getConnection().prepareStatement(sb.toString());
            for (int i = 0; i < params.size(); i++) {
                pstmt.setString(i + 1, params.get(i));
            }
            rslt = pstmt.executeQuery();
            int idx = 0;
            while(rslt.next()) {
                mileVO = new MileageVO();
                idx = 0;
                // Columns are read by position, so this sequence must match the column order of
                // the inner SELECT: rnum first, mile_nm last.
                mileVO.setRnum(rslt.getString(++idx));
                mileVO.setUserId(rslt.getString(++idx));
                mileVO.setMileCd(rslt.getString(++idx));
                mileVO.setMileDatim(rslt.getString(++idx));
                mileVO.setDomainId(rslt.getLong(++idx));
                mileVO.setMileIo(rslt.getString(++idx));
                mileVO.setMileSys(rslt.getString(++idx));
                // The display name of the system is looked up from the value just stored on the
                // VO, before the point columns are read.
                mileVO.setMileSysNm(amForm.getCDBun().getCodeName("PT", "001", mileVO.getMileSys()));
                mileVO.setMilePnt(rslt.getInt(++idx));
                mileVO.setMileSum(rslt.getLong(++idx));
                mileVO.setMileNm(rslt.getString(++idx));
                mileList.add(mileVO);
            }
        } catch (Exception e) {
            logger.error("MileageDAO.getMileageList()", e);
            // The SQL cause is only logged; callers receive just the message key.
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
     * Mileage 코드 List를 페이지 단위로 return한다.
     *
     * @param amForm AdminMileForm
     * @param connCtxt ConnectionContext
     * @return List
     * @throws BaseException 예외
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
        List<String> params = new ArrayList<String>();

        // Paging is computed before the count query here, but uses the same defaults and formula
        // as the other two methods.
        int srnum = 0;
        int ernum = 0;

        if (amForm.getPageNo() == 0)
            amForm.setPageNo(1);
        if (amForm.getPageSize() == 0)
            amForm.setPageSize(5);

        srnum = (amForm.getPageNo() == 1) ? 1 : amForm.getPageNo() *
                amForm.getPageSize() - amForm.getPageSize() + 1;
        ernum = srnum + amForm.getPageSize() - 1;

        try {
            sb.append("SELECT COUNT(mile_cd)");
            sb.append(" FROM mileage_cd");

            //mile_cd 검색
            if(ValidateUtil.isEmpty(amForm.getSrchMileCd())) {

                // Always-true placeholder condition so the admin exclusions and later filters can
                // be joined with AND.
                sb.append(" WHERE mile_cd=mile_cd");
                // For the ENBOARD.ADMIN command, codes with these prefixes are hidden from both
                // the count and the list. In LIKE, underscore matches any single character, so
                // 'CF_%' matches any code of three or more characters beginning with CF.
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
            }else{
                sb.append(" WHERE mile_cd LIKE ?");
                // The search text is bound as given, so it only matches partially if the caller
                // includes % wildcards.
                params.add(amForm.getSrchMileCd());
                if("ENBOARD.ADMIN".equals(amForm.getCmd())){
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

            //mile_sys 검색
            if(!ValidateUtil.isEmpty(amForm.getSrchMileSys())) {
                sb.append(" AND mile_sys=?");
                params.add(amForm.getSrchMileSys());
            }

            //mile_nm 검색
            if(!ValidateUtil.isEmpty(amForm.getSrchMileNm())) {
                sb.append(" AND mile_nm  LIKE ?");
                params.add(amForm.getSrchMileNm());
            }

            //domain
            if(amForm.getDomainId() != -1){
                // Same -1 convention as getMileageList: no domain filter.
                sb.append(" AND domain_id="+amForm.getDomainId());
            }

            //mileage_cd테이블 레코드 갯수 구한다.

            pstmt = connCtxt.getConnection().prepareStatement(sb.toString());
            for (int i = 0; i < params.size(); i++) {
                pstmt.setString(i + 1, params.get(i));
            }
            rslt = pstmt.executeQuery();

            if (rslt.next()) amForm.setTotalSize(rslt.getInt(1));
            rslt.close();
            pstmt.close();

            //order 처리
            String indexStr ="";
            // Orders the row numbering; with no recognised srchOrder, indexStr stays empty and
            // numbering order is undefined.
            if ("MILECD".equals(amForm.getSrchOrder())) {
                indexStr = "ORDER BY mile_cd";
            } else if ("MILENM".equals(amForm.getSrchOrder())) {
                indexStr = "ORDER BY mile_nm, mile_cd";
            } else if ("DATIM".equals(amForm.getSrchOrder())) {
                indexStr = "ORDER BY upd_datim";
            }

            sb.setLength(0);
            params.clear();
            sb.append("SELECT r1.* FROM ");
            sb.append(" ( SELECT ROW_NUMBER() OVER("+indexStr+") AS rnum,");
            sb.append(" mile_cd, domain_id, mile_active, mile_io, mile_sys, mile_sttg, mile_pnt, mile_nm, upd_datim");
            sb.append(" FROM mileage_cd");
            // The list query puts the admin exclusions before the search filters. It applies the
            // same set of conditions as the count, so the total matches the listed rows.
            sb.append(" WHERE mile_cd=mile_cd");

            if("ENBOARD.ADMIN".equals(amForm.getCmd())){
                sb.append(" AND mile_cd NOT LIKE 'ENBOARD.BASE%'");
                sb.append(" AND mile_cd NOT LIKE 'CAFE.BASE%'");
                sb.append(" AND mile_cd NOT LIKE 'BLOG.BASE%'");
                sb.append(" AND mile_cd NOT LIKE 'CF_%'");
                sb.append(" AND mile_cd NOT LIKE 'BL_%'");
                sb.append(" AND mile_cd NOT LIKE 'EBCF%'");
                sb.append(" AND mile_cd NOT LIKE 'EBBL%'");
                sb.append(" AND mile_cd NOT LIKE 'EBSN%'");
            }

            //검색시 mile_cd
            if(!ValidateUtil.isEmpty(amForm.getSrchMileCd())) {
                sb.append(" AND mile_cd LIKE ?");
                params.add(amForm.getSrchMileCd());
            }

            //검색시 mile_sys
            if(!ValidateUtil.isEmpty(amForm.getSrchMileSys())) {
                sb.append(" AND mile_sys=?");
                params.add(amForm.getSrchMileSys());
            }

            //검색시 mile_nm
            if(!ValidateUtil.isEmpty(amForm.getSrchMileNm())) {
                sb.append(" AND mile_nm LIKE ?");
                params.add(amForm.getSrchMileNm());
            }

            //domain
            if(amForm.getDomainId() != -1){
                sb.append(" AND domain_id="+amForm.getDomainId());
            }

            // As in getMileageList, the inner select stops at ernum rows before the outer range is
            // applied.
            sb.append(" FETCH FIRST "+ernum+" ROWS ONLY) r1");

            // Here the page bounds are bound as parameters rather than concatenated, so they must
            // be set after all search strings.
            sb.append(" WHERE r1.rnum BETWEEN ? AND ?");

            pstmt = connCtxt.getConnection().prepareStatement(sb.toString());

            int idx = 0;
            for (int i = 0; i < params.size(); i++) {
                // idx continues across string and integer bindings so srnum and ernum take the
                // last two placeholders.
                pstmt.setString(++idx, params.get(i));
            }
            pstmt.setInt(++idx, srnum);
            pstmt.setInt(++idx, ernum);

            rslt = pstmt.executeQuery();

            while(rslt.next()) {
                mcdVO = new MileCdVO();
                idx = 0;

                mcdVO.setRnum(rslt.getString(++idx));
                mcdVO.setMileCd(rslt.getString(++idx));
                mcdVO.setDomainId(rslt.getLong(++idx));

                mcdVO.setMileActive(rslt.getString(++idx));
                // Re-reads the same mile_active column (idx not advanced) to turn the code into
                // its display name.
                mcdVO.setMileActiveNm(amForm.getCDBun().getCodeName("PT", "010", rslt.getString(idx)));

                mcdVO.setMileIo(rslt.getString(++idx));
                mcdVO.setMileSys(rslt.getString(++idx));

                // Likewise re-reads mile_sys at the current index to look up its name.
                mcdVO.setMileSysNm(amForm.getCDBun().getCodeName("PT", "001", rslt.getString(idx)));
                mcdVO.setMileSttg(rslt.getString(++idx));
                mcdVO.setMilePnt(rslt.getInt(++idx));

                mcdVO.setMileNm(rslt.getString(++idx));
                // upd_datim is read as a Timestamp, unlike mile_datim in the history list, which
                // is kept as a string.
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
            // These count handles are closed too; close is called with whatever value they hold.
            close(cntPstmt);
            close(cntResult);
        }

        logger.info("END::MileageDAO.getMileCdList()");

        return mcdList;
    }

    /**
     * Mileage 설정 List를 페이지 단위로 return한다.
     *
     * @param amForm AdminMileForm
     * @param connCtxt ConnectionContext
     * @return List
     * @throws BaseException 예외
     */
    @Override
    public List getMileSttgList(AdminMileForm amForm, ConnectionContext connCtxt)
            throws BaseException {

        logger.info("BEGIN::MileageDAO.getMileSttgList()");

        PreparedStatement pstmt = null;
        ResultSet result = null;
        ArrayList msttgList = new ArrayList();
        MileSttgVO msttgVO = null;
        StringBuffer sb = new StringBuffer();

        try {
            sb.append("SELECT COUNT(mile_cd)");
            // Settings are always scoped to one mileage code from the form; no other filter
            // applies to the count.
            sb.append(" FROM mileage_sttg WHERE mile_cd=?");

            pstmt = connCtxt.getConnection().prepareStatement(sb.toString());
            pstmt.setString(1, amForm.getMileCd());

            result = pstmt.executeQuery();

            if (result.next()) amForm.setTotalSize(result.getInt(1));
            result.close();
            pstmt.close();

            int srnum = 0;
            int ernum = 0;
            if (amForm.getPageNo() == 0) amForm.setPageNo(1);

            if (amForm.getPageSize() == 0) amForm.setPageSize(5);

            srnum = (amForm.getPageNo() == 1) ? 1 : amForm.getPageNo() * amForm.getPageSize() - amForm.getPageSize() + 1;
            ernum = srnum + amForm.getPageSize() - 1;

            sb.setLength(0);
            //mileage_sttg

            sb.append("SELECT r1.* FROM ");
            sb.append(" ( SELECT ROW_NUMBER() OVER(ORDER BY t1.mile_cd, t1.prin_id) AS rnum,");
            sb.append(" mile_cd, principal_type, prin_id, short_path, mile_pnt, mile_sttg, upd_datim");
            // Outer join to security_principal supplies short_path as the principal's display
            // name; it is null when no principal matches prin_id.
            sb.append("     FROM mileage_sttg t1 LEFT OUTER JOIN security_principal t2 ON t2.principal_id=t1.prin_id");
            // The inner ORDER BY matches the ROW_NUMBER ordering, so FETCH FIRST keeps the first
            // ernum rows by code and principal id.
            sb.append("    WHERE t1.mile_cd=? ORDER BY mile_cd, prin_id");

            
            sb.append(" FETCH FIRST "+ernum+" ROWS ONLY) r1");

            sb.append(" WHERE r1.rnum BETWEEN ? AND ?");

            pstmt = connCtxt.getConnection().prepareStatement(sb.toString());

            int idx = 0;
            // Binding order follows the placeholders: mile code, then the first and last row
            // numbers.
            pstmt.setString(++idx, amForm.getMileCd());
            pstmt.setInt(++idx, srnum);
            pstmt.setInt(++idx, ernum);

            result = pstmt.executeQuery();

            while(result.next()) {
                msttgVO = new MileSttgVO();
                // Columns are read by name here, so the select order may change without breaking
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
            // Only the last statement and result set are closed here. The count statement's pstmt
            // is closed before it is replaced.
            close(result);
            close(pstmt);
        }

        logger.info("END::MileageDAO.getMileSttgList()");

        return msttgList;
    }
}
