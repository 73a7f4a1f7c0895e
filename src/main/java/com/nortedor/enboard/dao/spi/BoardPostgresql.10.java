package com.nortedor.enboard.dao.spi;
import com.nortedor.enboard.dao.AbstractBoardDAO;
import com.nortedor.enboard.exception.BaseException;
import com.nortedor.enboard.form.BoardSttForm;
import com.nortedor.enboard.util.ResultMap;
import com.nortedor.enboard.util.ValidateUtil;
import com.nortedor.enboard.vo.BoardVO;
import com.nortedor.enboard.vo.BulletinVO;
import com.nortedor.enboard.vo.SecPmsnVO;
import com.nortedor.enview.components.dao.ConnectionContext;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class BoardPostgresql  extends AbstractBoardDAO {

    private Log logger = LogFactory.getLog(this.getClass());

	/**
	 * 사용자가 조회할 수 있는 게시판의 IN 문자열
	 * @return String
	 * @throws BaseException
	 */
	@Override
	@SuppressWarnings("unchecked")
    public String getListBoardInStr(BoardVO brdVO, SecPmsnVO secPmsnVO, ConnectionContext connCtxt) throws BaseException {

		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet rslt = null;
		StringBuffer sb = new StringBuffer();
		String boardIdInStr = "";

		try {
			List rslts = null;

			if ( secPmsnVO.getIsLogin() ) {
				// 권한에 부여된 사용자 그룹 및 역할 범위를 모두 포함하는 쿼리
				long prinId = Long.parseLong((String)secPmsnVO.getLoginInfo().get("principalId"));
				sb.setLength(0);
				sb.append("/* BoardPostgresql.getListBoardInStr - Login */ ");
				sb.append("SELECT b.board_rid FROM security_permission a");
				sb.append("  JOIN board b ON b.board_rid=a.res_url");
				sb.append(" WHERE a.res_type IN (5, 50, 51)");
				sb.append(new StringBuilder(" AND a.res_url IN (").append(brdVO.getChildListInStr()).append(")").toString());
				// Every #prinId# placeholder is filled from the single "prinId" entry in paramMap.
				sb.append(" AND (a.principal_id=#prinId# OR a.principal_id=0 OR a.principal_id IN (");
				sb.append(" SELECT group_id FROM security_user_group WHERE user_id=#prinId#");
				sb.append(" UNION SELECT role_id FROM security_user_role WHERE user_id=#prinId#");
				sb.append(" UNION SELECT grade_id FROM security_grade_user WHERE user_id=#prinId#");
				sb.append(" UNION SELECT grade_id FROM security_grade_group WHERE group_id IN (SELECT group_id FROM security_user_group WHERE user_id=#prinId#)");
				sb.append(" UNION SELECT grade_id FROM security_grade_role WHERE role_id IN (SELECT role_id FROM security_user_role WHERE user_id=#prinId#)");
				sb.append(" )");
				sb.append(" OR a.principal_id IN (");
				sb.append(" SELECT principal_id FROM security_principal WHERE principal_type='g' AND SUBSTR(short_path,LENGTH(short_path),1) = 'B'");
				sb.append(" )");
				sb.append(" )");
				sb.append(" AND BITAND( a.action_mask, 2) = 2");
				sb.append(" AND b.board_active='Y' AND b.board_type!='F'");
				// A board can match several permission rows (user, group, role, grade or principal
				// 0). Grouping returns each board once.
				sb.append(" GROUP BY b.board_rid");
				Map paramMap = new HashMap();
				paramMap.put("prinId", prinId);
				rslts = this.queryForObjectList(connCtxt, sb.toString(), paramMap);

			} else {
				// 로그인 전에 사용할 수 있는 쿼리
				sb.append("/* BoardPostgresql.getListBoardInStr - Before Login */ ");
				sb.append("SELECT b.board_rid FROM security_permission a");
				sb.append(" JOIN board b ON b.board_rid=a.res_url");
				// Before login, only resource type 50 and principal 0 or the 'B'-suffixed group
				// principals are considered.
				sb.append(" WHERE a.res_type=50");
				sb.append(new StringBuilder(" AND a.res_url IN (").append(brdVO.getChildListInStr()).append(")").toString());
				sb.append(" AND ( a.principal_id=0");
				sb.append(" OR a.principal_id IN (");
				sb.append(" SELECT principal_id FROM security_principal WHERE principal_type='g' AND SUBSTR(short_path,LENGTH(short_path),1) = 'B'");
				sb.append(" )");
				sb.append(" )");
				sb.append(" AND BITAND( a.action_mask, 2) = 2");
				sb.append(" AND b.board_active='Y' AND b.board_type!='F'");
				sb.append(" GROUP BY b.board_rid");
				rslts = this.queryForObjectList(connCtxt, sb.toString(), null);
			}

			if ( rslts != null && rslts.size() > 0 ) {
				for (int i=0; i < rslts.size(); i++) {
					// Each board id is quoted and comma-joined so the result can go straight into
					// a SQL IN list. For example, ids 10 and 20 give "'10','20'". No rows give an
					// empty string.
					boardIdInStr += (i > 0 ? ",'" : "'") + rslts.get(i) + "'";
				}
			}

		} catch ( Exception ex ) {
			// Any failure, including a parse or SQL error, is logged with its cause and surfaced
			// only as the message key.
			logger.error("BoardDAO.getListBoardInStr()", ex);
			// 데이터베이스 처리 오류입니다.
			throw new BaseException("mm.error.sql.problem");
		}

		return boardIdInStr;
	}

    //-----------------------------------------------------------------------------
    // 일반 POSTGRESQL 쿼리 시작
    //-----------------------------------------------------------------------------
	/**
	 * 게시글 이전/다음 목록 조회
	 * @return List
	 * @throws BaseException
	 */
	@Override
	@SuppressWarnings("unchecked")
	public List getBltnPNList(BoardSttForm brdSttForm, BoardVO brdVO, SecPmsnVO secPmsnVO, ConnectionContext connCtxt) throws BaseException {
		this.logger.info("BEGIN::BoardDAO.getBltnPNList()");

		ArrayList bltnPNList = new ArrayList();
		
		try {
			// The "READ" variant of the list query supplies the previous/next rows. Only the
			// columns copied below are kept per row.
			List rslts = this.getBltnListSub("READ", brdSttForm, brdVO, secPmsnVO, connCtxt);
			ResultMap rslt = null;
			
			for ( int i=0; i < rslts.size(); i++ ) {
				rslt = (ResultMap)rslts.get(i);
				BulletinVO pnVO = new BulletinVO();
				pnVO.setBoardId(rslt.getString("board_id"));
				pnVO.setBltnNo(rslt.getString("bltn_no"));
				pnVO.setDelFlag(rslt.getString("del_flag"));
				pnVO.setUserNick(rslt.getString("user_nick"));
				pnVO.setBltnSubj(rslt.getString("bltn_subj"));
				pnVO.setRegDatim(rslt.getTimestamp("reg_datim"));
				pnVO.setUpdDatim(rslt.getTimestamp("upd_datim"));
				bltnPNList.add(pnVO);
			}

		} catch ( Exception ex ) {
			this.logger.error("BoardDAO.getBltnPNList()", ex);
			// 데이터베이스 처리 오류입니다.
			throw new BaseException("mm.error.sql.problem");

		}

		this.logger.info("END::BoardDAO.getBltnPNList()");
		
		return bltnPNList;
	}

	@Override
	public BoardSttForm getSrchQuery(BoardSttForm bsForm, BoardVO brdVO, SecPmsnVO secPmsnVO) throws BaseException{
        this.logger.info("BEGIN::BoardDAO.getSrchQuery()");

        String    srchQuery = "";
        String    todayQuery = "";
        String    cateQuery = "";
        // srchType is a comma list. This first pass adds only the non-keyword filters (period,
        // reply, memo). The keyword columns are handled in the second pass.
        StringTokenizer stnzz = new StringTokenizer(bsForm.getSrchType(), ",");
        while ( stnzz.hasMoreTokens() ) {
            String srchType = stnzz.nextToken();

            /*   기간   */
            if ("RegD".equals(srchType)) {
                // Both bounds must be present. With only one of them, no period filter is added.
                // Dates compare as YYYYMMDD text.
                if ( bsForm.getSrchBgnReg() != null  && bsForm.getSrchEndReg() != null ) {
                    srchQuery += " AND TO_CHAR(t1.reg_datim,'YYYYMMDD') >= #bgnReg#";
                    srchQuery += " AND TO_CHAR(t1.reg_datim,'YYYYMMDD') <= #endReg#";
                }
            }
            /*   답글   */
            else if ("Repl".equals(srchType)) {
                // Only "Y" or "N" adds a filter; any other value leaves replies unfiltered. A
                // reply is a row in the same bltn_gn group with a negative bltn_gq.
                if ("Y".equals( bsForm.getSrchReplYn())) {
                    srchQuery += " AND EXISTS (SELECT t2.board_id FROM " + brdVO.getBltnTbl() + " t2" ;
                    srchQuery += " WHERE t2.board_id=t1.board_id AND t2.bltn_gn=t1.bltn_gn AND t2.bltn_gq<0)";
                }
                if ("N".equals( bsForm.getSrchReplYn() )  ) {
                    srchQuery += " AND NOT EXISTS (SELECT t2.board_id FROM " + brdVO.getBltnTbl() + " t2";
                    srchQuery += " WHERE t2.board_id= t1.board_id AND t2.bltn_gn=t1.bltn_gn AND t2.bltn_gq<0)";
                }
            }
            /*   메모   */
            else if ("Memo".equals(srchType)) {
                // As with replies, only "Y" or "N" filters on whether memo rows exist for the
                // post.
                if ("Y".equals( bsForm.getSrchMemoYn() )) {
                    srchQuery += " AND EXISTS (SELECT t3.board_id FROM " + brdVO.getMemoTbl() + " t3" ;
                    srchQuery += " WHERE t3.board_id= t1.board_id AND t3.bltn_no=t1.bltn_no)";
                }
                if ("N".equals( bsForm.getSrchMemoYn() ) ) {
                    srchQuery += " AND NOT EXISTS (SELECT t3.board_id FROM " + brdVO.getMemoTbl() + " t3" ;
                    srchQuery += " WHERE t3.board_id= t1.board_id AND t3.bltn_no=t1.bltn_no)";
                }
            }
        }

        /*   검색어   */
        if(!ValidateUtil.isEmpty(bsForm.getSrchKey())){
            // The type list is read a second time for keyword columns. The first match opens "AND
            // (" and later matches join with OR, so the key may hit any chosen column.
            StringTokenizer  stnz = new StringTokenizer(bsForm.getSrchType(), ",");
            boolean isFirst = true;
            while ( stnz.hasMoreTokens() ) {
                String srchType = stnz.nextToken();
                if ("Cntt".equals( srchType )) {
                    // todayQuery receives the same keyword clauses as srchQuery, but none of the
                    // period, reply, memo or category filters.
                    srchQuery += ((isFirst)? " AND (" : " OR") + " (t6.bltn_cntt LIKE '%' || #srchKey# || '%' ESCAPE '`' )";
                    todayQuery += ((isFirst)? " AND (" : " OR") + " (t6.bltn_cntt LIKE '%' || #srchKey# || '%' ESCAPE '`' )";
                    isFirst = false;
                }
                else if ("Atch".equals(srchType)) {
                    srchQuery += ((isFirst)? " AND (" : " OR") + " (t4.file_nm LIKE '%' || #srchKey# || '%' ESCAPE '`' )";
                    todayQuery += ((isFirst)? " AND (" : " OR") + " (t4.file_nm LIKE '%' || #srchKey# || '%' ESCAPE '`' )";
                    isFirst = false;
                }
                else if (srchType.startsWith("Ext")) {
                    // 앞의 "Ext" 3문자를 뺀 나머지를 t7 칼럼명으로 사용 (식별자 문자만 허용)
                    String extCol = srchType.substring(3).replaceAll("[^A-Za-z0-9_]", "");
                    srchQuery += ((isFirst)? " AND (" : " OR") + " (t7." + extCol + " LIKE '%' || #srchKey# || '%' ESCAPE '`' )";
                    todayQuery += ((isFirst)? " AND (" : " OR") + " (t7." + extCol + " LIKE '%' || #srchKey# || '%' ESCAPE '`' )";
                    isFirst = false;
                }
                else if ("Subj".equals( srchType )) {
                    srchQuery += ((isFirst)? " AND (" : " OR") + " t1.bltn_subj LIKE '%' || #srchKey# || '%' ESCAPE '`' ";
                    todayQuery += ((isFirst)? " AND (" : " OR") + " t1.bltn_subj LIKE '%' || #srchKey# || '%' ESCAPE '`' ";
                    isFirst = false;
                }
                else if ("Nick".equals( srchType ) ) {
                    srchQuery += ((isFirst)? " AND (" : " OR") + " t1.user_nick LIKE '%' || #srchKey# || '%' ESCAPE '`' ";
                    todayQuery += ((isFirst)? " AND (" : " OR") + " t1.user_nick LIKE '%' || #srchKey# || '%' ESCAPE '`' ";
                    isFirst = false;
                }
                else if ("BltnGn".equals(srchType)) {
                    // The pattern has only a leading %, so this matches bltn_gn values that end
                    // with the key.
                    srchQuery += ((isFirst)? " AND (" : " OR") + " t1.bltn_gn LIKE '%' || #srchKey# ESCAPE '`' ";
                    todayQuery += ((isFirst)? " AND (" : " OR") + " t1.bltn_gn LIKE '%' || #srchKey# ESCAPE '`' ";
                    isFirst = false;
                }
            }
            // This closes the group opened by the first matched keyword type.
            srchQuery += ")";
            todayQuery += ")";
        }
        // Keys 1 and 2 are applied to both queries. Keys 3 and 4 below are applied to srchQuery
        // only.
        if(!ValidateUtil.isEmpty(bsForm.getSrchKey1())){
            srchQuery += srchTypeSql(bsForm.getSrchType1(), "srchKey1", bsForm.getSrchKey1());
            todayQuery += srchTypeSql(bsForm.getSrchType1(), "srchKey1", bsForm.getSrchKey1());
        }
        if(!ValidateUtil.isEmpty(bsForm.getSrchKey2())){
            srchQuery += srchTypeSql(bsForm.getSrchType2(), "srchKey2", bsForm.getSrchKey2());
            todayQuery += srchTypeSql(bsForm.getSrchType2(), "srchKey2", bsForm.getSrchKey2());
        }
        if(!ValidateUtil.isEmpty(bsForm.getSrchKey3())){
            srchQuery += srchTypeSql(bsForm.getSrchType3(), "srchKey3", bsForm.getSrchKey3());
        }
        if(!ValidateUtil.isEmpty(bsForm.getSrchKey4())){
            srchQuery += srchTypeSql(bsForm.getSrchType3(), "srchKey4", bsForm.getSrchKey4());
        }
        // A category id of "-1" means no category filter. Any other value filters by #cateId#.
        if(!"-1".equals(bsForm.getBltnCateId())){
            cateQuery = " AND t1.cate_id = #cateId# ";
        }

        // The three fragments are returned on the form for the caller to splice into its list and
        // count queries.
        bsForm.setTodayQuery(todayQuery);
        bsForm.setSrchQuery(srchQuery);
        bsForm.setCateQuery(cateQuery);

        this.logger.info("END::BoardDAO.getSrchQuery()");
        return bsForm;
    }

    /**
     * Builds one AND clause bound to the named placeholder. An unknown type returns "" so nothing
     * is added. A null type reaches startsWith and throws NullPointerException.
     */
    protected String srchTypeSql(String srchType, String key, String srchKey){
        if ("Cntt".equals( srchType )) {
            return " AND t6.bltn_cntt LIKE '%' || #" + key + "# || '%' ESCAPE '`' ";
        }
        else if ("Atch".equals(srchType)) {
            return " AND t4.file_nm LIKE '%' || #" + key + "# || '%' ESCAPE '`' ";
        }
        // 앞의 "Ext" 3문자를 뺀 나머지를 t7 칼럼명으로 사용 (식별자 문자만 허용)
        else if (srchType.startsWith("Ext")){
            return " AND t7." + srchType.substring(3).replaceAll("[^A-Za-z0-9_]", "") + " Like  '%' || #" + key + "# || '%' ESCAPE '`' ";
        }
        else if ("Subj".equals(srchType)) {
            return " AND t1.bltn_subj LIKE '%' || #" + key + "# || '%' ESCAPE '`' ";
        }
        else if ("Nick".equals( srchType )) {
            return " AND t1.user_nick LIKE '%' || #" + key + "# || '%' ESCAPE '`' ";
        }
        else if ("BltnGn".equals( srchType )) {
            // As in the main keyword pass, this is a suffix match with no trailing %.
            return " AND t1.bltn_gn LIKE '%' || #" + key + "#  ESCAPE '`' ";
        }
        return "";
    }
    //-----------------------------------------------------------------------------
    // 일반 POSTGRESQL 쿼리 끝
    //-----------------------------------------------------------------------------

}
