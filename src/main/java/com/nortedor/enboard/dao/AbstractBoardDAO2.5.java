package com.nortedor.enboard.dao;
import com.nortedor.enboard.exception.BaseException;
import com.nortedor.enboard.form.BoardSttForm;
import com.nortedor.enboard.util.ValidateUtil;
import com.nortedor.enboard.vo.BltnExtnPropVO;
import com.nortedor.enboard.vo.BoardVO;
import com.nortedor.enboard.vo.BulletinVO;
import com.nortedor.enboard.vo.SecPmsnVO;
import com.nortedor.enview.Enview;
import com.nortedor.enview.components.dao.ConnectionContext;
import com.nortedor.enview.multiresource.MultiResourceBundle;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public abstract class AbstractBoardDAO2 extends BaseDAO implements BoardDAO{

	private Log logger = LogFactory.getLog(getClass());

	/**
	 * 검색 구분을 생성한다.
	 */
	@Override
	public List getSrchList(BoardVO brdVO, MultiResourceBundle mrBun) throws BaseException {

		List srchList = new ArrayList();
		Map srch = null;

		// 인자 없는 getter 호출용
		Class [] clazz = new Class[] {};

		StringTokenizer stnz = new StringTokenizer(Enview.getConfiguration().getString("board.srch.type.list"), ";");
		while (stnz.hasMoreTokens()) {
			String token = stnz.nextToken();
			// Each token must contain '='. Without it, indexOf returns -1 and substring throws,
			// which this loop does not catch. Example: "Subj=Title" gives type Subj and text
			// Title.
			String srchType = token.substring(0, token.indexOf('='));
			String srchText = token.substring(token.indexOf('=') + 1);

			String methodNm = new StringBuilder("getSrch").append(srchType).append("Yn").toString();

			try {
				// The token builds a getter name such as getSrchSubjYn. getDeclaredMethod finds
				// only methods declared in the VO's own class, so an inherited or missing getter
				// is logged and that type is skipped.
				String useYn = (String)brdVO.getClass().getDeclaredMethod(methodNm, clazz).invoke(brdVO, clazz);
				if ("Y".equals(useYn)) {
					srch = new HashMap();
					srch.put("srchType", srchType);
					srch.put("srchText", srchText);
					srchList.add(srch);
				}
			} catch (Exception e) {
				logger.info("Reflection Error!!");
				logger.error(e.getMessage(), e);
			}
		}

		if ("Y".equals(brdVO.getExtUseYn())) {
			List extList = brdVO.getBltnExtnPropList();

			// An empty extension list adds nothing. A null list would throw here when extensions
			// are enabled.
			Iterator it = extList.iterator();
			while (it.hasNext()) {
				BltnExtnPropVO extVO = (BltnExtnPropVO)it.next();
				if ("Y".equals(extVO.getUseYn()) && "Y".equals(extVO.getSrchYn())) {
					srch = new HashMap();
					// Extension search types are prefixed with "Ext" plus the field name, so they
					// stay distinct from the configured types.
					srch.put("srchType", new StringBuilder("Ext").append(extVO.getFldNm()).toString());
					srch.put("srchText", extVO.getTitle());
					srchList.add(srch);
				}
			}

			return srchList;
		} else {
			return srchList;
		}
	}

	/**
	 * 이전글, 다음글 목록을 가져온다.
	 */
	@Override
	public List getBltnPNList(BoardSttForm brdSttForm, BoardVO brdVO, SecPmsnVO secPmsnVO,
			ConnectionContext connCtxt) throws BaseException {

		logger.info("BEGIN::BoardDAO.getBltnPNList()");

		Connection conn = null;
		PreparedStatement pstmt = null;
		PreparedStatement rowPstmt = null;
		ResultSet rslt = null;
		ResultSet rowRslt = null;
		ArrayList bltnPNList = new ArrayList();

		try {
			conn = connCtxt.getConnection();

			String listSql = getBltnListSql("READ", brdSttForm, brdVO, secPmsnVO, connCtxt).toString();
			// The list SQL built in READ mode is used here to collect neighbouring posts for the
			// previous/next list.
			pstmt = createPs(connCtxt, listSql, getParamMap(brdSttForm, brdVO, secPmsnVO, connCtxt));
			rslt = pstmt.executeQuery();

			int idx = 0;

			while (rslt.next()) {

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
		}
		catch (Exception e) {
			logger.error("BoardDAO.getBltnPNList()", e);
			// Every failure, SQL or mapping, is reported to the caller as the same generic message
			// key.
			throw new BaseException("mm.error.sql.problem");
		}
		finally {
			close(rslt);
			close(rowRslt);
			close(pstmt);
			close(rowPstmt);
		}

		logger.info("END::BoardDAO.getBltnPNList()");

		return bltnPNList;
	}

	/**
	 * 본문조회시 본문을 읽기위한 SQL을 생성한다.
	 */
	public String getBltnRowSql(BoardSttForm bsForm, BoardVO brdVO, SecPmsnVO secPmsnVO, ConnectionContext connCtxt) throws BaseException {

		boolean isBltnPrinMode = Enview.getConfiguration().getBoolean("board.bltn.prin.mode");
		StringBuffer sb = new StringBuffer();
		sb.append("SELECT t1.bltn_gid, t1.bltn_gn, t1.bltn_gq, t1.bltn_lev, t1.del_flag,");
		// 카테고리 여부에 따른 처리
		if ("Y".equals(brdVO.getCateYn())) {
			sb.append(" t1.cate_id, t2.cate_nm,");
		}
		sb.append(" t1.user_id, t1.user_nick, t1.bltn_read_cnt,");
		sb.append(" t1.bltn_reply_cnt, t1.bltn_memo_cnt, t1.bltn_file_cnt, t1.bltn_top_tag, t1.bltn_best_level, t1.bltn_secret_yn,");
		sb.append(" t1.bltn_permit_yn, t1.bet_pnt, t1.bltn_icon, t1.bltn_bgn_ymd, t1.bltn_end_ymd, t1.sub_board_id, t1.bltn_subj, t1.reg_datim, t1.upd_datim,");

		// Body text is selected when the board lists content, when a scope type is given, or for a
		// FEED view that asks for content. The JOIN on t4 further down uses the same test.
		if ("Y".equals(brdVO.getListCnttYn()) || !ValidateUtil.isEmpty(bsForm.getScopeType()) || ( "FEED".equals(bsForm.getView()) && "Y".equals(bsForm.getECnttYn()))) {
			// 리스트에서 본문을 바로 보여주는 경우의 처리
			sb.append(" t4.bltn_cntt bltn_cntt,");
		}
		else {
			// The alias here is bltnCntt, not bltn_cntt, so code that reads the row by column name
			// gets no bltn_cntt column when the body is not joined.
			sb.append(" '' bltnCntt,");
		}

		// 게시물 확장키 필드 처리
		// 확장키 항목 목록
		if ("Y".equals(brdVO.getExtUseYn())) {
			List extList = brdVO.getBltnExtnPropList();

			Iterator it = extList.iterator();
			while (it.hasNext()) {
				BltnExtnPropVO extVO = (BltnExtnPropVO)it.next();
				if ("Y".equals(extVO.getUseYn())) {
					sb.append(new StringBuilder(" t6.").append(extVO.getFldNm()).append(",").toString());
				}
			}
		}

		// 관리자, 시삽, 삭제권한자는 열람 필터를 붙이지 않는다.
		if ("Y".equals(brdVO.getAccSetYn()) && !secPmsnVO.getIsAdmin() && !secPmsnVO.getIsSysop() && !secPmsnVO.getAbleDelete() && secPmsnVO.getIsLogin()) {
			sb.append(" (SELECT 'Y' FROM ").append(brdVO.getBltnTbl()).append(" t11");
			sb.append(" WHERE t11.board_id=t1.board_id AND t11.bltn_no=t1.bltn_no");
			sb.append(" AND ( t11.user_id=#loginId#");
			if (isBltnPrinMode) {
				String prinInStr = getMyPrinListInStr(secPmsnVO.getLoginInfo(), "Y".equals(brdVO.getGrdAuthYn()));
				// If the principal list is empty, no IN clause is appended, since "IN ()" is not
				// valid SQL. Only authorship or the absence of grant rows can then make the post
				// readable.
				if (prinInStr.length() > 0) {
					sb.append(" OR");
					sb.append(" ( EXISTS ( SELECT t5.board_id FROM bltn_prin t5");
					sb.append(" WHERE t5.board_id=t1.board_id AND t5.bltn_no=t1.bltn_no");
					sb.append(new StringBuilder(" AND t5.prin_id IN (").append(prinInStr).append(") AND t5.able_read = 'Y')").toString());
					sb.append(" )");
				}
				sb.append(" OR ( NOT EXISTS ( SELECT t51.board_id FROM bltn_prin t51 WHERE t51.board_id=t1.board_id AND t51.bltn_no=t1.bltn_no ))");
			}
			else {
				String prinInStr = getMyPrinListInStr(secPmsnVO.getLoginInfo(), "Y".equals(brdVO.getGrdAuthYn()));
				if (prinInStr.length() > 0) {
					sb.append(" OR");
					sb.append(" ( EXISTS ( SELECT t5.board_id FROM bltn_auth t5");
					sb.append(" WHERE t5.board_id=t1.board_id AND t5.bltn_no=t1.bltn_no");
					sb.append(new StringBuilder(" AND t5.prin_id IN (").append(prinInStr).append(") AND t5.bltn_read = 'Y')").toString());
					sb.append(" )");
				}
				sb.append(" OR ( NOT EXISTS ( SELECT t51.board_id FROM bltn_auth t51 WHERE t51.board_id=t1.board_id AND t51.bltn_no=t1.bltn_no ))");
			}
			sb.append(" )");
			// 묶음 열람만 가능한 경우 원글 작성자인지 확인한다.
			if (!secPmsnVO.getAbleRead()&&secPmsnVO.getAbleBunchRead()) {
				sb.append(" AND EXISTS (SELECT 'X' FROM ").append(brdVO.getBltnTbl()).append(" t12 WHERE t12.board_id=t1.board_id AND t12.bltn_gn=t1.bltn_gn AND t12.bltn_gq=0 AND t12.user_id=#loginId#)");
			}
			sb.append(" )");
		}
		else if(!secPmsnVO.getIsAdmin() && !secPmsnVO.getIsSysop() && !secPmsnVO.getAbleDelete() && !secPmsnVO.getAbleRead()&&secPmsnVO.getAbleBunchRead()) {
			sb.append(" (SELECT 'Y' FROM ").append(brdVO.getBltnTbl()).append(" t12 WHERE t12.board_id=t1.board_id AND t12.bltn_gn=t1.bltn_gn AND t12.bltn_gq=0 AND t12.user_id=#loginId#)");
		}
		else {
			sb.append(" 'Y'");
		}

		sb.append(" able_read,");

		// 첨부파일 다운로드 가능 여부
		if ((!isBltnPrinMode && "Y".equals(brdVO.getAccSetYn()) && !secPmsnVO.getIsAdmin() && !secPmsnVO.getIsSysop() && !secPmsnVO.getAbleDelete() && secPmsnVO.getIsLogin() && "Y".equals(brdVO.getListAtchYn())) ||
			("FEED".equals(bsForm.getView()) && "Y".equals(bsForm.getEAtchYn()))){

			sb.append(" (SELECT 'Y' FROM ").append(brdVO.getBltnTbl()).append(" t111");
			sb.append(" WHERE t111.board_id=t1.board_id AND t111.bltn_no=t1.bltn_no");
			sb.append(" AND ( t111.user_id=#loginId#");

			String prinInStr = getMyPrinListInStr(secPmsnVO.getLoginInfo(), "Y".equals(brdVO.getGrdAuthYn()));
			if (prinInStr.length() > 0) {
				sb.append(" OR");
				sb.append(" ( EXISTS ( SELECT t55.board_id FROM bltn_auth t55");
				sb.append(" WHERE t55.board_id=t1.board_id AND t55.bltn_no=t1.bltn_no");
				sb.append(new StringBuilder(" AND t55.prin_id IN (").append(prinInStr).append(") AND t55.file_down = 'Y')").toString());
				sb.append(" )");
			}
			// Posts with no bltn_auth rows at all remain downloadable by any login that reaches
			// this branch.
			sb.append(" OR ( NOT EXISTS ( SELECT t551.board_id FROM bltn_auth t551 WHERE t551.board_id=t1.board_id AND t551.bltn_no=t1.bltn_no ))");
			sb.append(" )");
			sb.append(" )");
		}
		else {
			sb.append(" ''");
		}

		sb.append(" file_down,");

		// 추천 수, 평가 추천의 경우
		if ("Y".equals(brdVO.getRcmdYn())) {
			sb.append(" (SELECT COUNT(t12.board_id)");
			sb.append(new StringBuilder("  FROM ").append(brdVO.getEvalTbl()).append(" t12").toString());
			sb.append(" WHERE t12.board_id=t1.board_id AND t12.bltn_no=t1.bltn_no AND t12.eval_type='R' AND t12.eval_pnt=1)");
			sb.append(" rcmd_up_cnt,");

			sb.append(" (SELECT COUNT(t13.board_id)");
			sb.append(new StringBuilder("  FROM ").append(brdVO.getEvalTbl()).append(" t13").toString());
			sb.append(" WHERE t13.board_id=t1.board_id AND t13.bltn_no=t1.bltn_no AND t13.eval_type='R' AND t13.eval_pnt=-1)");
			sb.append(" rcmd_dn_cnt,");

			if (secPmsnVO.getIsLogin()) {
				sb.append(new StringBuilder(" (SELECT t14.eval_pnt FROM ").append(brdVO.getEvalTbl()).append(" t14").toString());
				sb.append(" WHERE t14.board_id=t1.board_id AND t14.bltn_no=t1.bltn_no AND t14.eval_type='R' AND t14.eval_user_id=#loginId#)");
				sb.append(" eval_pnt,");
			}
		}

		// 평가
		if ("Y".equals(brdVO.getEvalYn())) {
			sb.append(" (SELECT COUNT(t12.board_id)");
			sb.append(new StringBuilder("  FROM ").append(brdVO.getEvalTbl()).append(" t12").toString());
			sb.append(" WHERE t12.board_id=t1.board_id AND t12.bltn_no=t1.bltn_no AND t12.eval_type='E')");
			sb.append(" eval_cnt,");

			sb.append(" (SELECT SUM(eval_pnt)");
			sb.append(new StringBuilder("  FROM ").append(brdVO.getEvalTbl()).append(" t12").toString());
			sb.append(" WHERE t12.board_id=t1.board_id AND t12.bltn_no=t1.bltn_no AND t12.eval_type='E')");
			sb.append(" eval_sum,");

			sb.append(" (SELECT AVG(eval_pnt)");
			sb.append(new StringBuilder("  FROM ").append(brdVO.getEvalTbl()).append(" t12").toString());
			sb.append(" WHERE t12.board_id=t1.board_id AND t12.bltn_no=t1.bltn_no AND t12.eval_type='E')");
			sb.append(" eval_avg,");
		}

		// board merge 형태에서는 찾으려는 파일의 번호로 직접 얻기 위해서 다른 SQL을 사용한다.
		if ("E".equals(brdVO.getMergeType()) || "Y".equals(brdVO.getListImageYn())) {
			sb.append(new StringBuilder(" (SELECT /*+ INDEX(t3 ").append(brdVO.getFileTbl()).append("p1)*/ t3.file_nm||'^'||t3.file_mask||'^'||t3.file_size||'|'").toString());
			sb.append(new StringBuilder(" FROM ").append(brdVO.getFileTbl()).append(" t3").toString());
			sb.append(" WHERE t3.board_id=t1.board_id AND t3.bltn_no=t1.bltn_no AND t3.file_seq=#fileSeq#)");

		}
		// 대표이미지 추출
		else if ("Y".equals(brdVO.getTtlThumbYn())) {
			sb.append(new StringBuilder("  (SELECT /*+ INDEX(t3 ").append(brdVO.getFileTbl()).append("p1)*/ t3.file_nm||'^'||t3.file_mask||'^'||t3.file_size||'|'").toString());
			sb.append(new StringBuilder(" FROM ").append(brdVO.getFileTbl()).append(" t3").toString());
			// rownum=1 keeps only one thumbnail candidate, a file whose mask starts with T or A.
			// Which one comes back is not ordered.
			sb.append(" WHERE t3.board_id=t1.board_id AND t3.bltn_no=t1.bltn_no AND ( t3.file_mask like 'T%' OR t3.file_mask like 'A%')  AND rownum=1)");

		}
		else {
			sb.append(" ' '");
		}
		// Every column above ends with a trailing comma, so this alias is the last item of the
		// select list. Any column added after it, like first_read_datim below, must carry its own
		// leading comma.
		sb.append(" file_info"); // 앞에 comma가 붙는다.

		// 목록에서 읽음여부 표시를 위한 로직
		boolean useRedFlag = Enview.getConfiguration().getBoolean("board.red.flag.use");
		boolean logAction91 = Enview.getConfiguration().getBoolean("board.action.91.history");

		// The read timestamp is added only when both settings are on and the user is logged in,
		// because it is filtered by #loginId#.
		if (useRedFlag && logAction91 && secPmsnVO.getIsLogin()) {
			sb.append(", (SELECT reg_datim FROM action_hist t7 WHERE t7.board_id=t1.board_id AND t7.bltn_no=t1.bltn_no AND action_cd='91' AND t7.user_id=#loginId# AND ROWNUM=1 ORDER BY reg_datim)");
			sb.append(" first_read_datim");
		}

		sb.append(new StringBuilder(" FROM ").append(brdVO.getBltnTbl()).append(" t1").toString());
		if ("Y".equals(brdVO.getCateYn())) {
			// This is a LEFT join, so posts with no category name for #langKnd# still come back,
			// with cate_nm NULL.
			sb.append(" LEFT OUTER JOIN bltn_cate_lang t2 ON t2.board_id=t1.board_id AND t2.cate_id=t1.cate_id AND lang_knd=#langKnd#");
		}

		// This condition must stay identical to the one that selects t4.bltn_cntt. If only one of
		// them changes, the query either references t4 without joining it or joins the content
		// table for nothing.
		if ("Y".equals(brdVO.getListCnttYn()) || !ValidateUtil.isEmpty(bsForm.getScopeType()) || ( "FEED".equals(bsForm.getView()) && "Y".equals(bsForm.getECnttYn()))) {
			sb.append(new StringBuilder(" JOIN ").append(brdVO.getCnttTbl()).append(" t4 ON t4.board_id=t1.board_id AND t4.bltn_no=t1.bltn_no").toString());
		}

		if ("Y".equals(brdVO.getExtUseYn())) {
			// The extension columns chosen above as t6.<fldNm> need this join. It is LEFT so that
			// posts without an extension row still appear.
			sb.append(new StringBuilder(" LEFT OUTER JOIN ").append(brdVO.getBltnExtnMapper().getBltnExtnTblNm()).append(" t6 ON t6.board_id=t1.board_id AND t6.bltn_no=t1.bltn_no").toString());
		}

		sb.append(" WHERE t1.board_id=#boardId# AND t1.bltn_no=#bltnNo#");

		return sb.toString();
	}

}
