package com.nortedor.enboard.dao;

import com.nortedor.enboard.exception.BaseException;
import com.nortedor.enboard.form.BoardSttForm;
import com.nortedor.enboard.security.SecurityMngr;
import com.nortedor.enboard.util.ValidateUtil;
import com.nortedor.enboard.vo.BoardVO;
import com.nortedor.enboard.vo.SecPmsnVO;
import com.nortedor.enhancer.util.StringUtil;
import com.nortedor.enview.Enview;
import com.nortedor.enview.components.dao.ConnectionContext;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public abstract class AbstractBoardDAO extends BaseDAO implements BoardDAO {

	private Log logger = LogFactory.getLog(this.getClass());

	@Override
	public BoardSttForm getBoardStatus(BoardSttForm bsForm,BoardVO brdVO,SecPmsnVO secPmsnVO,ConnectionContext connCtxt) throws BaseException{
	    logger.info("BEGIN::BoardDAO.getBoardStatus()");
			
		String srchType    = null;
		String[] keys      = null;
		
		Connection conn   = null;
		PreparedStatement pstmt1 = null;
		PreparedStatement pstmt2 = null;
		ResultSet result1 = null;
		ResultSet result2 = null;
	    
        int totalPage = 0 ;
      	int totalRecs = 0 ;
      	int remain    = 0 ;
      	int pageScale = brdVO.getListSetCnt();
      	if(bsForm.getPageSize() > 0) {
      		pageScale= bsForm.getPageSize();	
      	}

		try{
		    
		    bsForm = getSrchQuery(bsForm,brdVO,secPmsnVO);
		    conn = connCtxt.getConnection();

		    boolean isBltnPrinMode = Enview.getConfiguration().getBoolean("board.bltn.prin.mode");
		    String boardIdInStr = null;
		    // 전체 합산인 경우는 권한을 거치지 않으므로 리스트 권한은 조건에 포함시키지 않는다.
		    if(!"A".equals(brdVO.getMergeType())) {
		    	if(!secPmsnVO.getIsAdmin() && !secPmsnVO.getIsSysop()){
		    		boardIdInStr = getListBoardInStr(brdVO,secPmsnVO,connCtxt);
		    	}else{ // 관리자면 모든 게시판에 대한 접근권한이 있으므로 하위게시판 전부를 대상게시판으로 한다.
		    		boardIdInStr = brdVO.getChildListInStr();
		    	}
		    	if("G".equals(brdVO.getMergeType())){
		    		bsForm.setCntIdxStr("/*+ INDEX(t1 "+brdVO.getBltnTbl()+"IMINE)*/");
		    	}else{
		    		bsForm.setCntIdxStr("/*+ INDEX(t1 "+brdVO.getBltnTbl()+"IDEL)*/");
		    	}
		    }
		    
		    if("Y".equals(brdVO.getDelFlagYn())){
		    	bsForm.setCntIdxStr("/*+ INDEX(t1 "+brdVO.getBltnTbl()+"IDEL)*/");
		    }
		    
		    // 대상게시판 목록이 비어 있으면 현재 게시판만 대상으로 한다.
		    if(boardIdInStr != null && "".equals(boardIdInStr)){
		    	boardIdInStr = "'"+brdVO.getBoardRid()+"'";
		    }

		    //카운트 쿼리
		    StringBuffer sb = new StringBuffer();
		    sb.append("SELECT /*+ INDEX(t1 "+brdVO.getBltnTbl()+"IREG)*/ COUNT(t1.board_id) ");
			sb.append("  FROM "+brdVO.getBltnTbl()+" t1");
		    
			boolean bltnFileJoinAlready = false; 
			if ("E".equals(brdVO.getMergeType()) || "F".equals(brdVO.getMergeType()) || "Y".equals(brdVO.getListImageYn())) {
				bltnFileJoinAlready = true;
				sb.append(" LEFT OUTER JOIN "+brdVO.getFileTbl()+" t4 ON t4.board_id=t1.board_id AND t4.bltn_no=t1.bltn_no");
			}
			if (bsForm.getTodayQuery().length() > 0) {
			    srchType = bsForm.getSrchType() + "," + bsForm.getSrchType1()
					    	+ "," + bsForm.getSrchType2() + "," + bsForm.getSrchType3()
					    	+ "," + bsForm.getSrchType4() + "," + bsForm.getSortColumn();
			    keys    = getKeys(srchType);
			    for ( int i = 0; i < keys.length; i++) {
			    	if ("Atch".equals(keys[i]) && !bltnFileJoinAlready) {
			    		sb.append(" LEFT OUTER JOIN "+brdVO.getFileTbl()+" t4 ON t4.board_id=t1.board_id AND t4.bltn_no=t1.bltn_no");
			    	}
			    	if ("Cntt".equals(keys[i])) {
			    		sb.append(" LEFT OUTER JOIN "+brdVO.getCnttTbl()+" t6 ON t6.board_id=t1.board_id AND t6.bltn_no=t1.bltn_no");
			    	}
			    	if (keys[i].startsWith("Ext")) {
			    		sb.append(" LEFT OUTER JOIN "+brdVO.getBltnExtnMapper().getBltnExtnTblNm()+" t7 ON t7.board_id=t1.board_id AND t7.bltn_no=t1.bltn_no");
			    	}
			    }
			}
			if(boardIdInStr!=null){
				if(secPmsnVO.getIsLogin() && "H".equals(brdVO.getMergeType())){
					sb.append(" WHERE t1.board_id");
					sb.append(" IN ( "+SecurityMngr.getInst().getToMeBoardListInStr(boardIdInStr,secPmsnVO.getLoginInfo())+" )");
					sb.append(" AND t1.bltn_gq=0");
				}else if("G".equals(brdVO.getMergeType())){
					if(ValidateUtil.isEmpty(bsForm.getWallUserId())){
						if(secPmsnVO.getIsLogin()){
							sb.append(" WHERE t1.board_id IN ("+boardIdInStr+")");
							sb.append(" AND t1.user_id=#loginId#");
						}
					}else{
						sb.append(" WHERE t1.board_id IN ("+boardIdInStr+")");
						sb.append(" AND t1.user_id=#walluserId#");
					}
				}else{
					sb.append(" WHERE t1.board_id IN ("+boardIdInStr+")");
				}
				if("N".equals(brdVO.getNoticeYn())){
					sb.append(" AND t1.bltn_gn < 9000000000");
				}
			}else{
				sb.append(" WHERE t1.board_id=#boardId#");
			}
		    
			if("D".equals(brdVO.getBoardType())){
				sb.append(" AND "+bsForm.getBltnGidSql());
			}else{
				sb.append(" AND t1.bltn_gid = 'EB'");
			}
			
			//묶음
			if("Y".equals(brdVO.getListOrgYn())){
				sb.append(" AND t1.bltn_gq = 0");
			}
			
		    //삭제 상태 조건
		    if("Y".equals(brdVO.getDelFlagYn()) || !"A".equals(brdVO.getMergeType())){
		    	if("A".equals(bsForm.getSrchDelFlag())){
		    		// 검색 삭제상태 값
		    	}else if(!StringUtil.isEmpty(bsForm.getSrchDelFlag()) && (secPmsnVO.getIsAdmin() || secPmsnVO.getIsSysop())){
		    		sb.append(" AND t1.del_flag = '"+escapeLiteral(bsForm.getSrchDelFlag())+"' ");
		    	}else if(secPmsnVO.getIsLogin()){
	    			sb.append(" AND ( t1.del_flag != 'Y' OR (t1.del_flag='T' AND t1.user_id=#loginId#))");
	    		}else{
	    			sb.append(" AND t1.del_flag != 'Y' ");
	    		}
		    }
		    if ("Y".equals(brdVO.getAccSetYn()) && secPmsnVO.getIsLogin() && 
		    		!secPmsnVO.getIsAdmin() && !secPmsnVO.getIsSysop() && !secPmsnVO.getAbleDelete()) {
		    	sb.append(" AND ( t1.user_id='"+secPmsnVO.getLoginId()+"'");
    			if(isBltnPrinMode){
		    		String prinInStr = SecurityMngr.getInst().getMyPrinListInStr(secPmsnVO.getLoginInfo());
		    		if(prinInStr.length()>0){
			    		sb.append(" OR");
		    			sb.append(" (");
						sb.append(" EXISTS ( SELECT board_id FROM bltn_prin t5");
						sb.append(" WHERE t5.board_id=t1.board_id AND t5.bltn_no=t1.bltn_no");
						sb.append(" AND t5.prin_id IN ("+prinInStr+") AND t5.able_list = 'Y'");
						sb.append(" )");
		    			sb.append(" )");
		    		}
    				sb.append(" OR ( NOT EXISTS ( SELECT board_id FROM bltn_prin t8 WHERE t8.board_id=t1.board_id AND t8.bltn_no=t1.bltn_no ))");
		    	}else{
		    		String prinInStr = SecurityMngr.getInst().getMyPrinListInStr(secPmsnVO.getLoginInfo(),"Y".equals(brdVO.getGrdAuthYn()));
		    		if(prinInStr.length()>0){
			    		sb.append(" OR");
		    			sb.append(" (");
						sb.append(" EXISTS ( SELECT board_id FROM bltn_auth t5");
						sb.append(" WHERE t5.board_id=t1.board_id AND t5.bltn_no=t1.bltn_no");
						sb.append(" AND t5.prin_id IN ("+prinInStr+") AND t5.bltn_list = 'Y'");
						sb.append(" )");
		    			sb.append(" )");
		    		}
    				sb.append(" OR ( NOT EXISTS ( SELECT board_id FROM bltn_auth t8 WHERE t8.board_id=t1.board_id AND t8.bltn_no=t1.bltn_no ))");
		    	}
    			sb.append(" )");
		    }
			// // 피드뷰일 경우 피드설정내용을 기준으로 검색기준일을 선정한다.( N:통합설정/직접선택[시간별정렬,조건부출력], Y:기간설정[기간별]
			if("FEED".equals(bsForm.getView()) && "N".equals(bsForm.getFAllYn())){
				boolean existFeed = false;
				if (!ValidateUtil.isEmpty(bsForm.getFeed()) && bsForm.getFeed().lastIndexOf("Y") > 0) {
					sb.append(" AND (");
				}
				if("Y".equals(bsForm.getFRegYn())){
					existFeed = true;
					sb.append(" t1.reg_datim >= (SYSDATE-"+brdVO.getNewTerm()+"/24) ");
				}
				if("Y".equals(bsForm.getFUpdYn())){
					if(existFeed){ sb.append(" OR"); } existFeed = true;
					sb.append(" t1.upd_datim >= (SYSDATE-"+brdVO.getNewTerm()+"/24) ");
				}
				if("Y".equals(bsForm.getFReplyYn())){
					if(existFeed){ sb.append(" OR"); } existFeed = true;
					sb.append(" EXISTS (SELECT t9.board_id FROM "+brdVO.getBltnTbl()+" t9");
					sb.append(" WHERE t9.board_id=t1.board_id AND t9.bltn_gn=t1.bltn_gn AND t9.bltn_gq<0 AND t9.upd_datim >= (SYSDATE-"+brdVO.getNewTerm()+"/24)) ");
				}
				if("Y".equals(bsForm.getFMemoYn())){
					if(existFeed){ sb.append(" OR"); } existFeed = true;
					sb.append(" EXISTS (SELECT t10.board_id FROM "+brdVO.getMemoTbl()+" t10");
					sb.append(" WHERE t10.board_id=t1.board_id AND t10.bltn_no=t1.bltn_no AND t10.upd_datim >= (SYSDATE-"+brdVO.getNewTerm()+"/24)) ");
				}
				if (!ValidateUtil.isEmpty(bsForm.getFeed()) && bsForm.getFeed().lastIndexOf("Y") > 0) {
					sb.append(" )");
				}
			}else{
				sb.append(" AND t1.reg_datim >= (SYSDATE-"+brdVO.getNewTerm()+"/24) ");
			}
		    sb.append(bsForm.getTodayQuery() + bsForm.getCateQuery());
		    //허가된 글 목록 설정상황일때, 일반 사용자는 허가된 글만이 목록에 나온다.
	    	if("Y".equals(brdVO.getPermitYn()) && !secPmsnVO.getAblePermit()){
	    		sb.append(" AND ( t1.bltn_permit_yn='Y'");
	    		if(secPmsnVO.getIsLogin()){
	    			sb.append(" OR (t1.bltn_permit_yn='N' AND t1.user_id='"+secPmsnVO.getLoginId()+"')");
	    		}
	    		sb.append(")");
	    	}
		    //답글유무
	        if("Y".equals(bsForm.getOnlyReplYn())){	//답글---있는경우
	            sb.append(" AND EXISTS (SELECT t2.board_id FROM "+brdVO.getBltnTbl()+" t2");
				sb.append(" WHERE t2.board_id= t1.board_id AND t2.bltn_gn=t1.bltn_gn AND t2.bltn_gq<0)");
	        }
	        if("N".equals(bsForm.getOnlyReplYn())){	//답글---없는경우
	            sb.append(" AND NOT EXISTS (SELECT t2.board_id FROM "+brdVO.getBltnTbl()+" t2");
				sb.append(" WHERE t2.board_id= t1.board_id AND t2.bltn_gn=t1.bltn_gn AND t2.bltn_gq<0)");
	        }
	        //메모유무
	        if("Y".equals(bsForm.getOnlyMemoYn())){	//메모---있는경우
	            sb.append(" AND EXISTS (SELECT t3.board_id FROM "+brdVO.getMemoTbl()+" t3");
				sb.append(" WHERE t3.board_id= t1.board_id AND t3.bltn_no=t1.bltn_no)");
	        }
	        if("N".equals(bsForm.getOnlyMemoYn())){	//메모---없는경우
	            sb.append(" AND NOT EXISTS (SELECT t3.board_id FROM "+brdVO.getMemoTbl()+" t3");
				sb.append(" WHERE t3.board_id= t1.board_id AND t3.bltn_no=t1.bltn_no)");
	        }

		    //인기게시머일경우
		    if("D".equals(brdVO.getMergeType())){
		        sb.append(" AND t1.bltn_read_cnt >= "+brdVO.getRaiseCnt());
		    }
		    if("E".equals(brdVO.getMergeType()) || "Y".equals(brdVO.getListImageYn())){
		        sb.append(" AND t4.atch_type = 'I'");
		    }
		    if("F".equals(brdVO.getMergeType())){
		        sb.append(" AND t4.atch_type = 'M'");
		    }

		    //  일반 게시판의 공지 게시물 - 관리자/공지권한자 OR 작성자 신분인 경우
		    if(!secPmsnVO.getIsAdmin() && !secPmsnVO.getIsSysop() && !secPmsnVO.getAbleDelete()
		    		&& !secPmsnVO.getAbleList() && secPmsnVO.getAbleBunchList()){
		    	sb.append(" AND ( t1.bltn_top_tag <> 'N' ");
	    		sb.append(" \t\tOR EXISTS (SELECT 'X' FROM "+brdVO.getBltnTbl()+" t12 WHERE t12.board_id=t1.board_id AND t12.bltn_gn=t1.bltn_gn AND t12.bltn_gq=0 AND t12.user_id='"+secPmsnVO.getLoginId()+"')");
		    	sb.append(" )");
		    }
	    	logger.info("NEW=[["+sb.toString()+"]]");
		    pstmt1	 = conn.prepareStatement(sb.toString());

		    
		    // 병합유형 C 또는 피드(직접선택)인 경우 new 건수를 총 건수로 사용한다.
		    if("C".equals(brdVO.getMergeType()) || ("FEED".equals(bsForm.getView()) && "N".equals(bsForm.getFAllYn()))){
		    	logger.info("new BEG=["+System.currentTimeMillis()+"]");
			    result1	 = pstmt1.executeQuery();
			    result1.next();
			    
			    bsForm.setNewBltns(result1.getInt(1));
		    	logger.info("new END=["+System.currentTimeMillis()+"]");
			    
			    //총 건수 구하기.
			    totalRecs	= (bsForm.getNewBltns());
		        remain	 = totalRecs % pageScale;
		        totalPage   = remain == 0 ? totalRecs / pageScale : (totalRecs / pageScale) + 1;
		        bsForm.setTotalBltns(totalRecs);
		        bsForm.setTotalPage(totalPage);

		        bsForm.setCmpBrdId(brdVO.getBoardId());
		        
		        return bsForm;
		    }
		    
		    sb.setLength(0);
			sb.append("SELECT "+bsForm.getCntIdxStr()+" COUNT(t1.board_id)");
		    sb.append(" FROM "+brdVO.getBltnTbl()+" t1");
			bltnFileJoinAlready = false; 
			if ("E".equals(brdVO.getMergeType()) || "F".equals(brdVO.getMergeType()) || "Y".equals(brdVO.getListImageYn())) {
				bltnFileJoinAlready = true;
				sb.append(" LEFT OUTER JOIN "+brdVO.getFileTbl()+" t4 ON t4.board_id=t1.board_id AND t4.bltn_no=t1.bltn_no");
			}
			if (bsForm.getSrchQuery().length() > 0) {
			    srchType = bsForm.getSrchType() + "," + bsForm.getSrchType1()
					    	+ "," + bsForm.getSrchType2() + "," + bsForm.getSrchType3()
					    	+ "," + bsForm.getSrchType4() + "," + bsForm.getSortColumn();
			    keys    = getKeys(srchType);
			    for ( int i = 0; i < keys.length; i++) {
			    	if ("Atch".equals(keys[i]) && !bltnFileJoinAlready) {
			    		sb.append(" LEFT OUTER JOIN "+brdVO.getFileTbl()+" t4 ON t4.board_id=t1.board_id AND t4.bltn_no=t1.bltn_no");
			    	}
			    	if ("Cntt".equals(keys[i])) {
			    		sb.append(" LEFT OUTER JOIN "+brdVO.getCnttTbl()+" t6 ON t6.board_id=t1.board_id AND t6.bltn_no=t1.bltn_no");
			    	}
			    	if (keys[i].startsWith("Ext")) {
			    		sb.append(" LEFT OUTER JOIN "+brdVO.getBltnExtnMapper().getBltnExtnTblNm()+" t7 ON t7.board_id=t1.board_id AND t7.bltn_no=t1.bltn_no");
			    	}
			    }
			}
			if(boardIdInStr!=null){
				if(secPmsnVO.getIsLogin() && "H".equals(brdVO.getMergeType())){
					sb.append(" WHERE t1.board_id");
					sb.append(" IN ( "+SecurityMngr.getInst().getToMeBoardListInStr(boardIdInStr,secPmsnVO.getLoginInfo())+" )");
					sb.append(" AND t1.bltn_gq=0");
				}else if("G".equals(brdVO.getMergeType())){
					if(ValidateUtil.isEmpty(bsForm.getWallUserId())){
						if(secPmsnVO.getIsLogin()){
							sb.append(" WHERE t1.board_id IN ("+boardIdInStr+")");
							sb.append(" AND t1.user_id='"+secPmsnVO.getLoginId()+"'");
						}
					}else{
						sb.append(" WHERE t1.board_id IN ("+boardIdInStr+")");
						sb.append(" AND t1.user_id='"+bsForm.getWallUserId().replace("'", "''")+"'");
					}
				}else{
					sb.append(" WHERE t1.board_id IN ("+boardIdInStr+")");
				}
				if("N".equals(brdVO.getNoticeYn())){
					sb.append(" AND t1.bltn_gn < 9000000000");
				}
			}else{
				sb.append(" WHERE t1.board_id=#boardId#");
			}
		    
			if("D".equals(brdVO.getBoardType())){
				sb.append(" AND "+bsForm.getBltnGidSql());
			}else{
				sb.append(" AND t1.bltn_gid = 'EB'");
			}

			//묶음
			if("Y".equals(brdVO.getListOrgYn())){
				sb.append(" AND t1.bltn_gq = 0");
			}
			
		    //삭제 상태 조건
		    if("Y".equals(brdVO.getDelFlagYn()) || !"A".equals(brdVO.getMergeType())){
		    	if("A".equals(bsForm.getSrchDelFlag())){
		    		// 검색 삭제상태 값
		    	}else if(!StringUtil.isEmpty(bsForm.getSrchDelFlag()) && (secPmsnVO.getIsAdmin() || secPmsnVO.getIsSysop())){
		    		sb.append(" AND t1.del_flag = '"+escapeLiteral(bsForm.getSrchDelFlag())+"' ");
		    	}else if(secPmsnVO.getIsLogin()){
	    			sb.append(" AND ( t1.del_flag != 'Y' OR (t1.del_flag='T' AND t1.user_id='"+secPmsnVO.getLoginId()+"'))");
	    		}else{
	    			sb.append(" AND t1.del_flag != 'Y' ");
	    		}
		    }
		    if ("Y".equals(brdVO.getAccSetYn()) && secPmsnVO.getIsLogin() && 
		    		!secPmsnVO.getIsAdmin() && !secPmsnVO.getIsSysop() && !secPmsnVO.getAbleDelete()) {
		    	sb.append(" AND ( t1.user_id='"+secPmsnVO.getLoginId()+"'");
		    	if(isBltnPrinMode){
		    		String prinInStr = SecurityMngr.getInst().getMyPrinListInStr(secPmsnVO.getLoginInfo());
		    		if(prinInStr.length()>0){
			    		sb.append(" OR");
		    			sb.append(" (");
						sb.append(" EXISTS ( SELECT board_id FROM bltn_prin t5");
						sb.append(" WHERE t5.board_id=t1.board_id AND t5.bltn_no=t1.bltn_no");
						sb.append(" AND t5.prin_id IN ("+prinInStr+") AND t5.able_list = 'Y'");
						sb.append(" )");
		    			sb.append(" )");
		    		}
    				sb.append(" OR ( NOT EXISTS ( SELECT board_id FROM bltn_prin t8 WHERE t8.board_id=t1.board_id AND t8.bltn_no=t1.bltn_no ))");
		    	}else{
		    		String prinInStr = SecurityMngr.getInst().getMyPrinListInStr(secPmsnVO.getLoginInfo(),"Y".equals(brdVO.getGrdAuthYn()));
		    		if(prinInStr.length()>0){
			    		sb.append(" OR");
		    			sb.append(" (");
						sb.append(" EXISTS ( SELECT board_id FROM bltn_auth t5");
						sb.append(" WHERE t5.board_id=t1.board_id AND t5.bltn_no=t1.bltn_no");
						sb.append(" AND t5.prin_id IN ("+prinInStr+") AND t5.bltn_list = 'Y'");
						sb.append(" )");
		    			sb.append(" )");
		    		}
	    			sb.append(" OR ( NOT EXISTS ( SELECT board_id FROM bltn_auth t8 WHERE t8.board_id=t1.board_id AND t8.bltn_no=t1.bltn_no ))");
		    	}
			    sb.append(" )");
		    }
			// // 피드뷰일 경우 피드설정내용을 기준으로 검색기준일을 선정한다.( N:통합설정/직접선택[시간별정렬,조건부출력], Y:기간설정[기간별]
			if("FEED".equals(bsForm.getView()) && "Y".equals(bsForm.getFAllYn())){
				if(!ValidateUtil.isEmpty(bsForm.getSrchBgnRegOrg()) || !ValidateUtil.isEmpty(bsForm.getSrchEndRegOrg())){
					boolean beBgn = !ValidateUtil.isEmpty(bsForm.getSrchBgnRegOrg());
					boolean beEnd = !ValidateUtil.isEmpty(bsForm.getSrchEndRegOrg());
					boolean existFeed = false;
					if (!ValidateUtil.isEmpty(bsForm.getFeed()) && bsForm.getFeed().lastIndexOf("Y") > 0) {
						sb.append(" AND (");
					}
					if("Y".equals(bsForm.getFRegYn())){
						existFeed = true;
						sb.append(" (");
						if(beBgn){ sb.append(" TO_CHAR(t1.reg_datim,'YYYYMMDD') >= '"+escapeLiteral(bsForm.getSrchBgnReg())+"'"); }
						if(beEnd){ sb.append(((beBgn)?" AND":"")+" TO_CHAR(t1.reg_datim,'YYYYMMDD') <= '"+escapeLiteral(bsForm.getSrchEndReg())+"'"); }
						sb.append(" )");
					}
					if("Y".equals(bsForm.getFUpdYn())){
						if(existFeed){ sb.append(" OR"); } existFeed = true;
						sb.append(" (");
						if(beBgn){ sb.append(" TO_CHAR(t1.upd_datim,'YYYYMMDD') >= '"+escapeLiteral(bsForm.getSrchBgnReg())+"'"); }
						if(beEnd){ sb.append(((beBgn)?" AND":"")+" TO_CHAR(t1.upd_datim,'YYYYMMDD') <= '"+escapeLiteral(bsForm.getSrchEndReg())+"'"); }
						sb.append(" )");
					}
					if("Y".equals(bsForm.getFReplyYn())){
						if(existFeed){ sb.append(" OR"); } existFeed = true;
						sb.append(" (EXISTS (SELECT t9.board_id FROM "+brdVO.getBltnTbl()+" t9");
						sb.append(" WHERE t9.board_id=t1.board_id AND t9.bltn_gn=t1.bltn_gn AND t9.bltn_gq<0");
						if(beBgn){ sb.append(" AND TO_CHAR(t9.upd_datim,'YYYYMMDD') >= '"+escapeLiteral(bsForm.getSrchBgnReg())+"'"); }
						if(beEnd){ sb.append(" AND TO_CHAR(t9.upd_datim,'YYYYMMDD') <= '"+escapeLiteral(bsForm.getSrchEndReg())+"'"); }
						sb.append(" )");
					}
					if("Y".equals(bsForm.getFMemoYn())){
						if(existFeed){ sb.append(" OR"); } existFeed = true;
						sb.append(" (EXISTS (SELECT t10.board_id FROM "+brdVO.getMemoTbl()+" t10");
						sb.append(" WHERE t10.board_id=t1.board_id AND t10.bltn_no=t1.bltn_no");
						if(beBgn){ sb.append(" AND TO_CHAR(t10.upd_datim,'YYYYMMDD') >= '"+escapeLiteral(bsForm.getSrchBgnReg())+"'"); }
						if(beEnd){ sb.append(" AND TO_CHAR(t10.upd_datim,'YYYYMMDD') <= '"+escapeLiteral(bsForm.getSrchEndReg())+"'"); }
						sb.append(" )");
					}
					if (!ValidateUtil.isEmpty(bsForm.getFeed()) && bsForm.getFeed().lastIndexOf("Y") > 0) {
						sb.append(" )");
					}
				}
			}
			
			//게시 기간 설정
			if("A".equals(brdVO.getTermFlag())){
			    //start_date, end_date 둘다 해당
			    //시작일이 공백 이거나, 시작일이 지났으면서 끝일이 공백이거나 끝일이 현재보다 크면 가능.
			    if("Y".equals(brdVO.getTermYn()) && !secPmsnVO.getIsAdmin() && !secPmsnVO.getIsSysop() 
					&& !secPmsnVO.getAbleDelete()){
					String itsMyBltn = "";
					if(secPmsnVO.getIsLogin()){
						itsMyBltn = " OR t1.user_id='"+secPmsnVO.getLoginId()+"' ";
					}
					
			        sb.append(" AND ( t1.bltn_bgn_ymd is null "+itsMyBltn+" OR TO_CHAR(t1.bltn_bgn_ymd, 'YYYYMMDD') <= TO_CHAR(SYSDATE, 'YYYYMMDD'))");
			        sb.append(" AND ( t1.bltn_end_ymd is null "+itsMyBltn+" OR TO_CHAR(t1.bltn_end_ymd, 'YYYYMMDD') >= TO_CHAR(SYSDATE, 'YYYYMMDD'))");
			    }
			} else if("B".equals(brdVO.getTermFlag())){
			    if("Y".equals(brdVO.getTermYn()) && !secPmsnVO.getIsAdmin() && !secPmsnVO.getIsSysop() 
			    		&& !secPmsnVO.getAbleDelete()){
					String itsMyBltn = "";
					if(secPmsnVO.getIsLogin()){
						itsMyBltn = " OR t1.user_id='"+secPmsnVO.getLoginId()+"' ";
					}
					
			        sb.append(" AND ( t1.bltn_end_ymd is null "+itsMyBltn
			        		+" OR TO_CHAR(t1.bltn_end_ymd, 'YYYYMMDD') >= TO_CHAR(sysdate, 'YYYYMMDD'))");
			    }
			    
			} else if("C".equals(brdVO.getTermFlag())){
			    if("Y".equals(brdVO.getTermYn()) && !secPmsnVO.getIsAdmin() && !secPmsnVO.getIsSysop() 
			    		&& !secPmsnVO.getAbleDelete()){
					String itsMyBltn = "";
					if(secPmsnVO.getIsLogin()){
						itsMyBltn = " OR t1.user_id='"+secPmsnVO.getLoginId()+"' ";
					}
					
			        sb.append(" AND ( t1.bltn_bgn_ymd is null "+itsMyBltn+" OR TO_CHAR(t1.bltn_bgn_ymd, 'YYYYMMDDHH24MISS') <= TO_CHAR(sysdate, 'YYYYMMDDHH24MISS'))");
			    }
			} else if("D".equals(brdVO.getTermFlag())){
			    if("Y".equals(brdVO.getTermYn()) && !secPmsnVO.getIsAdmin() && !secPmsnVO.getIsSysop() 
			    		&& !secPmsnVO.getAbleDelete()){
					String itsMyBltn = "";
					if(secPmsnVO.getIsLogin()){
						itsMyBltn = " OR t1.user_id='"+secPmsnVO.getLoginId()+"' ";
					}
					
			        sb.append(" AND ( t1.bltn_bgn_ymd is null "+itsMyBltn+" OR TO_CHAR(t1.bltn_bgn_ymd, 'YYYYMMDD') > TO_CHAR(sysdate, 'YYYYMMDD')");
			        sb.append(" OR t1.bltn_end_ymd is null "+itsMyBltn+" OR TO_CHAR(t1.bltn_end_ymd, 'YYYYMMDD') < TO_CHAR(sysdate, 'YYYYMMDD')");
			        sb.append(" )");
			    }
			}
			
	    	if("Y".equals(brdVO.getPermitYn()) && !secPmsnVO.getAblePermit()){
	    		sb.append(" AND ( t1.bltn_permit_yn='Y'");
	    		if(secPmsnVO.getIsLogin()){
	    			sb.append(" OR (t1.bltn_permit_yn='N' AND t1.user_id='"+secPmsnVO.getLoginId()+"')");
	    		}
	    		sb.append(")");
	    	}
		    
		    //답글유무
	        if("Y".equals(bsForm.getOnlyReplYn())){	//답글---있는경우
	        	sb.append(" AND EXISTS (SELECT t2.board_id FROM "+brdVO.getBltnTbl()+" t2");
				sb.append(" WHERE t2.board_id=t1.board_id AND t2.bltn_gn=t1.bltn_gn AND t2.bltn_gq<0)");
	        }
	        if("N".equals(bsForm.getOnlyReplYn())){	//답글---없는경우
	            sb.append(" AND NOT EXISTS (SELECT t2.board_id FROM "+brdVO.getBltnTbl()+" t2");
				sb.append(" WHERE t2.board_id= t1.board_id AND t2.bltn_gn=t1.bltn_gn AND t2.bltn_gq<0)");
	        }
	        //메모유무
	        if("Y".equals(bsForm.getOnlyMemoYn())){	//메모---있는경우
	            sb.append(" AND EXISTS (SELECT t3.board_id FROM "+brdVO.getMemoTbl()+" t3");
				sb.append(" WHERE t3.board_id= t1.board_id AND t3.bltn_no=t1.bltn_no)");
	        }
	        if("N".equals(bsForm.getOnlyMemoYn())){	//메모---없는경우
	            sb.append(" AND NOT EXISTS (SELECT t3.board_id FROM "+brdVO.getMemoTbl()+" t3");
				sb.append(" WHERE t3.board_id= t1.board_id AND t3.bltn_no=t1.bltn_no)");
	        }
			sb.append(bsForm.getSrchQuery() + bsForm.getCateQuery());
		    //인기게시머일경우
		    if("D".equals(brdVO.getMergeType())){
		        sb.append(" AND t1.bltn_read_cnt >= "+brdVO.getRaiseCnt());
		    }
		    if("E".equals(brdVO.getMergeType()) || "Y".equals(brdVO.getListImageYn())){
		        sb.append(" AND t4.atch_type = 'I'");
		    }
		    if("F".equals(brdVO.getMergeType())){
		        sb.append(" AND t4.atch_type = 'M'");
		    }

		    //  일반 게시판의 공지 게시물 - 관리자/공지권한자 OR 작성자 신분인 경우
		    if(!secPmsnVO.getIsAdmin() && !secPmsnVO.getIsSysop() && !secPmsnVO.getAbleDelete()
		    		&& !secPmsnVO.getAbleList() && secPmsnVO.getAbleBunchList()){
		    	sb.append(" AND ( t1.bltn_top_tag <> 'N' ");
	    		sb.append(" \t\tOR EXISTS (SELECT 'X' FROM "+brdVO.getBltnTbl()+" t12 WHERE t12.board_id=t1.board_id AND t12.bltn_gn=t1.bltn_gn AND t12.bltn_gq=0 AND t12.user_id='"+secPmsnVO.getLoginId()+"')");
		    	sb.append(" )");
		    }
	    	logger.info("COUNT=[["+sb.toString()+"]]");
		    pstmt2	 = conn.prepareStatement(sb.toString());
		    
	    	logger.info("new BEG=["+System.currentTimeMillis()+"]");
		    result1	 = pstmt1.executeQuery();
		    result1.next();
		    
		    bsForm.setNewBltns(result1.getInt(1));
	    	logger.info("new END=["+System.currentTimeMillis()+"]");
		    
	    	
	    	logger.info("count BEG=["+System.currentTimeMillis()+"]");
		    result2	 = pstmt2.executeQuery();
		    result2.next();
			totalRecs	= (result2.getInt(1));
	    	logger.info("count END=["+System.currentTimeMillis()+"]");

		    //총 건수 구하기.
	        remain	 = totalRecs % pageScale;
	        totalPage   = remain == 0 ? totalRecs / pageScale : (totalRecs / pageScale) + 1;
	        bsForm.setTotalBltns(totalRecs);
	        bsForm.setTotalPage(totalPage);

	        bsForm.setCmpBrdId(brdVO.getBoardId());
		    
		}catch (Exception ex){

			logger.error("BoardDAO.getBoardStatus", ex);
			throw new BaseException("mm.error.sql.problem");

		}finally {

			close(result1);
			close(result2); 
			close(pstmt1);
			close(pstmt2);

		}
		

		logger.info("END::BoardDAO.getBoardStatus()");
		return bsForm;
	}

	private static String escapeLiteral(String value) {
		return value == null ? null : value.replace("'", "''");
	}

}
