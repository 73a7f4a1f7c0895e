/*
 * Builds the CUBRID SQL text for one page of a bulletin list, either for a single board or for
 * several merged child boards. The method first works out the row range, stores it on the form as
 * startRow and endRow, and then assembles the query in a fixed order: the SELECT columns, the
 * table joins, and the WHERE filters driven by merge type, the user's permissions and the form's
 * options. It finishes with an ORDER BY and CUBRID's ORDER BY row-number range. Named placeholders
 * such as #loginId#, #boardId# and #startRow# stay in the text for the caller's statement mapping
 * to bind. Any exception is logged and turned into a BaseException that carries only a message
 * key.
 */
package com.nortedor.enboard.dao.spi;

import com.nortedor.enboard.dao.AbstractBoardDAO2;
import com.nortedor.enboard.exception.BaseException;
import com.nortedor.enboard.form.BoardSttForm;
import com.nortedor.enboard.util.ValidateUtil;
import com.nortedor.enboard.vo.BoardVO;
import com.nortedor.enboard.vo.SecPmsnVO;
import com.nortedor.enview.Enview;
import com.nortedor.enview.components.dao.ConnectionContext;
import com.nortedor.enview.util.StringUtil;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * 게시판 데이터 접근 처리 클래스(Cubrid)
 */
public class BoardCubrid extends AbstractBoardDAO2 {
  
  private Log logger = LogFactory.getLog(getClass());
  
  public BoardCubrid() {
    super();
    // Sets the inherited newTermSql field to a CUBRID expression for the moment #newTerm# hours
    // before the current server datetime. The feed and merge-type C filters below write out the
    // same expression inline.
    newTermSql = " DATE_ADD(SYS_DATETIME, INTERVAL - #newTerm# HOUR) ";
  }
  
  /**
   * 게시글 목록 가져오는 SQL 쿼리 가져오기
   */
  @Override
  public String getBltnListSql( String flag, BoardSttForm bsForm, BoardVO brdVO, SecPmsnVO secPmsnVO, ConnectionContext connCtxt ) throws BaseException {
    logger.info("BEGIN::BoardDAO.getBltnListSql()"); 
    StringBuffer sb = new StringBuffer();
    
    try {
      // This setting picks which table the access check further down queries: bltn_prin with
      // able_list when true, bltn_auth with bltn_list when false.
      boolean isBltnPrinMode = Enview.getConfiguration().getBoolean( "board.bltn.prin.mode" );
      
      // Must run before the joins are built, because the length of the search query decides
      // whether any search or sort joins are added, and the same fragment is appended to the WHERE
      // clause near the end.
      bsForm = getSrchQuery(bsForm, brdVO, secPmsnVO);
      
      String boardIdInStr = null;
      
      //병합 유형이 A가 아니면 조회 대상 게시판 목록을 IN 조건으로 구한다
      if ( !"A".equals(brdVO.getMergeType()) ) {
        // Admins and sysops get the board's full child list. Other users get a list built by
        // getListBoardInStr from brdVO and their permissions.
        if ( secPmsnVO.getIsAdmin() || secPmsnVO.getIsSysop() ) {
          boardIdInStr = brdVO.getChildListInStr();
        } else {
          boardIdInStr = getListBoardInStr(brdVO, secPmsnVO, connCtxt);
        }
      }
      
      // An empty list would produce "IN ()". It is replaced by the board's own quoted rid, so a
      // user who may read no child board still gets a valid query limited to this board. A null
      // list, which happens only when the merge type is A, is left as is and takes the
      // single-board #boardId# branch below.
      if(boardIdInStr != null && "".equals(boardIdInStr)){
        boardIdInStr = new StringBuilder("'").append(brdVO.getBoardRid()).append("'").toString();
      }
            
      int srnum = 0;
      int ernum = 0;
      
      // The form's page size overrides the board's list count when it is positive.
      int pageScale = brdVO.getListSetCnt();
      if ( bsForm.getPageSize() > 0 ) {
          pageScale = bsForm.getPageSize();
      }
      // Turns a 1-based page into inclusive row bounds. For example, page 3 with a scale of 10
      // gives srnum 21 and ernum 30, and page 1 gives 1 to 10.
      srnum = (bsForm.getPage() == 1) ? 1 : ((bsForm.getPage()* pageScale)-(pageScale)+1);
      ernum = srnum + pageScale-1;
      
      // Scope A widens the range to every bulletin, using the total the form already holds. Scope
      // P spans a page range: pageBgn 2 and pageEnd 4 with a scale of 10 give rows 11 to 40. A
      // missing or non-numeric bound keeps the current-page value.
      if ( !ValidateUtil.isEmpty(bsForm.getScopeType()) ) {            
          if ( ("A").equals(bsForm.getScopeType()) ) {
              srnum = 1;
              ernum = bsForm.getTotalBltns();  
          } else if ( ("P").equals(bsForm.getScopeType()) ) {
              if ( !ValidateUtil.isEmpty(bsForm.getPageBgn()) && ValidateUtil.validateNumber( bsForm.getPageBgn() ) ) {
              	int pageBgn = Integer.parseInt( bsForm.getPageBgn() );
            	  srnum = (pageBgn == 1) ? 1 : (pageBgn* pageScale)-(pageScale)+1;
              } 
              
              if ( !ValidateUtil.isEmpty(bsForm.getPageEnd()) && ValidateUtil.validateNumber( bsForm.getPageEnd() ) ) {
            	  int pageEnd = Integer.parseInt( bsForm.getPageEnd() ); 
                  ernum = pageEnd * pageScale;
              }
          }
      }
      
      // The FEED view ignores paging and takes rows 1 to totalBltns. This overrides any scope
      // setting above.
      if ( ("FEED").equals(bsForm.getView()) ) {
          srnum = 1;
          ernum = bsForm.getTotalBltns();
      }
      
      // Reading a post widens the window by one row on each side so the neighbouring rows are also
      // returned. For example, 11 to 20 becomes 10 to 21. A start of 1 stays at 1.
      if ( ("READ").equals( flag ) ) {
          if( srnum > 1 ) {
              srnum--; // 미만
          }
          ernum++; // 초과
      } 
      
      // These bounds are what #startRow# and #endRow# in the final clause bind to, so they must be
      // set on the form before the caller runs the SQL.
      bsForm.setStartRow( srnum );
      bsForm.setEndRow( ernum );
      
      //indexStr 을 설정하자.
      String indexStr = "";
      
      //게시판에서 게시글 승인을 사용하고 승인 권한이 있으면 승인 여부 순으로 정렬
      if ( "Y".equals(brdVO.getPermitYn()) && secPmsnVO.getAblePermit() ) {
          indexStr = "ORDER BY t1.bltn_permit_yn, t1.bltn_gn DESC, t1.bltn_gq DESC";
      } else {
          indexStr = "ORDER BY t1.bltn_gn DESC, t1.bltn_gq DESC";
      }
      
      sb.append("SELECT t1.board_id, t1.bltn_no");
      
      //READ 일 때는 이전/다음 글 표시용 컬럼을 추가로 가져온다
      if ( "READ".equals( flag ) ) {
          sb.append(", t1.del_flag, t1.user_nick, t1.bltn_subj, t1.reg_datim, t1.upd_datim");
      }
      
      //이미지 가져오기이면
      if ( "E".equals( brdVO.getMergeType() ) || "Y".equals( brdVO.getListImageYn() ) ) {
        sb.append(", t4.file_seq");
      }
     
      sb.append(" FROM ").append(brdVO.getBltnTbl()).append(" t1");
      
      //그리고 게시글 이미지 합치는 부분이 있으면..
      boolean bltnFileJoinAlready = false;
      
      // The flag records that alias t4 already exists, so an Atch search key below does not join
      // the file table a second time under the same alias.
      if ( "E".equals( brdVO.getMergeType() ) || "F".equals( brdVO.getMergeType() ) || "Y".equals( brdVO.getListImageYn() ) ) {
        bltnFileJoinAlready = true;
        sb.append(" LEFT OUTER JOIN ").append(brdVO.getFileTbl()).append(" t4 ON t4.board_id=t1.board_id AND t4.bltn_no=t1.bltn_no");
      }
      
      //검색조건이나 정렬 컬럼에 따라 필요한 테이블을 조인한다
      if(bsForm.getSrchQuery().length() > 0 || !StringUtil.isEmpty( bsForm.getSortColumn() )){
        
        // Joins the five search types and the sort column with commas, and getKeys splits them
        // into the keys the loop below checks. A null getter value is written by append as the
        // text "null".
        String srchType = new StringBuilder( String.valueOf( bsForm.getSrchType() ) ).append( "," ).append( bsForm.getSrchType1() )
            .append( "," ).append( bsForm.getSrchType2() ).append( "," ).append( bsForm.getSrchType3() ).append( "," ).append( bsForm.getSrchType4() )
            .append( "," ).append( bsForm.getSortColumn() ).toString();
            
        String[] keys = getKeys(srchType);
        boolean bltnExtnJoinAlready = false;
        
        for (int i = 0; i < keys.length; i++) {
          
          // The file table is needed for an attachment search when it was not already joined above
          // for images or files.
          if ( "Atch".equals(keys[i]) && !bltnFileJoinAlready ) {
            sb.append(new StringBuilder(" LEFT OUTER JOIN ").append(brdVO.getFileTbl()).append(" t4 ON t4.board_id=t1.board_id AND t4.bltn_no=t1.bltn_no").toString());
          }
    
          if ("Cntt".equals(keys[i])) {
            sb.append(new StringBuilder(" LEFT OUTER JOIN ").append(brdVO.getCnttTbl()).append(" t6 ON t6.board_id=t1.board_id AND t6.bltn_no=t1.bltn_no").toString());
          }
    
          // Any key starting with "Ext" joins the extension table, only once, under the
          // alias t7.
          if (keys[i].startsWith("Ext") && !bltnExtnJoinAlready) {
            bltnExtnJoinAlready = true;
            sb.append(new StringBuilder(" LEFT OUTER JOIN ").append(brdVO.getBltnExtnMapper().getBltnExtnTblNm())
                .append(" t7 ON t7.board_id=t1.board_id AND t7.bltn_no=t1.bltn_no").toString());
          }
        }
      }
      
      // A non-null IN list means the merge type is not A, so the query spans the merged child
      // boards.
      if(boardIdInStr != null){
        
        // A logged-in user on a type H merged board sees only thread roots (bltn_gq=0). An
        // anonymous user on a type H board falls through to the plain IN filter.
        if( secPmsnVO.getIsLogin() && "H".equals(brdVO.getMergeType()) ) {
      	  sb.append(" WHERE t1.board_id");          
      	  sb.append(new StringBuilder(" IN ( ").append(boardIdInStr).append(" )").toString());
      	  // 통합 게시판이지만, 원글만 가져옴.
      	  sb.append(" AND t1.bltn_gq=0");
        } else if ( "G".equals( brdVO.getMergeType() ) ) {
          // On a personal board without a wall user, an anonymous user gets only the board filter
          // here. The conditions that follow all start with AND.
          if ( ValidateUtil.isEmpty( bsForm.getWallUserId() ) ) {
            sb.append(new StringBuilder(" WHERE t1.board_id IN (").append(boardIdInStr).append(")").toString());
            if ( secPmsnVO.getIsLogin() ) {
              sb.append(" AND t1.user_id=#loginId#"); // 개인 게시물에서는 무조건 로그인 id
            }
          } else {
            sb.append(new StringBuilder(" WHERE t1.board_id IN (").append(boardIdInStr).append(")").toString());
            sb.append(" AND t1.user_id=#wallUserId#"); // 담벼락 사용자 id
          }
        } else {
          sb.append(new StringBuilder(" WHERE t1.board_id IN (").append(boardIdInStr).append(")").toString());
        }
        
        if ( "N".equals(brdVO.getNoticeYn()) ) {
          //공지사항 글번호 대역은 제외
          sb.append(" AND t1.bltn_gn < 9000000000");
        }
        
      } else {
        // With merge type A, only the one board bound to #boardId# is listed.
        sb.append(" WHERE t1.board_id=#boardId#");
      }
      
      // A board of type D uses the SQL fragment the form prepared in bltnGidSql. Every other board
      // is fixed to bltn_gid 'EB'.
      if ( "D".equals( brdVO.getBoardType() ) ) {
        sb.append(new StringBuilder(" AND ").append(bsForm.getBltnGidSql()).toString());
      } else {
        sb.append(" AND t1.bltn_gid = 'EB'");
      }
      
      if ( "Y".equals(brdVO.getListOrgYn()) ) {
          sb.append(" AND t1.bltn_gq = 0"); //원글만 필터 쿼리부분
      }
      
      //삭제글 필터링. 검색조건의 삭제 구분이 A(전체)이면 거르지 않는다
      if ( ( "Y".equals(brdVO.getDelFlagYn()) || !"A".equals(brdVO.getMergeType()) ) && !"A".equals(bsForm.getSrchDelFlag()) ) {
        if ( !StringUtil.isEmpty( bsForm.getSrchDelFlag() ) && (secPmsnVO.getIsAdmin() || secPmsnVO.getIsSysop()) ) {
          sb.append(" AND t1.del_flag = #srchDelFlag# ");
        } else if ( secPmsnVO.getIsLogin() ) {
          sb.append(" AND ( t1.del_flag != 'Y' OR (t1.del_flag='T' AND t1.user_id=#loginId#))");
        } else {
          sb.append(" AND t1.del_flag != 'Y' ");
        }
      }
      
      //비공개 시 게시판 게시글 읽기 권한 검색
      if(("Y").equals(brdVO.getAccSetYn()) && !secPmsnVO.getIsAdmin() && !secPmsnVO.getIsSysop() && !secPmsnVO.getAbleDelete() && secPmsnVO.getIsLogin())
      {
        sb.append(" AND ( t1.user_id=#loginId#");
        
        if( isBltnPrinMode ) {
          // When the principal list is empty, the EXISTS branch is left out, and only own posts
          // and posts without any grant rows remain visible.
          String prinInStr = getMyPrinListInStr( secPmsnVO.getLoginInfo(), "Y".equals(brdVO.getGrdAuthYn()) );
          
          if ( prinInStr.length() > 0 ) {
            sb.append(" OR");
            sb.append(" (");
            sb.append(" EXISTS ( SELECT board_id FROM bltn_prin t5");
            sb.append(" WHERE t5.board_id=t1.board_id AND t5.bltn_no=t1.bltn_no");
            sb.append(new StringBuilder(" AND t5.prin_id IN (").append(prinInStr).append(") AND t5.able_list = 'Y'").toString());
            sb.append(" )");
            sb.append(" )");
          }
          
          sb.append(" OR ( NOT EXISTS ( SELECT board_id FROM bltn_prin t8 WHERE t8.board_id=t1.board_id AND t8.bltn_no=t1.bltn_no ))");
        } else {
          String prinInStr = getMyPrinListInStr( secPmsnVO.getLoginInfo(), "Y".equals(brdVO.getGrdAuthYn()) );
          
          if ( prinInStr.length() > 0 ) {
            sb.append(" OR");
            sb.append(" (");
            sb.append(" EXISTS ( SELECT board_id FROM bltn_auth t5");
            sb.append(" WHERE t5.board_id=t1.board_id AND t5.bltn_no=t1.bltn_no");
            sb.append(new StringBuilder(" AND t5.prin_id IN (").append(prinInStr).append(") AND t5.bltn_list = 'Y'").toString());
            sb.append(" )");
            sb.append(" )");
          }
          
          sb.append(" OR ( NOT EXISTS ( SELECT board_id FROM bltn_auth t8 WHERE t8.board_id=t1.board_id AND t8.bltn_no=t1.bltn_no ))");
        }       
        
        sb.append(" )");
      }
      
      // Each enabled feed kind (registered, updated, replied, memo) adds one alternative, and
      // existFeed inserts OR between them. The outer "AND (" is written only when the feed string
      // holds a 'Y' after its first character, and the closing parenthesis uses the same test.
      if ( "FEED".equals(bsForm.getView()) ) {
            
        //검색기간쓰느냐에따라 검색 쿼리를 만들자. 
        if ( "Y".equals( bsForm.getFAllYn()) && ( !ValidateUtil.isEmpty( bsForm.getSrchBgnRegOrg() ) || !ValidateUtil.isEmpty( bsForm.getSrchEndRegOrg() ) ) ) {
          boolean beBgn = ! ValidateUtil.isEmpty( bsForm.getSrchBgnRegOrg() );
          boolean beEnd = ! ValidateUtil.isEmpty( bsForm.getSrchEndRegOrg() );
          boolean existFeed = false;
          
          if (!ValidateUtil.isEmpty( bsForm.getFeed() ) && bsForm.getFeed().lastIndexOf("Y") > 0 ) {
            sb.append(" AND (");
          }
          
          if ( "Y".equals( bsForm.getFRegYn() ) ) {
            existFeed = true;
            sb.append(" (");
            if(beBgn) sb.append(" TO_CHAR(t1.reg_datim,'YYYYMMDD') >= #srchBgnReg# ");
            if(beEnd) sb.append(new StringBuilder(String.valueOf((beBgn)?" AND":"")).append(" TO_CHAR(t1.reg_datim,'YYYYMMDD') <= #srchEndReg# ").toString());
            sb.append(" )");
          }
          
          if ( "Y".equals( bsForm.getFUpdYn() ) ) {
            if ( existFeed ) sb.append(" OR");
            existFeed = true;
            sb.append(" (");
            if( beBgn ) sb.append(" TO_CHAR(t1.upd_datim,'YYYYMMDD') >= #srchBgnReg# ");
            if( beEnd ) sb.append(new StringBuilder(String.valueOf((beBgn)?" AND":"")).append(" TO_CHAR(t1.upd_datim,'YYYYMMDD') <= #srchEndReg# ").toString());
            sb.append(" )");
          }
          
          if ( "Y".equals( bsForm.getFReplyYn() ) ) {
            if ( existFeed ) sb.append(" OR");
            existFeed = true;
            // A reply is a row in the same thread group (bltn_gn) with a negative bltn_gq. It is
            // matched by its upd_datim.
            sb.append(" (EXISTS (SELECT t9.board_id FROM ").append(brdVO.getBltnTbl()).append(" t9")
              .append(" WHERE t9.board_id=t1.board_id AND t9.bltn_gn=t1.bltn_gn AND t9.bltn_gq<0");
            if (beBgn) sb.append(" AND TO_CHAR(t9.upd_datim,'YYYYMMDD') >= #srchBgnReg# ");
            if (beEnd) sb.append(" AND TO_CHAR(t9.upd_datim,'YYYYMMDD') <= #srchEndReg# ");
            sb.append(" )");
          }
          
          if ( "Y".equals( bsForm.getFMemoYn() ) ) {
            if ( existFeed ) sb.append(" OR");
            existFeed = true;
            sb.append(" (EXISTS (SELECT t10.board_id FROM ").append(brdVO.getMemoTbl()).append(" t10");
            sb.append(" WHERE t10.board_id=t1.board_id AND t10.bltn_no=t1.bltn_no");
            if (beBgn) sb.append(" AND TO_CHAR(t10.upd_datim,'YYYYMMDD') >= #srchBgnReg# ");
            if (beEnd) sb.append(" AND TO_CHAR(t10.upd_datim,'YYYYMMDD') <= #srchEndReg# ");
            sb.append(" )");
          }
          
          if (!ValidateUtil.isEmpty( bsForm.getFeed() ) && bsForm.getFeed().lastIndexOf("Y") > 0 ) {
            sb.append(" )");
          }
        } else if("N".equals(bsForm.getFAllYn())){
          boolean existFeed = false;
          
          if (!ValidateUtil.isEmpty( bsForm.getFeed() ) && bsForm.getFeed().lastIndexOf("Y") > 0 ) {
            sb.append(" AND (");
          }
          
          if ( "Y".equals( bsForm.getFRegYn() ) ) {
            existFeed = true;
            sb.append(" t1.reg_datim >= DATE_ADD(SYS_DATETIME, INTERVAL - #newTerm# HOUR) ");
          }
          
          if ( "Y".equals( bsForm.getFUpdYn() ) ) {
            if ( existFeed ) sb.append(" OR");
            existFeed = true;
            sb.append(" t1.upd_datim >= DATE_ADD(SYS_DATETIME, INTERVAL - #newTerm# HOUR) ");
          }
          
          if ( "Y".equals( bsForm.getFReplyYn() ) ) {
            if ( existFeed ) sb.append(" OR");
            existFeed = true;
            sb.append(" EXISTS (SELECT t9.board_id FROM ").append(brdVO.getBltnTbl()).append(" t9");
            sb.append(" WHERE t9.board_id=t1.board_id AND t9.bltn_gn=t1.bltn_gn AND t9.bltn_gq<0 AND t9.upd_datim >= DATE_ADD(SYS_DATETIME, INTERVAL - #newTerm# HOUR))");
          }
          
          if ( "Y".equals( bsForm.getFMemoYn() ) ) {
            if ( existFeed ) sb.append(" OR");
            existFeed = true;
            sb.append(" EXISTS (SELECT t10.board_id FROM ").append(brdVO.getMemoTbl()).append(" t10");
            sb.append(" WHERE t10.board_id=t1.board_id AND t10.bltn_no=t1.bltn_no AND t10.upd_datim >= DATE_ADD(SYS_DATETIME, INTERVAL - #newTerm# HOUR))");
          }
          
          if (!ValidateUtil.isEmpty( bsForm.getFeed() ) && bsForm.getFeed().lastIndexOf("Y") > 0 ) {
            sb.append(" )");
          }
        }
      }
      
      //공지글 게시 기간 조건
      if( ("Y").equals(brdVO.getNoticeYn()) && ("Y").equals(brdVO.getTermYn()) && (!secPmsnVO.getIsAdmin() && !secPmsnVO.getIsSysop() && !secPmsnVO.getAbleDelete() ) )
      {
        sb.append(" AND (t1.bltn_top_tag = 'N'");
        sb.append(" OR ((t1.bltn_top_tag = 'Y' OR t1.bltn_top_tag = 'T')");
        sb.append(" AND (t1.bltn_bgn_ymd is null OR TO_CHAR(t1.bltn_bgn_ymd, 'YYYYMMDD') <= TO_CHAR(SYS_DATETIME, 'YYYYMMDD'))");
        sb.append(" AND (t1.bltn_end_ymd is null OR TO_CHAR(t1.bltn_end_ymd, 'YYYYMMDD') >= TO_CHAR(SYS_DATETIME, 'YYYYMMDD'))");
        sb.append(")");
        sb.append(")");
      }
      
      //게시 기간 조건 (본인 글은 기간과 무관하게 보임)
      if( ("Y").equals(brdVO.getTermYn()) && (!secPmsnVO.getIsAdmin() && !secPmsnVO.getIsSysop() && !secPmsnVO.getAbleDelete() ) )
      {
        // For a logged-in user, itsMyBltn is ORed into each date test, so the user's own posts
        // pass whatever their dates are.
        String itsMyBltn = (secPmsnVO.getIsLogin())? " OR t1.user_id=#loginId# " : "";
                
        // Term flag A checks both the start and end dates. B checks only the end date. C checks
        // the start date to the second. D keeps posts outside the period, meaning a start date
        // after today or an end date before today.
        if( "A".equals( brdVO.getTermFlag() ) ) {
          sb.append(new StringBuilder(" AND ( t1.bltn_bgn_ymd is null ").append(itsMyBltn).append(" OR TO_CHAR(t1.bltn_bgn_ymd, 'YYYYMMDD') <= TO_CHAR(SYSDATE, 'YYYYMMDD'))").toString());
          sb.append(new StringBuilder(" AND ( t1.bltn_end_ymd is null ").append(itsMyBltn).append(" OR TO_CHAR(t1.bltn_end_ymd, 'YYYYMMDD') >= TO_CHAR(SYSDATE, 'YYYYMMDD'))").toString());
        } else if ( "B".equals( brdVO.getTermFlag() ) ) {
          sb.append(new StringBuilder(" AND ( t1.bltn_end_ymd is null ").append(itsMyBltn).append(" OR TO_CHAR(t1.bltn_end_ymd, 'YYYYMMDD') >= TO_CHAR(sysdate, 'YYYYMMDD'))").toString());
        } else if ( "C".equals( brdVO.getTermFlag() ) ) {
          sb.append(new StringBuilder(" AND ( t1.bltn_bgn_ymd is null ").append(itsMyBltn).append(" OR TO_CHAR(t1.bltn_bgn_ymd, 'YYYYMMDDHH24MISS') <= TO_CHAR(sysdate, 'YYYYMMDDHH24MISS'))").toString());
        } else if ( "D".equals( brdVO.getTermFlag() ) ) {
          sb.append(new StringBuilder(" AND ( t1.bltn_bgn_ymd is null ").append(itsMyBltn).append(" OR TO_CHAR(t1.bltn_bgn_ymd, 'YYYYMMDD') > TO_CHAR(sysdate, 'YYYYMMDD')").toString());
          sb.append(new StringBuilder(" OR t1.bltn_end_ymd is null ").append(itsMyBltn).append(" OR TO_CHAR(t1.bltn_end_ymd, 'YYYYMMDD') < TO_CHAR(sysdate, 'YYYYMMDD')").toString());
          sb.append(" )");
        }
      }   
      
      //승인 권한이 없으면 승인된 글과 본인 글만
      if(("Y").equals(brdVO.getPermitYn()) && !(secPmsnVO.getAblePermit()))
      {
         sb.append(" AND ( t1.bltn_permit_yn='Y'");
         if ( secPmsnVO.getIsLogin() ) {
           sb.append(" OR (t1.bltn_permit_yn='N' AND t1.user_id=#loginId#)");
         }
         sb.append(")");
      }
      
      // 답변 달린 글만 보기
      if("Y".equals(bsForm.getOnlyReplYn()))
      {
         sb.append(new StringBuilder(" AND EXISTS (SELECT t2.board_id FROM ").append(brdVO.getBltnTbl()).append(" t2").toString());
         sb.append(" WHERE t2.board_id=t1.board_id AND t2.bltn_gn=t1.bltn_gn AND t2.bltn_gq<0)");
      }
      // 답변 안 달린 글만 보기
      if("N".equals(bsForm.getOnlyReplYn()))
      {
         sb.append(new StringBuilder(" AND NOT EXISTS (SELECT t2.board_id FROM ").append(brdVO.getBltnTbl()).append(" t2").toString());
         sb.append(" WHERE t2.board_id= t1.board_id AND t2.bltn_gn=t1.bltn_gn AND t2.bltn_gq<0)");
      }
      // 메모달린 글만 보기
      if("Y".equals(bsForm.getOnlyMemoYn()))
      {
         sb.append(new StringBuilder(" AND EXISTS (SELECT t3.board_id FROM ").append(brdVO.getMemoTbl()).append(" t3").toString());
         sb.append(" WHERE t3.board_id= t1.board_id AND t3.bltn_no=t1.bltn_no)");
      }
      // 메모달린 글만 빼고 보기
      if("N".equals(bsForm.getOnlyMemoYn()))
      {
         sb.append(new StringBuilder(" AND NOT EXISTS (SELECT t3.board_id FROM ").append(brdVO.getMemoTbl()).append(" t3").toString());
         sb.append(" WHERE t3.board_id= t1.board_id AND t3.bltn_no=t1.bltn_no)");
      }
      
      //불량 게시글 사용 게시판이면 memo_seq 0 메모가 달린 글은 본인 외에는 제외한다 (관리자 제외)
      if ( "Y".equals(brdVO.getBltnBadYn()) && ( !secPmsnVO.getIsAdmin() && !secPmsnVO.getIsSysop() ) ) {
        // A logged-in user still sees their own flagged posts. An anonymous user sees only posts
        // with no memo_seq 0 memo.
        if ( secPmsnVO.getIsLogin() ) {
          sb.append(" AND ( t1.user_id=#loginId#");
          sb.append(" OR");
          sb.append(" \t(");          
          sb.append(" not exists (select board_id, bltn_no from bltn_memo t9 where t1.board_id = t9.board_id and t1.bltn_no = t9.bltn_no and t9.memo_seq = 0 ) ");
          sb.append(" \t)");
          sb.append(" )");
        } else {  
          sb.append(" AND ( ");
          sb.append(" not exists (select board_id, bltn_no from bltn_memo t9 where t1.board_id = t9.board_id and t1.bltn_no = t9.bltn_no and t9.memo_seq = 0 ) ");
          sb.append(" )");
        }
      }
      
      //검색조건이면
      sb.append( new StringBuilder( bsForm.getSrchQuery() ).append( bsForm.getCateQuery() ).toString() );
      
      //통합게시판이면 newTerm 시간 이내에 올라온 글만
      if ( "C".equals( brdVO.getMergeType() ) ) {
        sb.append(" AND t1.reg_datim >= DATE_ADD(SYS_DATETIME, INTERVAL - #newTerm# HOUR)");
      }
      
      //조회수 높은 것만 쓰는 베스트 게시판이면.
      if ( "D".equals( brdVO.getMergeType() ) ) {
        // #raiseCnt# is the minimum read count for a post to appear on a type D merged board.
        sb.append(" AND t1.bltn_read_cnt >= #raiseCnt# ");
      }
      
      //이미지 통합일때 이미지만
      if ( "E".equals( brdVO.getMergeType() ) || "Y".equals( brdVO.getListImageYn() ) ) {
        // Filtering on t4.atch_type in the WHERE clause drops rows whose outer join found no file,
        // so only posts with a matching attachment type are listed.
        sb.append(" AND t4.atch_type = 'I'");
      }
      
      //파일 통합일때 첨부 유형 M만
      if ( "F".equals( brdVO.getMergeType() ) ) {
        sb.append(" AND t4.atch_type = 'M'");
      }
      
      //목록 권한 없이 bunch list 권한만 있다면 본인이 쓴 원글의 글타래만
      if ( !secPmsnVO.getIsAdmin() && !secPmsnVO.getIsSysop() && !secPmsnVO.getAbleDelete() && !secPmsnVO.getAbleList() && secPmsnVO.getAbleBunchList() ) {
        // A user who has only bunch-list rights sees only threads whose root post (bltn_gq=0) they
        // wrote themselves.
        sb.append(new StringBuilder(" AND EXISTS (SELECT 'X' FROM ").append(brdVO.getBltnTbl()).append(" t12")
        .append(" WHERE t12.board_id=t1.board_id AND t12.bltn_gn=t1.bltn_gn AND t12.bltn_gq=0 AND t12.user_id=#loginId#)").toString());
      }
      
      // CUBRID's FOR ORDERBY_NUM() BETWEEN numbers the rows after the ORDER BY is applied and
      // keeps positions startRow to endRow inclusive, counting from 1.
      sb.append(new StringBuilder(" ").append(indexStr).append(" FOR ORDERBY_NUM() BETWEEN #startRow# AND #endRow#").toString());
    } catch( Exception e ) { 
      // Any failure, including a null value object or config error, ends up here. The
      // BaseException carries only the message key, so the cause appears only in this log entry.
      logger.error("BoardDAO.getBltnListSql()()", e); 
      throw new BaseException("mm.error.sql.problem"); 
    }
    
    // The full generated SQL is logged at info level on every call.
    logger.info("list=[[" + sb.toString() + "]]");
    logger.info("END::BoardDAO.getBltnListSql()");
    return sb.toString();
  }

}
