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
import java.util.List;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public abstract class AbstractBoardDAO2 extends BaseDAO implements
		BoardDAO {
	private Log logger = LogFactory.getLog(getClass());
	protected boolean prinListAsArray = true;
    protected String newTermSql = " (SYSDATE-#newTerm#/24) ";

	@Override
	public BoardSttForm getBoardStatus(BoardSttForm bsForm,
			BoardVO brdVO, SecPmsnVO secPmsnVO, ConnectionContext connCtxt)
			throws BaseException {
		logger.info("BEGIN::BoardDAO.getBoardStatus()");
		Connection conn = null;
		PreparedStatement pstmt1 = null;
		PreparedStatement pstmt2 = null;
		ResultSet result1 = null;
		ResultSet result2 = null;
		Map paramMap = getParamMap(bsForm, brdVO, secPmsnVO, connCtxt);
		String newSql = "";
		String countSql = "";
		int totalPage = 0;
		int totalRecs = 0;
		int remain = 0;
        int pageScale = brdVO.getListSetCnt();
        if (bsForm.getPageSize() > 0) pageScale = bsForm.getPageSize();

		try {
			bsForm = getSrchQuery(bsForm, brdVO, secPmsnVO);
			conn = connCtxt.getConnection();
			boolean isBltnPrinMode = Enview.getConfiguration().getBoolean("board.bltn.prin.mode");
            String boardIdInStr = null;
            if (! "A".equals(brdVO.getMergeType())) boardIdInStr = getListBoardInStr(brdVO, secPmsnVO, connCtxt);
			if (boardIdInStr != null && "".equals(boardIdInStr))
				boardIdInStr = new StringBuilder("'").append(brdVO.getBoardRid()).append("'").toString();

            StringBuffer sb = new StringBuffer();
            sb.append("SELECT  COUNT(t1.board_id) ");            
            sb.append(new StringBuilder("  FROM ").append(brdVO.getBltnTbl()).append(" t1").toString());
            
            boolean bltnFileJoinAlready = false;
            if ("E".equals(brdVO.getMergeType()) || "F".equals(brdVO.getMergeType()) ||
            	"Y".equals(brdVO.getListImageYn())) {
                bltnFileJoinAlready = true;
            	sb.append(new StringBuilder(" LEFT OUTER JOIN ").append(brdVO.getFileTbl())
            			.append(" t4 ON t4.board_id=t1.board_id AND t4.bltn_no=t1.bltn_no").toString());
            }
               
            if (bsForm.getTodayQuery().length() > 0) {
            	String srchType = new StringBuilder(String.valueOf(bsForm.getSrchType())).append(",")
            			.append(bsForm.getSrchType1()).append(",")
            			.append(bsForm.getSrchType2()).append(",")
            			.append(bsForm.getSrchType3()).append(",")
            			.append(bsForm.getSrchType4()).append(",")
            			.append(bsForm.getSortColumn()).toString();
            	String[] keys = getKeys(srchType);
            	for (int i=0; i<keys.length; i++) {
            		if ("Atch".equals(keys[i]) && ! bltnFileJoinAlready)
            			sb.append(new StringBuilder(" LEFT OUTER JOIN ").append(brdVO.getFileTbl())
            					.append(" t4 ON t4.board_id=t1.board_id AND t4.bltn_no=t1.bltn_no").toString());
            		if ("Cntt".equals(keys[i]))
            			sb.append(new StringBuilder(" LEFT OUTER JOIN ").append(brdVO.getCnttTbl())
            					.append(" t6 ON t6.board_id=t1.board_id AND t6.bltn_no=t1.bltn_no").toString());
            		if (keys[i].startsWith("Ext"))
            			sb.append(new StringBuilder(" LEFT OUTER JOIN ").append(brdVO.getBltnExtnMapper().getBltnExtnTblNm())
            					.append(" t7 ON t7.board_id=t1.board_id AND t7.bltn_no=t1.bltn_no").toString());
            	}
            }
           
            if (boardIdInStr != null) {
            	if (secPmsnVO.getIsLogin() && "H".equals(brdVO.getMergeType())) {
            		
            		sb.append(" WHERE t1.board_id");
            		sb.append(new StringBuilder(" IN ( ").append(boardIdInStr).append(" )").toString());
            		sb.append(" AND t1.bltn_gq=0");                    	
            		
            	} else if ("G".equals(brdVO.getMergeType())) {
            		if (ValidateUtil.isEmpty(bsForm.getWallUserId())) {
            			if (secPmsnVO.getIsLogin()) {
            				sb.append(new StringBuilder(" WHERE t1.board_id IN (").append(boardIdInStr).append(")").toString());
            				sb.append(" AND t1.user_id=#loginId#");
            			}
            		} else {
            			sb.append(new StringBuilder(" WHERE t1.board_id IN (").append(boardIdInStr).append(")").toString());
            			sb.append(new StringBuilder(" AND t1.user_id='").append(bsForm.getWallUserId().replace("'", "''")).append("'").toString());
            		}
            	} else {
            		sb.append(new StringBuilder(" WHERE t1.board_id IN (").append(boardIdInStr).append(")").toString());
            	}
            	
            	if ("N".equals(brdVO.getNoticeYn())) 
            		sb.append(" AND t1.bltn_gn < 9000000000");
            } else {
            	sb.append(" WHERE t1.board_id=#boardId#");
            }
                
	        if ("D".equals(brdVO.getBoardType()))
	        	sb.append(new StringBuilder(" AND ").append(bsForm.getBltnGidSql()).toString());
	        else
	        	sb.append(" AND t1.bltn_gid = 'EB'");
	        
			if ("Y".equals(brdVO.getListOrgYn()))
				sb.append(" AND t1.bltn_gq = 0");	        
	        
            if ( ("Y".equals(brdVO.getDelFlagYn()) || (!"A".equals(brdVO.getMergeType()))) 
        			&& (!"A".equals(bsForm.getSrchDelFlag()))) {
            		if (!StringUtil.isEmpty(bsForm.getSrchDelFlag()) && (secPmsnVO.getIsAdmin() || secPmsnVO.getIsSysop())) {
            			sb.append(" AND t1.del_flag = #srchDelFlag# ");
            		} else if (secPmsnVO.getIsLogin()) {
            			sb.append(" AND ( t1.del_flag != 'Y' OR (t1.del_flag='T' AND t1.user_id=#loginId#))");
            		} else {
            			sb.append(" AND t1.del_flag != 'Y' ");
            		}
            }
            if ("Y".equals(brdVO.getAccSetYn()) &&
				    	!secPmsnVO.getIsAdmin() &&
						!secPmsnVO.getIsSysop() &&
						! secPmsnVO.getAbleDelete() && 
						secPmsnVO.getIsLogin()) {
		    	  sb.append(" AND ( t1.user_id=#loginId#");
		    	    if (isBltnPrinMode) {
		    	    	String prinInStr = getMyPrinListInStr(secPmsnVO.getLoginInfo(), true);
		    			if (prinInStr.length() > 0) {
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
		    	    	String prinInStr = getMyPrinListInStr(secPmsnVO.getLoginInfo(), true);
		    			if (prinInStr.length() > 0) {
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

			if ("FEED".equals(bsForm.getView()) && "N".equals(bsForm.getFAllYn())) {
				boolean existFeed = false;
				if (! ValidateUtil.isEmpty(bsForm.getFeed()) && bsForm.getFeed().lastIndexOf("Y") > 0) {
					sb.append(" AND (");
				}
				if ("Y".equals(bsForm.getFRegYn())) {
					existFeed = true;
					sb.append(" t1.reg_datim >= ").append(newTermSql);
				}
				if ("Y".equals(bsForm.getFUpdYn())) {
					if (existFeed) sb.append(" OR");
					existFeed = true;
					sb.append(" t1.upd_datim >= ").append(newTermSql);
				}
				if ("Y".equals(bsForm.getFReplyYn())) {
					if (existFeed) sb.append(" OR");
					existFeed = true;
					sb.append(new StringBuilder(" EXISTS (SELECT t9.board_id FROM ").append(brdVO.getBltnTbl()).append(" t9").toString());
					sb.append(" WHERE t9.board_id=t1.board_id AND t9.bltn_gn=t1.bltn_gn AND t9.bltn_gq<0 AND t9.upd_datim >= ").append(newTermSql).append(")");
				}
				if ("Y".equals(bsForm.getFMemoYn())) {
					if (existFeed) sb.append(" OR");
					existFeed = true;
					sb.append(new StringBuilder(" EXISTS (SELECT t10.board_id FROM ").append(brdVO.getMemoTbl()).append(" t10").toString());
					sb.append(" WHERE t10.board_id=t1.board_id AND t10.bltn_no=t1.bltn_no AND t10.upd_datim >= ").append(newTermSql).append(")");
				}
				if (! ValidateUtil.isEmpty(bsForm.getFeed()) && bsForm.getFeed().lastIndexOf("Y") > 0) {
					sb.append(" )");
				}
			} else {
		        sb.append(" AND t1.reg_datim >= ").append(newTermSql);
	        }

	        sb.append(new StringBuilder(String.valueOf(bsForm.getTodayQuery())).append(bsForm.getCateQuery()).toString());
	          
	        if ("Y".equals(brdVO.getPermitYn()) && !secPmsnVO.getAblePermit()) {
	        	sb.append(" AND ( t1.bltn_permit_yn='Y'");
	        	if (secPmsnVO.getIsLogin()) {
	        		sb.append(" OR (t1.bltn_permit_yn='N' AND t1.user_id=#loginId#)");
	        	}
	        	sb.append(")");
	        }

	        if ("Y".equals(bsForm.getOnlyReplYn())) {
	    		sb.append(new StringBuilder(" AND EXISTS (SELECT t2.board_id FROM ").append(brdVO.getBltnTbl()).append(" t2").toString());
				sb.append(" WHERE t2.board_id= t1.board_id AND t2.bltn_gn=t1.bltn_gn AND t2.bltn_gq<0)");
			}
			if ("N".equals(bsForm.getOnlyReplYn())) {
	    		sb.append(new StringBuilder(" AND NOT EXISTS (SELECT t2.board_id FROM ").append(brdVO.getBltnTbl()).append(" t2").toString());
				sb.append(" WHERE t2.board_id= t1.board_id AND t2.bltn_gn=t1.bltn_gn AND t2.bltn_gq<0)");
			}
			if ("Y".equals(bsForm.getOnlyMemoYn())) {
				sb.append(new StringBuilder(" AND EXISTS (SELECT t3.board_id FROM ").append(brdVO.getMemoTbl()).append(" t3").toString());
				sb.append(" WHERE t3.board_id= t1.board_id AND t3.bltn_no=t1.bltn_no)");
			}
			if ("N".equals(bsForm.getOnlyMemoYn())) {
				sb.append(new StringBuilder(" AND NOT EXISTS (SELECT t3.board_id FROM ").append(brdVO.getMemoTbl()).append(" t3").toString());
				sb.append(" WHERE t3.board_id= t1.board_id AND t3.bltn_no=t1.bltn_no)");
			}
			
			// 조회수를 많이 요청한 글
	        if ("D".equals(brdVO.getMergeType())) sb.append(new StringBuilder(" AND t1.bltn_read_cnt >= ").append(brdVO.getRaiseCnt()).toString());
	        // 취합 이미지
	        if ("E".equals(brdVO.getMergeType()) || "Y".equals(brdVO.getListImageYn())) sb.append(" AND t4.atch_type = 'I'");
	        // 취합 멀티미디어
	        if ("F".equals(brdVO.getMergeType())) sb.append(" AND t4.atch_type = 'M'");
	        // 묶음 목록 권한만 있는 사용자는 상단 고정 글과 본인이 쓴 원글의 글만 조회한다.
	        if (!secPmsnVO.getIsAdmin() && !secPmsnVO.getIsSysop() && !secPmsnVO.getAbleDelete() && !secPmsnVO.getAbleList() && secPmsnVO.getAbleBunchList()) {
		      sb.append(" AND ( t1.bltn_top_tag <> 'N' ");
              	sb.append(new StringBuilder(" \t\tOR EXISTS (SELECT 'X' FROM ").append(brdVO.getBltnTbl()).append(" t12 WHERE t12.board_id=t1.board_id AND t12.bltn_gn=t1.bltn_gn AND t12.bltn_gq=0 AND t12.user_id=#loginId#)").toString());
          			sb.append(" )");
             	}

			newSql = sb.toString();
			logger.info(new StringBuilder("NEW=[[").append(newSql).append("]]").toString());

			if ("C".equals(brdVO.getMergeType()) || 
					("FEED".equals(bsForm.getView()) && "N".equals(bsForm.getFAllYn()))) {
				bsForm.setNewBltns(queryForInt(connCtxt, newSql, paramMap));
				totalRecs = bsForm.getNewBltns();
		        remain = totalRecs % pageScale;
		        totalPage = (remain == 0) ? totalRecs / pageScale : totalRecs / pageScale + 1;
		        bsForm.setTotalBltns(totalRecs);
		        bsForm.setTotalPage(totalPage);
		        bsForm.setCmpBrdId(brdVO.getBoardId());
				return (bsForm);
			}

			sb.setLength(0);
		    sb.append(new StringBuilder("SELECT ").append(StringUtil.isNull2(bsForm.getCntIdxStr(),"")).append(" COUNT(t1.board_id)").toString());

			sb.append(new StringBuilder(" FROM ").append(brdVO.getBltnTbl()).append(" t1").toString());

			bltnFileJoinAlready = false;
		    if ("E".equals(brdVO.getMergeType()) || "F".equals(brdVO.getMergeType()) ||
		        	"Y".equals(brdVO.getListImageYn())) {
		        bltnFileJoinAlready = true;
		        sb.append(new StringBuilder(" LEFT OUTER JOIN ").append(brdVO.getFileTbl())
		            			.append(" t4 ON t4.board_id=t1.board_id AND t4.bltn_no=t1.bltn_no").toString());
		     }
		               
		    if (bsForm.getSrchQuery().length() > 0) {
		    	String srchType = new StringBuilder(String.valueOf(bsForm.getSrchType())).append(",")
		    			.append(bsForm.getSrchType1()).append(",")
		            	.append(bsForm.getSrchType2()).append(",")
		            	.append(bsForm.getSrchType3()).append(",")
		            	.append(bsForm.getSrchType4()).append(",")
		            	.append(bsForm.getSortColumn()).toString();
		    	String[] keys = getKeys(srchType);
		    	for (int i=0; i<keys.length; i++) {
		    		if ("Atch".equals(keys[i]) && ! bltnFileJoinAlready)
		    			sb.append(new StringBuilder(" LEFT OUTER JOIN ").append(brdVO.getFileTbl())
		    					.append(" t4 ON t4.board_id=t1.board_id AND t4.bltn_no=t1.bltn_no").toString());
		    		if ("Cntt".equals(keys[i]))
		    			sb.append(new StringBuilder(" LEFT OUTER JOIN ").append(brdVO.getCnttTbl())
		    					.append(" t6 ON t6.board_id=t1.board_id AND t6.bltn_no=t1.bltn_no").toString());
		    		if (keys[i].startsWith("Ext"))
		    			sb.append(new StringBuilder(" LEFT OUTER JOIN ").append(brdVO.getBltnExtnMapper().getBltnExtnTblNm())
		    					.append(" t7 ON t7.board_id=t1.board_id AND t7.bltn_no=t1.bltn_no").toString());
		    	}
		    }
		           
		    if (boardIdInStr != null) {
		    	if (secPmsnVO.getIsLogin() && "H".equals(brdVO.getMergeType())) {
		    		
		    		sb.append(" WHERE t1.board_id");
		    		sb.append(new StringBuilder(" IN ( ").append(SecurityMngr.getInst().getToMeBoardListInStr(boardIdInStr, secPmsnVO.getLoginInfo())).append(" )").toString());
		    		
		    		sb.append(" AND t1.bltn_gq=0");                    	
		    		
		    	} else if ("G".equals(brdVO.getMergeType())) {
		    		if (ValidateUtil.isEmpty(bsForm.getWallUserId())) {
		    			if (secPmsnVO.getIsLogin()) {
		    				sb.append(new StringBuilder(" WHERE t1.board_id IN (").append(boardIdInStr).append(")").toString());
		    				sb.append(" AND t1.user_id=#loginId#");
		    			}
		    		} else {
		    			sb.append(new StringBuilder(" WHERE t1.board_id IN (").append(boardIdInStr).append(")").toString());
		    			sb.append(new StringBuilder(" AND t1.user_id='").append(bsForm.getWallUserId().replace("'", "''")).append("'").toString());
		    		}
		    	} else { 
		    		sb.append(new StringBuilder(" WHERE t1.board_id IN (").append(boardIdInStr).append(")").toString());
		    	}
		    	
		    	if ("N".equals(brdVO.getNoticeYn())) 
		    		sb.append(" AND t1.bltn_gn < 9000000000");
		    } else {
		    	sb.append(" WHERE t1.board_id=#boardId#");
		    }
		                
		    if ("D".equals(brdVO.getBoardType()))
		       	sb.append(new StringBuilder(" AND ").append(bsForm.getBltnGidSql()).toString());
		        else
		        	sb.append(" AND t1.bltn_gid = 'EB'");
		        
			if ("Y".equals(brdVO.getListOrgYn()))
				sb.append(" AND t1.bltn_gq = 0");	        
		        
		    if ( ("Y".equals(brdVO.getDelFlagYn()) || (!"A".equals(brdVO.getMergeType()))) 
		        			&& (!"A".equals(bsForm.getSrchDelFlag()))) {
		        		if (!StringUtil.isEmpty(bsForm.getSrchDelFlag()) && (secPmsnVO.getIsAdmin() || secPmsnVO.getIsSysop())) {
		            			sb.append(" AND t1.del_flag = #srchDelFlag# ");
		            		} else if (secPmsnVO.getIsLogin()) {
		            			sb.append(" AND ( t1.del_flag != 'Y' OR (t1.del_flag='T' AND t1.user_id=#loginId#))");
		            		} else {
		            			sb.append(" AND t1.del_flag != 'Y' ");
		            		}
		            }
		     if ("Y".equals(brdVO.getAccSetYn())
		        	  && !secPmsnVO.getIsAdmin()
		        	  && !secPmsnVO.getIsSysop()
		        	  && !secPmsnVO.getAbleDelete() && secPmsnVO.getIsLogin()) {
		    	  sb.append(" AND ( t1.user_id=#loginId#");
		    	  if (isBltnPrinMode) {
		    			String prinInStr = SecurityMngr.getInst().getMyPrinListInStr(secPmsnVO.getLoginInfo());
		    			if (prinInStr.length() > 0) {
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
		    	    	String prinInStr = SecurityMngr.getInst().getMyPrinListInStr(secPmsnVO.getLoginInfo(), ("Y".equals(brdVO.getGrdAuthYn())));
		    			if (prinInStr.length() > 0) {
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
		        if ("FEED".equals(bsForm.getView()) && "Y".equals(bsForm.getFAllYn()) && 
		        		(! ValidateUtil.isEmpty(bsForm.getSrchBgnRegOrg()) || ! ValidateUtil.isEmpty(bsForm.getSrchEndRegOrg()))) {
		        	boolean beBgn = ! ValidateUtil.isEmpty(bsForm.getSrchBgnRegOrg());
		        	boolean beEnd = ! ValidateUtil.isEmpty(bsForm.getSrchEndRegOrg());
		        	boolean existFeed = false;
					if (! ValidateUtil.isEmpty(bsForm.getFeed()) && bsForm.getFeed().lastIndexOf("Y") > 0) {
						sb.append(" AND (");
					}
					if ("Y".equals(bsForm.getFRegYn())) {
						existFeed = true;
						sb.append(" (");
						if (beBgn) sb.append(new StringBuilder(" TO_CHAR(t1.reg_datim,'YYYYMMDD') >= '").append(quoteLiteral(bsForm.getSrchBgnReg())).append("'").toString());
						if (beEnd) sb.append(new StringBuilder((beBgn? " AND": "")).append(" TO_CHAR(t1.reg_datim,'YYYYMMDD') <= '").append(quoteLiteral(bsForm.getSrchEndReg())).append("'").toString());
						sb.append(" )"); 
					}
					if ("Y".equals(bsForm.getFUpdYn())) {
						if (existFeed) sb.append(" OR");
						existFeed = true;
						sb.append(" (");
						if (beBgn) sb.append(new StringBuilder(" TO_CHAR(t1.upd_datim,'YYYYMMDD') >= '").append(quoteLiteral(bsForm.getSrchBgnReg())).append("'").toString());
						if (beEnd) sb.append(new StringBuilder((beBgn? " AND": "")).append(" TO_CHAR(t1.upd_datim,'YYYYMMDD') <= '").append(quoteLiteral(bsForm.getSrchEndReg())).append("'").toString());
						sb.append(" )");
					}
					if ("Y".equals(bsForm.getFReplyYn())) {
						if (existFeed) sb.append(" OR");
						existFeed = true;
			    		sb.append(new StringBuilder(" (EXISTS (SELECT t9.board_id FROM ").append(brdVO.getBltnTbl()).append(" t9").toString());
						sb.append(" WHERE t9.board_id=t1.board_id AND t9.bltn_gn=t1.bltn_gn AND t9.bltn_gq<0");
						if (beBgn) sb.append(new StringBuilder(" AND TO_CHAR(t9.upd_datim,'YYYYMMDD') >= '").append(quoteLiteral(bsForm.getSrchBgnReg())).append("'").toString());
						if (beEnd) sb.append(new StringBuilder(" AND TO_CHAR(t9.upd_datim,'YYYYMMDD') <= '").append(quoteLiteral(bsForm.getSrchEndReg())).append("'").toString());
						sb.append(" )");
					}
					if ("Y".equals(bsForm.getFMemoYn())) {
						if (existFeed) sb.append(" OR");
						existFeed = true;
			    		sb.append(new StringBuilder(" (EXISTS (SELECT t10.board_id FROM ").append(brdVO.getMemoTbl()).append(" t10").toString());
						sb.append(" WHERE t10.board_id=t1.board_id AND t10.bltn_no=t1.bltn_no");
						if (beBgn) sb.append(new StringBuilder(" AND TO_CHAR(t10.upd_datim,'YYYYMMDD') >= '").append(quoteLiteral(bsForm.getSrchBgnReg())).append("'").toString());
						if (beEnd) sb.append(new StringBuilder(" AND TO_CHAR(t10.upd_datim,'YYYYMMDD') <= '").append(quoteLiteral(bsForm.getSrchEndReg())).append("'").toString());
						sb.append(" )");
					}
					if (! ValidateUtil.isEmpty(bsForm.getFeed()) && bsForm.getFeed().lastIndexOf("Y") > 0) {
						sb.append(" )");
					}
			    }
		        if ("Y".equals(brdVO.getTermYn())
		            && !secPmsnVO.getIsAdmin()
		            && !secPmsnVO.getIsSysop()
		            && !secPmsnVO.getAbleDelete()) {
		        	
		        	String itsMyBltn = secPmsnVO.getIsLogin()?new StringBuilder(" OR t1.user_id='").append(quoteLiteral(secPmsnVO.getLoginId())).append("' ").toString():"";
		            if ("A".equals(brdVO.getTermFlag())) {
		            	sb.append(new StringBuilder(" AND ( t1.bltn_bgn_ymd is null ").append(itsMyBltn).append(" OR TO_CHAR(t1.bltn_bgn_ymd, 'YYYYMMDD') <= TO_CHAR(SYSDATE, 'YYYYMMDD'))").toString());
		            	sb.append(new StringBuilder(" AND ( t1.bltn_end_ymd is null ").append(itsMyBltn).append(" OR TO_CHAR(t1.bltn_end_ymd, 'YYYYMMDD') >= TO_CHAR(SYSDATE, 'YYYYMMDD'))").toString());
		            } else if ("B".equals(brdVO.getTermFlag())) {
		            	sb.append(new StringBuilder(" AND ( t1.bltn_end_ymd is ").append(itsMyBltn).append(" null OR TO_CHAR(t1.bltn_end_ymd, 'YYYYMMDD') >= TO_CHAR(sysdate, 'YYYYMMDD'))").toString());
		            } else if ("C".equals(brdVO.getTermFlag())) {
		            	sb.append(new StringBuilder(" AND ( t1.bltn_bgn_ymd is null ").append(itsMyBltn).append(" OR TO_CHAR(t1.bltn_bgn_ymd, 'YYYYMMDDHH24MISS') <= TO_CHAR(sysdate, 'YYYYMMDDHH24MISS'))").toString());
		            } else if ("D".equals(brdVO.getTermFlag())) {
		            	sb.append(new StringBuilder(" AND ( t1.bltn_bgn_ymd is null ").append(itsMyBltn).append(" OR TO_CHAR(t1.bltn_bgn_ymd, 'YYYYMMDD') > TO_CHAR(sysdate, 'YYYYMMDD')").toString());
		                sb.append(new StringBuilder(" OR t1.bltn_end_ymd is null ").append(itsMyBltn).append(" OR TO_CHAR(t1.bltn_end_ymd, 'YYYYMMDD') < TO_CHAR(sysdate, 'YYYYMMDD')").toString());
		                sb.append(" )");
		            }
		        }
		        if ("Y".equals(brdVO.getPermitYn()) && !secPmsnVO.getAblePermit()) {
		        	sb.append(" AND ( t1.bltn_permit_yn='Y'");
		        	if (secPmsnVO.getIsLogin()) {
		        		sb.append(" OR (t1.bltn_permit_yn='N' AND t1.user_id=#loginId#)");
		        	}
		        	sb.append(")");
		        }
		        
		        if ("Y".equals(bsForm.getOnlyReplYn())) {
		    		sb.append(new StringBuilder(" AND EXISTS (SELECT t2.board_id FROM ").append(brdVO.getBltnTbl()).append(" t2").toString());
					sb.append(" WHERE t2.board_id=t1.board_id AND t2.bltn_gn=t1.bltn_gn AND t2.bltn_gq<0)");
				}
				if ("N".equals(bsForm.getOnlyReplYn())) {
		    		sb.append(new StringBuilder(" AND NOT EXISTS (SELECT t2.board_id FROM ").append(brdVO.getBltnTbl()).append(" t2").toString());
					sb.append(" WHERE t2.board_id= t1.board_id AND t2.bltn_gn=t1.bltn_gn AND t2.bltn_gq<0)");
				}
				if ("Y".equals(bsForm.getOnlyMemoYn())) {
					sb.append(new StringBuilder(" AND EXISTS (SELECT t3.board_id FROM ").append(brdVO.getMemoTbl()).append(" t3").toString());
					sb.append(" WHERE t3.board_id= t1.board_id AND t3.bltn_no=t1.bltn_no)");
				}
				if ("N".equals(bsForm.getOnlyMemoYn())) {
					sb.append(new StringBuilder(" AND NOT EXISTS (SELECT t3.board_id FROM ").append(brdVO.getMemoTbl()).append(" t3").toString());
					sb.append(" WHERE t3.board_id= t1.board_id AND t3.bltn_no=t1.bltn_no)");
				}
		        
		        sb.append(new StringBuilder(String.valueOf(bsForm.getSrchQuery())).append(bsForm.getCateQuery()).toString());
		        
				// 조회수를 많이 요청한 글
		        if ("D".equals(brdVO.getMergeType())) 	sb.append(new StringBuilder(" AND t1.bltn_read_cnt >= ").append(brdVO.getRaiseCnt()).toString());
		        // 취합 이미지
		        if ("E".equals(brdVO.getMergeType()) || "Y".equals(brdVO.getListImageYn())) 	sb.append(" AND t4.atch_type = 'I'");
		        // 취합 멀티미디어
		        if ("F".equals(brdVO.getMergeType())) 	sb.append(" AND t4.atch_type = 'M'");
		        // 묶음 목록 권한만 있는 사용자는 상단 고정 글과 본인이 쓴 원글의 글만 조회한다.
		        if (!secPmsnVO.getIsAdmin() && !secPmsnVO.getIsSysop() && !secPmsnVO.getAbleDelete() && !secPmsnVO.getAbleList() && secPmsnVO.getAbleBunchList()) {
			      sb.append(" AND ( t1.bltn_top_tag <> 'N' ");
	              	sb.append(new StringBuilder(" \t\tOR EXISTS (SELECT 'X' FROM ").append(brdVO.getBltnTbl()).append(" t12 WHERE t12.board_id=t1.board_id AND t12.bltn_gn=t1.bltn_gn AND t12.bltn_gq=0 AND t12.user_id=#loginId#)").toString());
	          			sb.append(" )");
	             	}

			countSql = sb.toString();
			logger.info(new StringBuilder("COUNT=[[").append(countSql).append("]]").toString());
			
			pstmt1 = createPs(connCtxt, newSql, paramMap);
			logger.info(new StringBuilder("new BEG=[").append(System.currentTimeMillis()).append("]").toString());
			result1 = pstmt1.executeQuery();
			result1.next();
			bsForm.setNewBltns(result1.getInt(1));
			logger.info(new StringBuilder("new END=[").append(System.currentTimeMillis()).append("]").toString());
			
			logger.info(new StringBuilder("count BEG=[").append(System.currentTimeMillis()).append("]").toString());
			pstmt2 = createPs(connCtxt, sb.toString(), paramMap);
			result2 = pstmt2.executeQuery();
			result2.next();
			totalRecs = result2.getInt(1);
			logger.info(new StringBuilder("count END=[").append(System.currentTimeMillis()).append("]").toString());
			
			remain = totalRecs % pageScale;
			totalPage = (remain == 0) ? totalRecs / pageScale
					: totalRecs / pageScale + 1;
			bsForm.setTotalBltns(totalRecs);
			bsForm.setTotalPage(totalPage);
			bsForm.setCmpBrdId(brdVO.getBoardId());
		} catch (Exception e) {
			logger.error("BoardDAO.getBoardStatus", e);
			throw new BaseException("mm.error.sql.problem");
		} finally {
			close(result1);
			close(result2);
			close(pstmt1);
			close(pstmt2);
		}
		logger.info("END::BoardDAO.getBoardStatus()");
		return (bsForm);
	}

	public String getMyPrinListInStr(Map loginInfo, boolean gradeInclude) {
    	if (prinListAsArray) {
    		String s = "";
    		List prinList = SecurityMngr.getInst().getMyPrinList(loginInfo, gradeInclude);
    		int len = ((prinList.size() - 1) / 10 + 1) * 10;
    		for (int i = 0; i < len; i++) {
    			if (i > 0) {
    				s += ",";
    			} 
    			s += " #prinId" + (i+1) + "#";
    		}
    		return s;
    	} else {
    		return SecurityMngr.getInst().getMyPrinListInStr(loginInfo, gradeInclude);
    	}
    }

    private static String quoteLiteral(String value) {
        return value == null ? null : value.replace("'", "''");
    }

    public String getCateQuery(BoardSttForm bsForm) {
        String cateQuery = "";
        if (! "-1".equals(bsForm.getBltnCateId())) {
            if (bsForm.getBltnCateId().contains(",")) {
            	cateQuery = " AND t1.cate_id IN ( ";
            	String[] cateIds = bsForm.getBltnCateId().split("\\,");
            	int len = ((cateIds.length - 1) / 10 + 1) * 10;
            	for (int i = 0; i < len; i++) {
            		if (i > 0) 
            			cateQuery += ", ";
           			cateQuery += "#bltnCateId" + (i+1) + "#";
            	}	
            	cateQuery += ")";
            } else {
            	cateQuery = " AND t1.cate_id = #bltnCateId# ";
            }
         }
         return cateQuery;
    }

}
