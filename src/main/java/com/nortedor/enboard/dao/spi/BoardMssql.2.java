package com.nortedor.enboard.dao.spi;
import com.nortedor.enboard.dao.AbstractBoardDAO2;
import com.nortedor.enboard.exception.BaseException;
import com.nortedor.enboard.form.BoardSttForm;
import com.nortedor.enboard.security.SecurityMngr;
import com.nortedor.enboard.util.ValidateUtil;
import com.nortedor.enboard.vo.BoardVO;
import com.nortedor.enboard.vo.SecPmsnVO;
import com.nortedor.enview.Enview;
import com.nortedor.enview.components.dao.ConnectionContext;
import com.nortedor.enview.util.StringUtil;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class BoardMssql extends AbstractBoardDAO2 {

	/** The logger. */
	private Log logger = LogFactory.getLog(getClass()); 
	
	@Override
	public BoardSttForm getBoardStatus( BoardSttForm bsForm, BoardVO brdVO, SecPmsnVO secPmsnVO, ConnectionContext connCtxt ) throws BaseException {
		logger.info( "BEGIN::BoardDAO.getBoardStatus()");
		Connection conn = null;
		PreparedStatement pstmt1 = null;
		PreparedStatement pstmt2 = null;
		ResultSet		result1 = null;
		ResultSet		result2 = null;
		int totalPage, totalRecs, remain;
		totalPage = totalRecs = remain = 0;
		int pageScale = brdVO.getListSetCnt();
		if (bsForm.getPageSize()>0) pageScale = bsForm.getPageSize();
		List<String> params = new ArrayList<String>();
		String boardIdInStr = null; 
		try{
			bsForm = getSrchQuery(bsForm, brdVO, secPmsnVO);
			conn = connCtxt.getConnection();
			boolean isBltnPrinMode = Enview.getConfiguration().getBoolean("board.bltn.prin.mode");
			if( !"A".equals( brdVO.getMergeType() )){
				if ( secPmsnVO.getIsAdmin() || secPmsnVO.getIsSysop() ){ 
					boardIdInStr = brdVO.getChildListInStr(); // 하위 게시판 보는 것은 모든 게시판 (board_mlev 참고)
				}else{	// 사용자별로 게시판 리스트를 가져온다
					boardIdInStr = getListBoardInStr(brdVO, secPmsnVO, connCtxt);
				}
			}
			if (boardIdInStr!=null && "".equals(boardIdInStr)){ // 나와 연관된 게시판이 없어도 어쨌든 NodeData는 있어야 하므로(깨짐 방지) ROOT 를 보여준다.
				boardIdInStr = new StringBuilder("'").append(brdVO.getBoardRid()).append("'").toString();
			}
	    	StringBuffer sb = new StringBuffer();
	    	sb.append( "SELECT COUNT(t1.board_id)" );
	    	sb.append( new StringBuilder("  FROM ").append( brdVO.getBltnTbl() ).append( " t1" ).toString() );
	    	boolean bltnFileJoinAlready = false;
	    	if( "E".equals( brdVO.getMergeType() )||"F".equals( brdVO.getMergeType() )  //E:사진 모아보기, F:동영상 모아보기
	    			||"Y".equals( brdVO.getListImageYn() )  //Y:목록에서 이미지 보기
	    			){
				bltnFileJoinAlready = true;
		    	sb.append( new StringBuilder(" LEFT OUTER JOIN ").append( brdVO.getFileTbl() ).append( " t4 ON t4.board_id=t1.board_id AND t4.bltn_no=t1.bltn_no" ).toString() );
	    	}
			if( bsForm.getTodayQuery().length() > 0 ){
		    	StringTokenizer stnz = new StringTokenizer( bsForm.getSrchType(), ",");
		    	boolean isExtFirst = true;
				while( stnz.hasMoreTokens() ) {
					String token = stnz.nextToken();
					if( "Atch".equals( token ) && !bltnFileJoinAlready ){
				    	sb.append( new StringBuilder(" LEFT OUTER JOIN ").append( brdVO.getFileTbl() ).append( " t4 ON t4.board_id=t1.board_id AND t4.bltn_no=t1.bltn_no" ).toString() );
					}
					if( "Cntt".equals( token )){
				    	sb.append( new StringBuilder(" LEFT OUTER JOIN ").append( brdVO.getCnttTbl() ).append( " t6 ON t6.board_id=t1.board_id AND t6.bltn_no=t1.bltn_no" ).toString() );
					}
					if( token.startsWith( "Ext") && isExtFirst ){
						isExtFirst = false;
				    	sb.append( new StringBuilder(" LEFT OUTER JOIN ").append( brdVO.getBltnExtnMapper().getBltnExtnTblNm() ).append( " t7 ON t7.board_id=t1.board_id AND t7.bltn_no=t1.bltn_no" ).toString() );
					}
				}
	    	}
			if (boardIdInStr!=null) {
		    	if( secPmsnVO.getIsLogin() && "H".equals( brdVO.getMergeType() )){   // 나에게 쓴 글들
					sb.append( " WHERE t1.board_id");
					sb.append( new StringBuilder(" IN ( ").append( SecurityMngr.getInst().getToMeBoardListInStr( boardIdInStr, secPmsnVO.getLoginInfo() )).append(" )").toString() );
					sb.append( " AND t1.bltn_gq=0" );
		    	}else if( "G".equals( brdVO.getMergeType() )){  // 게시판명/유저명선택
					if( ValidateUtil.isEmpty(bsForm.getWallUserId()) ){
			    		if( secPmsnVO.getIsLogin() ){ // 나의 게시물
							sb.append( new StringBuilder(" WHERE t1.board_id IN (").append( boardIdInStr ).append(")").toString() );
							sb.append( new StringBuilder(" AND t1.user_id='").append( secPmsnVO.getLoginId() ).append("'").toString() );
			    		}
					}else{
						sb.append( new StringBuilder(" WHERE t1.board_id IN (").append( boardIdInStr ).append(")").toString() );
						sb.append( " AND t1.user_id=?" );
						params.add( bsForm.getWallUserId() );
					}
				}else{  // 일반
					sb.append( new StringBuilder(" WHERE t1.board_id IN (").append( boardIdInStr ).append(")").toString() );
				}
		    	if( "N".equals( brdVO.getNoticeYn() ) ){
					sb.append( " AND t1.bltn_gn < 9000000000" );
		    	}
			}else{
				sb.append( new StringBuilder(" WHERE t1.board_id='").append( brdVO.getBoardRid() ).append("'").toString() );
			}
	    	if( "D".equals( brdVO.getBoardType() )){
				sb.append( new StringBuilder(" AND ").append( bsForm.getBltnGidSql()).toString() );
	    	}else{
				sb.append( " AND t1.bltn_gid = 'EB'" );
	    	}
	    	if( "Y".equals( brdVO.getListOrgYn() )){ // 원본글만 가져오기?
				sb.append( " AND t1.bltn_gq = 0" );
	    	}
			//=== 삭제게시글 포함 검색조건. 
           	if(( "Y".equals( brdVO.getDelFlagYn() )||!"A".equals( brdVO.getMergeType())) // view type = 삭제글 모아보기, 휴지통에 쓰이는 게시판타입
		                    && !"A".equals( bsForm.getSrchDelFlag() ) ){
       	    	if( !StringUtil.isEmpty( bsForm.getSrchDelFlag() ) && ( secPmsnVO.getIsAdmin() || secPmsnVO.getIsSysop() ) ){
          				sb.append( " AND t1.del_flag = #srchDelFlag# " );
					}else{
    					if( secPmsnVO.getIsLogin() ){
    						sb.append(" AND ( t1.del_flag != 'Y' OR (t1.del_flag='T' AND t1.user_id=#loginId#))");      // 삭제안된글 || 임시저장글(나의 글일 경우)
    					}else{
        					sb.append( " AND t1.del_flag != 'Y' " );
    					}
 					}
    		}
			//=== 열람권한이 있는 사람만 글을 볼 수 있도록 한다. (관리자또는 시스옵은 열람권한을 체크하지 않음)
           	if( "Y".equals( brdVO.getAccSetYn() ) && !secPmsnVO.getIsAdmin() && !secPmsnVO.getIsSysop() && !secPmsnVO.getAbleDelete() && secPmsnVO.getIsLogin() ){
        		sb.append( new StringBuilder(" AND ( t1.user_id='").append(secPmsnVO.getLoginId()).append("'").toString()); // 나의 작성글이거나
        		if( isBltnPrinMode ){                                       		// 열람(prin)모드   
        			String prinInStr = SecurityMngr.getInst().getMyPrinListInStr(secPmsnVO.getLoginInfo());
        			if( prinInStr.length() > 0 ){     // 내가 열람그룹(prin)에 포함되어 있거나
        	 			sb.append(" OR");
        				sb.append(" (");
        				sb.append(" EXISTS ( SELECT board_id FROM bltn_prin t5");
        				sb.append(" WHERE t5.board_id=t1.board_id AND t5.bltn_no=t1.bltn_no");
        				sb.append(new StringBuilder(" AND t5.prin_id IN (").append(prinInStr).append(") AND t5.able_list = 'Y'").toString());
        				sb.append(" )");
        				sb.append(" )");
        			}
        			sb.append(" OR ( NOT EXISTS ( SELECT board_id FROM bltn_prin t8 WHERE t8.board_id=t1.board_id AND t8.bltn_no=t1.bltn_no ))");  // 열람권한설정이 없는경우 (모두보기가 가능)         			
        		}else{                                 						// 열람권한 모드
        			String prinInStr = SecurityMngr.getInst().getMyPrinListInStr(secPmsnVO.getLoginInfo(), "Y".equals(brdVO.getGrdAuthYn()) );
        			if( prinInStr.length() > 0 ){     // 내가 열람그룹(auth)에 포함되어 있거나
        	 			sb.append(" OR");
        				sb.append(" (");
        				sb.append(" EXISTS ( SELECT board_id FROM bltn_auth t5");
        				sb.append(" WHERE t5.board_id=t1.board_id AND t5.bltn_no=t1.bltn_no");
        				sb.append(new StringBuilder(" AND t5.prin_id IN (").append(prinInStr).append(") AND t5.bltn_list = 'Y'").toString());
        				sb.append(" )");
        				sb.append(" )");
        			}
    				sb.append(" OR ( NOT EXISTS ( SELECT board_id FROM bltn_auth t8 WHERE t8.board_id=t1.board_id AND t8.bltn_no=t1.bltn_no ))");   // 열람권한설정이 없는경우 (모두보기가 가능)         				
        		}
        		sb.append(" )");
        	}
			//=== 순환 출력시(Feed) count '전체'로 읽지 않을때 (등록/수정/답글/메모 에 따라 순환한다.)
			if("FEED".equals( bsForm.getView() ) && "N".equals( bsForm.getFAllYn() )){
				boolean existFeed = false;
				if( !ValidateUtil.isEmpty(bsForm.getFeed()) && bsForm.getFeed().lastIndexOf("Y")>0 ){
					sb.append(" AND (");
				}
				if( "Y".equals(bsForm.getFRegYn()) ){
					existFeed = true;
					sb.append(new StringBuilder(" t1.reg_datim >= DATEADD(hh,-").append(brdVO.getNewTerm()).append(",GETDATE()) ").toString());
				}
				if( "Y".equals(bsForm.getFUpdYn()) ){
					if(existFeed)sb.append(" OR");
					existFeed = true;
					sb.append(new StringBuilder(" t1.upd_datim >= DATEADD(hh,-").append(brdVO.getNewTerm()).append(",GETDATE()) ").toString());
				}
				if( "Y".equals(bsForm.getFReplyYn()) ){
					if(existFeed)sb.append(" OR");
					existFeed = true;
					sb.append(new StringBuilder(" EXISTS (SELECT t9.board_id FROM ").append( brdVO.getBltnTbl() ).append(" t9").toString());
					sb.append(new StringBuilder(" WHERE t9.board_id=t1.board_id AND t9.bltn_gn=t1.bltn_gn AND t9.bltn_gq<0 AND t9.upd_datim >= DATEADD(hh,-").append(brdVO.getNewTerm()).append(",GETDATE())) ").toString());
				}
				if( "Y".equals(bsForm.getFMemoYn()) ){
					if(existFeed)sb.append(" OR");
					existFeed = true;
					sb.append(new StringBuilder(" EXISTS (SELECT t10.board_id FROM ").append( brdVO.getMemoTbl() ).append(" t10").toString());
					sb.append(new StringBuilder(" WHERE t10.board_id=t1.board_id AND t10.bltn_no=t1.bltn_no AND t10.upd_datim >= DATEADD(hh,-").append(brdVO.getNewTerm()).append(",GETDATE())) ").toString());
				}
				if( !ValidateUtil.isEmpty(bsForm.getFeed()) && bsForm.getFeed().lastIndexOf("Y")>0 ){
					sb.append(" )");
				}
			}else{
				sb.append(new StringBuilder(" AND t1.reg_datim >= DATEADD(hh,-").append(brdVO.getNewTerm()).append(",GETDATE()) ").toString());
			}
			sb.append( new StringBuilder(bsForm.getTodayQuery()).append(bsForm.getCateQuery()).toString() );

		 	if ( "Y".equals( brdVO.getPermitYn()) && !secPmsnVO.getAblePermit() ){ // 게시승인여부
				sb.append(" AND ( t1.bltn_permit_yn='Y'");
				if ( secPmsnVO.getIsLogin() ){
					sb.append(new StringBuilder(" OR (t1.bltn_permit_yn='N' AND t1.user_id='").append(secPmsnVO.getLoginId()).append("')").toString());
				}
				sb.append(")");
			}
	    	if( "Y".equals( bsForm.getOnlyReplYn() )){
				sb.append(new StringBuilder(" AND EXISTS (SELECT t2.board_id FROM ").append( brdVO.getBltnTbl() ).append(" t2").toString());
				sb.append(" WHERE t2.board_id= t1.board_id AND t2.bltn_gn=t1.bltn_gn AND t2.bltn_gq<0)");
	    	}
	    	if( "N".equals( bsForm.getOnlyReplYn() )){
				sb.append(new StringBuilder(" AND NOT EXISTS (SELECT t2.board_id FROM ").append( brdVO.getBltnTbl() ).append(" t2").toString());
				sb.append(" WHERE t2.board_id= t1.board_id AND t2.bltn_gn=t1.bltn_gn AND t2.bltn_gq<0)");
	    	}
	    	if( "Y".equals( bsForm.getOnlyMemoYn() )){
				sb.append(new StringBuilder(" AND EXISTS (SELECT t3.board_id FROM ").append( brdVO.getMemoTbl() ).append(" t3").toString());
				sb.append(" WHERE t3.board_id= t1.board_id AND t3.bltn_no=t1.bltn_no)");
	    	}
	    	if( "N".equals( bsForm.getOnlyMemoYn() )){
				sb.append(new StringBuilder(" AND NOT EXISTS (SELECT t3.board_id FROM ").append( brdVO.getMemoTbl() ).append(" t3").toString());
				sb.append(" WHERE t3.board_id= t1.board_id AND t3.bltn_no=t1.bltn_no)");
	    	}			
	    	if("D".equals( brdVO.getMergeType() )){ // 자료실(히트이상 글)
				sb.append( new StringBuilder(" AND t1.bltn_read_cnt >= ").append( brdVO.getRaiseCnt() ).toString() );
	    	}
	    	if( "E".equals( brdVO.getMergeType() )||"Y".equals( brdVO.getListImageYn() ) ){ // 이미지 첨부 있는것만 보기
				sb.append( " AND t4.atch_type = 'I'" );
	    	}
	    	if( "F".equals( brdVO.getMergeType() )){ // 동영상 첨부 있는것만 보기
				sb.append( " AND t4.atch_type = 'M'" );
	    	}
			if ( !( secPmsnVO.getIsAdmin() || secPmsnVO.getIsSysop() || secPmsnVO.getAbleDelete() || secPmsnVO.getAbleList()) && secPmsnVO.getAbleBunchList()){
				// 일괄글쓰기 권한만 있는 경우(List를 읽을 권한이 없으면), 본인이 작성한 원글(bltn_gq=0)이 있는 글만 출력
				sb.append( new StringBuilder(" AND EXISTS (SELECT 'X' FROM ").append( brdVO.getBltnTbl() ).append(" t12").toString() );
				sb.append( " WHERE t12.board_id=t1.board_id AND t12.bltn_gn=t1.bltn_gn AND t12.bltn_gq=0 AND t12.user_id='").append( secPmsnVO.getLoginId() ).append("')");
			}	  	    			

			logger.info( new StringBuilder("today=[[").append( sb.toString()).append("]]").toString() );
			pstmt1 = conn.prepareStatement( sb.toString() );
			bindParams( pstmt1, params );
			// 최신글 가져오기
			if( "C".equals( brdVO.getMergeType() )||("FEED".equals( bsForm.getView() ) && "N".equals( bsForm.getFAllYn() ))){  //게시판종합쿼리에서 카운트읽기 or 순환출력(Feed)에서 count '전체'로 읽지 않을때..
				logger.info( new StringBuilder("new BEG=[").append(System.currentTimeMillis()).append("]").toString() );
				result1 = pstmt1.executeQuery();
				result1.next();
				bsForm.setNewBltns( result1.getInt(1) );
				logger.info( new StringBuilder("new END=[").append(System.currentTimeMillis()).append("]").toString() );
				totalRecs = bsForm.getNewBltns();
				remain = totalRecs % pageScale;
				totalPage = (remain==0)? totalRecs/pageScale : totalRecs/pageScale+1;
				bsForm.setTotalBltns( totalRecs );
				bsForm.setTotalPage( totalPage );
    			bsForm.setCmpBrdId( brdVO.getBoardId() );
				return bsForm;
			}	
			sb.setLength(0);
			params.clear();
	    	sb.append( "SELECT COUNT(t1.board_id)" );
	    	sb.append( new StringBuilder(" FROM ").append( brdVO.getBltnTbl() ).append( " t1" ).toString() );
			bltnFileJoinAlready = false;
	    	if( "E".equals( brdVO.getMergeType() )||"F".equals( brdVO.getMergeType() )  //E:사진 모아보기, F:동영상 모아보기
	    			||"Y".equals( brdVO.getListImageYn() )  //Y:목록에서 이미지 보기
	    			){
				bltnFileJoinAlready = true;
		    	sb.append( new StringBuilder(" LEFT OUTER JOIN ").append( brdVO.getFileTbl() ).append( " t4 ON t4.board_id=t1.board_id AND t4.bltn_no=t1.bltn_no" ).toString() );
	    	}
			if( bsForm.getSrchQuery().length() > 0 ){
		    	StringTokenizer stnz = new StringTokenizer( bsForm.getSrchType(), ",");
		    	boolean isExtFirst = true;
				while( stnz.hasMoreTokens() ) {
					String token = stnz.nextToken();
					if( "Atch".equals( token ) && !bltnFileJoinAlready ){
				    	sb.append( new StringBuilder(" LEFT OUTER JOIN ").append( brdVO.getFileTbl() ).append( " t4 ON t4.board_id=t1.board_id AND t4.bltn_no=t1.bltn_no" ).toString() );
					}
					if( "Cntt".equals( token )){
				    	sb.append( new StringBuilder(" LEFT OUTER JOIN ").append( brdVO.getCnttTbl() ).append( " t6 ON t6.board_id=t1.board_id AND t6.bltn_no=t1.bltn_no" ).toString() );
					}
					if( token.startsWith( "Ext") && isExtFirst ){
						isExtFirst = false;
				    	sb.append( new StringBuilder(" LEFT OUTER JOIN ").append( brdVO.getBltnExtnMapper().getBltnExtnTblNm() ).append( " t7 ON t7.board_id=t1.board_id AND t7.bltn_no=t1.bltn_no" ).toString() );
					}
				}
	    	}
			if (boardIdInStr!=null) {
		    	if( secPmsnVO.getIsLogin() && "H".equals( brdVO.getMergeType() )){   // 나에게 쓴 글들
					sb.append( " WHERE t1.board_id");
					sb.append( new StringBuilder(" IN ( ").append( SecurityMngr.getInst().getToMeBoardListInStr( boardIdInStr, secPmsnVO.getLoginInfo() )).append(" )").toString() );
					sb.append( " AND t1.bltn_gq=0" );
		    	}else if( "G".equals( brdVO.getMergeType() )){  // 게시판명/유저명 검색
					if( ValidateUtil.isEmpty(bsForm.getWallUserId()) ){
			    		if( secPmsnVO.getIsLogin() ){ // 나의 게시물
							sb.append( new StringBuilder(" WHERE t1.board_id IN (").append( boardIdInStr ).append(")").toString() );
							sb.append( new StringBuilder(" AND t1.user_id='").append( secPmsnVO.getLoginId() ).append("'").toString() );
			    		}
					}else{
						sb.append( new StringBuilder(" WHERE t1.board_id IN (").append( boardIdInStr ).append(")").toString() );
						sb.append( " AND t1.user_id=?" );
						params.add( bsForm.getWallUserId() );
					}
				}else{  // 일반
					sb.append( new StringBuilder(" WHERE t1.board_id IN (").append( boardIdInStr ).append(")").toString() );
				}
		    	if( "N".equals( brdVO.getNoticeYn() ) ){
					sb.append( " AND t1.bltn_gn < 9000000000" );
		    	}
			}else{
				sb.append( new StringBuilder(" WHERE t1.board_id='").append( brdVO.getBoardRid() ).append("'").toString() );
			}
	    	if( "D".equals( brdVO.getBoardType() )){
				sb.append( new StringBuilder(" AND ").append( bsForm.getBltnGidSql()).toString() );
	    	}else{
				sb.append( " AND t1.bltn_gid = 'EB'" );
	    	}
	    	if( "Y".equals( brdVO.getListOrgYn() )){ // 원본글만 가져오기?
				sb.append( " AND t1.bltn_gq = 0" );
	    	}
			//=== 삭제게시글 포함 검색조건. 
           	if(( "Y".equals( brdVO.getDelFlagYn() )||!"A".equals( brdVO.getMergeType())) // view type = 삭제글 모아보기, 휴지통에 쓰이는 게시판타입
		                    && !"A".equals( bsForm.getSrchDelFlag() ) ){
       	    	if( !StringUtil.isEmpty( bsForm.getSrchDelFlag() ) && ( secPmsnVO.getIsAdmin() || secPmsnVO.getIsSysop() ) ){
          				sb.append( " AND t1.del_flag = #srchDelFlag# " );
					}else{
    					if( secPmsnVO.getIsLogin() ){
    						sb.append(" AND ( t1.del_flag != 'Y' OR (t1.del_flag='T' AND t1.user_id=#loginId#))");      // 삭제안된글 || 임시저장글(나의 글일 경우)
    					}else{
        					sb.append( " AND t1.del_flag != 'Y' " );
    					}
 					}
    		}
			//=== 열람권한이 있는 사람만 글을 볼 수 있도록 한다. (관리자또는 시스옵은 열람권한을 체크하지 않음)
           	if( "Y".equals( brdVO.getAccSetYn() ) && !secPmsnVO.getIsAdmin() && !secPmsnVO.getIsSysop() && !secPmsnVO.getAbleDelete() && secPmsnVO.getIsLogin() ){
        		sb.append( new StringBuilder(" AND ( t1.user_id='").append(secPmsnVO.getLoginId()).append("'").toString()); // 나의 작성글이거나
        		if( isBltnPrinMode ){                                       		// 열람(prin)모드   
        			String prinInStr = SecurityMngr.getInst().getMyPrinListInStr(secPmsnVO.getLoginInfo());
        			if( prinInStr.length() > 0 ){     // 내가 열람그룹(prin)에 포함되어 있거나
        	 			sb.append(" OR");
        				sb.append(" (");
        				sb.append(" EXISTS ( SELECT board_id FROM bltn_prin t5");
        				sb.append(" WHERE t5.board_id=t1.board_id AND t5.bltn_no=t1.bltn_no");
        				sb.append(new StringBuilder(" AND t5.prin_id IN (").append(prinInStr).append(") AND t5.able_list = 'Y'").toString());
        				sb.append(" )");
        				sb.append(" )");
        			}
        			sb.append(" OR ( NOT EXISTS ( SELECT board_id FROM bltn_prin t8 WHERE t8.board_id=t1.board_id AND t8.bltn_no=t1.bltn_no ))");  // 열람권한설정이 없는경우 (모두보기가 가능)         			
        		}else{                                 						// 열람권한 모드
        			String prinInStr = SecurityMngr.getInst().getMyPrinListInStr(secPmsnVO.getLoginInfo(), "Y".equals(brdVO.getGrdAuthYn()) );
        			if( prinInStr.length() > 0 ){     // 내가 열람그룹(auth)에 포함되어 있거나
        	 			sb.append(" OR");
        				sb.append(" (");
        				sb.append(" EXISTS ( SELECT board_id FROM bltn_auth t5");
        				sb.append(" WHERE t5.board_id=t1.board_id AND t5.bltn_no=t1.bltn_no");
        				sb.append(new StringBuilder(" AND t5.prin_id IN (").append(prinInStr).append(") AND t5.bltn_list = 'Y'").toString());
        				sb.append(" )");
        				sb.append(" )");
        			}
    				sb.append(" OR ( NOT EXISTS ( SELECT board_id FROM bltn_auth t8 WHERE t8.board_id=t1.board_id AND t8.bltn_no=t1.bltn_no ))");   // 열람권한설정이 없는경우 (모두보기가 가능)         				
        		}
        		sb.append(" )");
        	}
			//=== 순환 출력시(Feed) count '전체'로 읽을때 (등록/수정/답글/메모 일자 설정 가능) 
			if("FEED".equals( bsForm.getView() ) && "Y".equals( bsForm.getFAllYn() )){
				if(!ValidateUtil.isEmpty( bsForm.getSrchBgnRegOrg() ) || !ValidateUtil.isEmpty( bsForm.getSrchEndRegOrg() )){
					boolean beBgn = !ValidateUtil.isEmpty( bsForm.getSrchBgnRegOrg() );
					boolean beEnd = !ValidateUtil.isEmpty( bsForm.getSrchEndRegOrg() );
					boolean existFeed = false;
					if( !ValidateUtil.isEmpty(bsForm.getFeed()) && bsForm.getFeed().lastIndexOf("Y")>0 ){
						sb.append(" AND (");
					}
					if( "Y".equals(bsForm.getFRegYn()) ){
						existFeed = true;
						sb.append(" (");
						if( beBgn ){
							sb.append(" CONVERT(VARCHAR(8),t1.reg_datim,112) >= ?");
							params.add( bsForm.getSrchBgnReg() );
						}
						if( beEnd ){
							sb.append(new StringBuilder(beBgn?" AND":"").append(" CONVERT(VARCHAR(8),t1.reg_datim,112) <= ?").toString() );
							params.add( bsForm.getSrchEndReg() );
						}
						sb.append(" )");
					}
					if( "Y".equals(bsForm.getFUpdYn()) ){
						if(existFeed)sb.append(" OR");
						existFeed = true;
						sb.append(" (");
						if( beBgn ){
							sb.append(" CONVERT(VARCHAR(8),t1.upd_datim,112) >= ?");
							params.add( bsForm.getSrchBgnReg() );
						}
						if( beEnd ){
							sb.append(new StringBuilder(beBgn?" AND":"").append(" CONVERT(VARCHAR(8),t1.upd_datim,112) <= ?").toString() );
							params.add( bsForm.getSrchEndReg() );
						}
						sb.append(" )");
					}
					if( "Y".equals(bsForm.getFReplyYn()) ){
						if(existFeed)sb.append(" OR");
						existFeed = true;
						sb.append(new StringBuilder(" (EXISTS (SELECT t9.board_id FROM ").append( brdVO.getBltnTbl() ).append(" t9").toString());
						sb.append(" WHERE t9.board_id=t1.board_id AND t9.bltn_gn=t1.bltn_gn AND t9.bltn_gq<0");
						if( beBgn ){
							sb.append(" AND CONVERT(VARCHAR(8),t9.upd_datim,112) >= ?");
							params.add( bsForm.getSrchBgnReg() );
						}
						if( beEnd ){
							sb.append(" AND CONVERT(VARCHAR(8),t9.upd_datim,112) <= ?");
							params.add( bsForm.getSrchEndReg() );
						}
						sb.append(" )");
					}
					if( "Y".equals(bsForm.getFMemoYn()) ){
						if(existFeed)sb.append(" OR");
						existFeed = true;
						sb.append(new StringBuilder(" (EXISTS (SELECT t10.board_id FROM ").append( brdVO.getMemoTbl() ).append(" t10").toString());
						sb.append(" WHERE t10.board_id=t1.board_id AND t10.bltn_no=t1.bltn_no");
						if( beBgn ){
							sb.append(" AND CONVERT(VARCHAR(8),t10.upd_datim,112) >= ?");
							params.add( bsForm.getSrchBgnReg() );
						}
						if( beEnd ){
							sb.append(" AND CONVERT(VARCHAR(8),t10.upd_datim,112) <= ?");
							params.add( bsForm.getSrchEndReg() );
						}
						sb.append(" )");
					}
					if( !ValidateUtil.isEmpty(bsForm.getFeed()) && bsForm.getFeed().lastIndexOf("Y")>0 ){
						sb.append(" )");
					}
				}
			}

			//=== 게시기간에 따른 글 필터링 (관리자또는 시스옵은 열람권한을 체크하지 않음)
			if( "Y".equals( brdVO.getTermYn() ) && !secPmsnVO.getIsAdmin() && !secPmsnVO.getIsSysop() && !secPmsnVO.getAbleDelete() ){
				String itsMyBltn = secPmsnVO.getIsLogin()? new StringBuilder(" OR t1.user_id='").append(secPmsnVO.getLoginId()).append("' ").toString() : "";
				if ( "A".equals( brdVO.getTermFlag() ) ){ 
					sb.append(new StringBuilder(" AND ( t1.bltn_bgn_ymd is NULL ").append(itsMyBltn).append(" OR CONVERT(VARCHAR(8),t1.bltn_bgn_ymd,112) <= CONVERT(VARCHAR(8),GETDATE(),112))").toString());
					sb.append(new StringBuilder(" AND ( t1.bltn_end_ymd is NULL ").append(itsMyBltn).append(" OR CONVERT(VARCHAR(8),t1.bltn_end_ymd,112) >= CONVERT(VARCHAR(8),GETDATE(),112))").toString());
				}else if ( "B".equals( brdVO.getTermFlag() ) ){
					sb.append(new StringBuilder(" AND ( t1.bltn_end_ymd is NULL ").append(itsMyBltn).append(" OR CONVERT(VARCHAR(8),t1.bltn_end_ymd,112) >= CONVERT(VARCHAR(8),GETDATE(),112))").toString());
				}else if ( "C".equals( brdVO.getTermFlag() ) ){
					sb.append(new StringBuilder(" AND ( t1.bltn_bgn_ymd is NULL ").append(itsMyBltn).append(" OR CONVERT(VARCHAR(14),t1.bltn_bgn_ymd,112) <= CONVERT(VARCHAR(14),GETDATE(),112))").toString());
				}else if ( "D".equals( brdVO.getTermFlag() ) ){
					sb.append(new StringBuilder(" AND ( t1.bltn_bgn_ymd is NULL ").append(itsMyBltn).append(" OR CONVERT(VARCHAR(8),t1.bltn_bgn_ymd,112) > CONVERT(VARCHAR(8),GETDATE(),112)").toString());
					sb.append(new StringBuilder(" OR t1.bltn_end_ymd is NULL ").append(itsMyBltn).append(" OR CONVERT(VARCHAR(8),t1.bltn_end_ymd,112) < CONVERT(VARCHAR(8),GETDATE(),112)").toString());
					sb.append(" )");
				}
			}
		 	if ( "Y".equals( brdVO.getPermitYn()) && !secPmsnVO.getAblePermit() ){ // 게시승인여부
				sb.append(" AND ( t1.bltn_permit_yn='Y'");
				if ( secPmsnVO.getIsLogin() ){
					sb.append(new StringBuilder(" OR (t1.bltn_permit_yn='N' AND t1.user_id='").append(secPmsnVO.getLoginId()).append("')").toString());
				}
				sb.append(")");
			}
	    	if( "Y".equals( bsForm.getOnlyReplYn() )){
				sb.append(new StringBuilder(" AND EXISTS (SELECT t2.board_id FROM ").append( brdVO.getBltnTbl() ).append(" t2").toString());
				sb.append(" WHERE t2.board_id=t1.board_id AND t2.bltn_gn=t1.bltn_gn AND t2.bltn_gq<0)");
	    	}
	    	if( "N".equals( bsForm.getOnlyReplYn() )){
				sb.append(new StringBuilder(" AND NOT EXISTS (SELECT t2.board_id FROM ").append( brdVO.getBltnTbl() ).append(" t2").toString());
				sb.append(" WHERE t2.board_id= t1.board_id AND t2.bltn_gn=t1.bltn_gn AND t2.bltn_gq<0)");
	    	}
	    	if( "Y".equals( bsForm.getOnlyMemoYn() )){
				sb.append(new StringBuilder(" AND EXISTS (SELECT t3.board_id FROM ").append( brdVO.getMemoTbl() ).append(" t3").toString());
				sb.append(" WHERE t3.board_id= t1.board_id AND t3.bltn_no=t1.bltn_no)");
	    	}
	    	if( "N".equals( bsForm.getOnlyMemoYn() )){
				sb.append(new StringBuilder(" AND NOT EXISTS (SELECT t3.board_id FROM ").append( brdVO.getMemoTbl() ).append(" t3").toString());
				sb.append(" WHERE t3.board_id= t1.board_id AND t3.bltn_no=t1.bltn_no)");
	    	}			
			sb.append( new StringBuilder(bsForm.getSrchQuery()).append(bsForm.getCateQuery()).toString() );
	    	if("D".equals( brdVO.getMergeType() )){ // 자료실(히트이상 글)
				sb.append( new StringBuilder(" AND t1.bltn_read_cnt >= ").append( brdVO.getRaiseCnt() ).toString() );
	    	}
	    	if( "E".equals( brdVO.getMergeType() )||"Y".equals( brdVO.getListImageYn() ) ){ // 이미지 첨부 있는것만 보기
				sb.append( " AND t4.atch_type = 'I'" );
	    	}
	    	if( "F".equals( brdVO.getMergeType() )){ // 동영상 첨부 있는것만 보기
				sb.append( " AND t4.atch_type = 'M'" );
	    	}
			if ( !( secPmsnVO.getIsAdmin() || secPmsnVO.getIsSysop() || secPmsnVO.getAbleDelete() || secPmsnVO.getAbleList()) && secPmsnVO.getAbleBunchList()){
				// 일괄글쓰기 권한만 있는 경우(List를 읽을 권한이 없으면), 본인이 작성한 원글(bltn_gq=0)이 있는 글만 출력
				sb.append( new StringBuilder(" AND EXISTS (SELECT 'X' FROM ").append( brdVO.getBltnTbl() ).append(" t12").toString() );
				sb.append( " WHERE t12.board_id=t1.board_id AND t12.bltn_gn=t1.bltn_gn AND t12.bltn_gq=0 AND t12.user_id='").append( secPmsnVO.getLoginId() ).append("')");
			}	  	    			
			pstmt2 = conn.prepareStatement( sb.toString() );
			bindParams( pstmt2, params );
			logger.info( new StringBuilder("today BEG=[").append(System.currentTimeMillis()).append("]").toString() );
			result1 = pstmt1.executeQuery();
			result1.next();
			bsForm.setNewBltns( result1.getInt(1) );
			logger.info( new StringBuilder("today END=[").append(System.currentTimeMillis()).append("]").toString() );
			logger.info( new StringBuilder("count BEG=[").append(System.currentTimeMillis()).append("]").toString() );
			result2 = pstmt2.executeQuery();
			result2.next();
			totalRecs = result2.getInt(1);
			logger.info( new StringBuilder("count END=[").append(System.currentTimeMillis()).append("]").toString() );
			remain = totalRecs % pageScale;
			totalPage = (remain==0)? totalRecs/pageScale : totalRecs/pageScale+1;
			bsForm.setTotalBltns( totalRecs );
			bsForm.setTotalPage( totalPage );
			bsForm.setCmpBrdId( brdVO.getBoardId() );
		} catch (Exception e) {
			logger.error( "BoardDAO.getBoardStatus", e );
			throw new BaseException("mm.error.sql.problem");
		} finally {
			close(result1);
			close(result2);
			close(pstmt1);
			close(pstmt2);
		}
		logger.info( "END::BoardDAO.getBoardStatus()");
		return bsForm;
	}

	private void bindParams( PreparedStatement pstmt, List<String> params ) throws SQLException {
		for (int i = 0; i < params.size(); i++) {
			pstmt.setString( i + 1, params.get(i) );
		}
	}
}
