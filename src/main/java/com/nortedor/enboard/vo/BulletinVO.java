package com.nortedor.enboard.vo;

import com.nortedor.enboard.integrate.BltnExtnVO;
import com.nortedor.enboard.util.Constants;
import com.nortedor.enboard.util.FormatUtil;
import com.nortedor.enboard.util.ValidateUtil;
import com.nortedor.enview.Enview;
import com.nortedor.enview.multiresource.MultiResourceBundle;
import com.nortedor.enview.util.StringUtil;
import com.nortedor.enview.util.SystemUtil;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Iterator;
import java.util.List;
import java.util.StringTokenizer;

public class BulletinVO extends BaseVO{
	private int            boardRow;
	private String         boardId;
	private String         bltnNo;
	private String         bltnGid;         // BLTN_GID
	private long           bltnGn;          // BLTN_GN
	private int            bltnGq;          // BLTN_GQ
	private int            bltnLev;         // BLTN_LEV
	private String         delFlag;
	private String         cateId;
	private String         userId;
	private String         userPass;
	private String         userNick;
	private String         userIp;
	private int            bltnReadCnt;     // BLTN_READ_CNT
	private int            bltnReplyCnt;    // BLTN_REPLY_CNT
	private int            bltnMemoCnt;     // BLTN_MEMO_CNT
	private int            bltnFileCnt;     // BLTN_FILE_CNT
	private String         bltnTopTag;      // BLTN_TOP_TAG
	private String         bltnBestLevel;
	private String         bltnSecretYn;    // BLTN_SECRET_YN
	private String         bltnPermitYn;    // BLTN_PERMIT_YN
	private int            betPnt;          // BAD_BLTN_PNT
	private String         bltnIcon;        // BLTN_ICON
	private Date           bltnBgnYmd;
	private Date           bltnEndYmd;
	private String         subBoardId;
	private String         badBltnCntt;
	private String         bltnSubj;        // BLTN_SUBJ
	private int            subjSize;
	private String         bltnCntt;        // BLTN_CNTT
	private int            cnttSize;
	private Date           regDatim;
	private Date           updDatim;
	private boolean        remTag;
	private String         cateNm;
	private String         boardNm;
	private String         boardTtl;
	private int            pollHitSum;  // POLL_HIT_SUM
	private int            bltnEvalSum;  // BLTN_EVAL_SUM
	private int            bltnEvalCnt;  // BLTN_EVAL_CNT
	private int            bltnEvalAvg;  // BLTN_EVAL_AVG
	private String         bltnEvaled="N";  // BLTN_EVAL_YN
	private int            bltnEvalPnt;  // BLTN_EVAL_PNT
	private int            bltnRcmdUpCnt;  // BLTN_RCMD_UP_CNT
	private int            bltnRcmdDnCnt;  // BLTN_RCMD_DN_CNT
	private String         bltnRcmded="N";  // BLTN_RCMD_YN
	private int            thumbSize;
	private boolean        selected;
	private boolean        readable=true;
	private boolean        fileDownable=true;
	private String         editableUserId;
	private String         deletableUserId;
	private String         bestableUserId;
	private long		   totFileSize;    // 첨부파일 전체 사용량
	private String		   fileNm; // 파일명
	private String		   fileMask; // 파일 마스크
	private String		   fileSize; // 파일 사이즈 
	
	private Date		   firstReadDatim;	/* 글을읽기 시작한시간을 의미함. */

    private String 		   cmd;
	private int    	       newTerm;
	private int            polledSeq; // POLLED_SEQ
	private String         polledReply; // POLLED_REPLY
    private int            polledPnt; // POLLED_PNT
    private int            pollPntSum; // POLL_PNT_SUM
	private String		   polledEval;	// 투표 평가
		
	// 이전글
	private String         prevBoardId;
	private String         prevBltnNo;
	private String         prevUserNick;
	private String         prevBltnSubj;    // 이전글제목
	private int            prevSubjSize;
	private Date           prevRegDatim;
	private Date           prevUpdDatim;
	// 다음글
	private String         nextBoardId;
	private String         nextBltnNo;
	private String         nextUserNick;
	private String         nextBltnSubj;   // 다음글제목
	private int            nextSubjSize;
	private Date           nextRegDatim;
	private Date           nextUpdDatim;

	private List           replyList;
	private List           fileList;
	private List           memoList;
	private List           pollList;
	private List           bltnAuthList;
	private BltnExtnVO     bltnExtnVO;
	private String			ableListGrade;
    private String  		ableListGroup;
    private String  		ableListRole;
   	private String  		ableReadGrade  ;
    private String  		ableReadGroup  ;
    private String  		ableReadRole   ;
   	private String          accSetInfo; //게시물별 접근제어 정보
   	private String 			prinInStr; // 게시물별 권한 판단에 쓰이는 principal ID 목록 문자열
   	private MultiResourceBundle mrBun;
    private BoardVO       eachBoardVO;
    
    public BulletinVO() {
	}
    
    private static String imagePathPrefix;

    /**
     * 이미지 경로접두어를 반환한다.
     * @return 경로
     */
    private String getImagePathPrefix() {
    	// Computed once and shared by all instances through the static field. Later changes to the
    	// context path or download path are not picked up. Two threads may both compute it at
    	// first use, which only repeats the same work.
    	if(imagePathPrefix==null)
    	    imagePathPrefix=SystemUtil.getInstance().getContextPath()+Constants.getDownloadPath();
    	return imagePathPrefix;
    }

    /**
     * HTML 속성값에 들어갈 문자열을 이스케이프한다.
     * @param value 값
     * @return 이스케이프된 문자열
     */
    private static String escapeAttr(String value) {
    	// String.valueOf turns null into the text "null", so a null id renders as "null" and does
    	// not throw. Ampersand is replaced first so that the entities added afterwards are not
    	// escaped twice.
    	String s = String.valueOf(value);
    	return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;").replace("'", "&#39;");
    }

    /**
     * 투표이미지 html소스를 반환한다.
     * @return 경로
     */
    public String getPollImage() {
    	// boardId and fileMask are escaped here because they are embedded in a single-quoted src
    	// attribute of the HTML tag.
    	if(!StringUtil.isEmpty(fileMask))
    		return "<img src='"+SystemUtil.getInstance().getContextPath()+BltnPollVO.getDownloadPath()+"/"+escapeAttr(boardId)+"/"+escapeAttr(fileMask)+"' style='border:1px #dddddd solid' onerror=\"this.src='"+SystemUtil.getInstance().getContextPath()+"/upload/poll/no.gif'\">";
    	else
    		return "";
    }

    /**
     * 투표 이미지 경로만 반환한다.
     * @return 경로
     */
    public String getPollImageSrc() {
    	// Returns a raw, unescaped path, so the caller must escape it if it is placed into markup.
    	if(!StringUtil.isEmpty(fileMask))
    		return SystemUtil.getInstance().getContextPath()+BltnPollVO.getDownloadPath()+"/"+boardId+"/"+fileMask;
    	else
    		return "";
    }

    /**
     * BOARD ID, BULLETIN NO
     * @return BOARD KEY
     */
	public String getBoardKey() {
		return boardId+"|"+bltnNo;
	}
	
	/**
	 * RowNum을 반환한다.
	 * @return 
	 */
	public int getBoardRow() {
		return boardRow;
	}

	
	
	/**
	 * Board ID를 반환한다.
	 * @return 
	 */
	public String getBoardId() {
		return boardId;
	}

	
	
	/**
	 * BULLETIN NO를 반환한다.
	 * @return 
	 */
	public String getBltnNo() {
		return bltnNo;
	}

	
	
	/**
	 * BLTN_GID를 반환한다.
	 * @return 
	 */
	public String getBltnGid() {
		return bltnGid;
	}

	
	
	/**
	 * BLTN_GN를 반환한다.
	 * @return 
	 */
	public long getBltnGn() {
		return bltnGn;
	}

	
	
	/**
	 * BLTN_GQ를 반환한다.
	 * @return 
	 */
	public int getBltnGq() {
		return bltnGq;
	}

	
	
	/**
	 * BLTN_LEV를 반환한다.
	 * @return 
	 */
	public int getBltnLev() {
		return bltnLev;
	}


	
	/**
	 * DEL_FLAG를 반환한다.
	 * @return   
	 */
	public String getDelFlag() {
		return delFlag;
	}

	/**
	 * 들여쓰기해야하는 길이를 반환한다.
	 * @return 
	 */
	public int getBltnLevLen() {
		// Indents 15 pixels per level beyond the first. Example: level 1 gives 0 and level 3 gives
		// 30. Level 0 gives -15.
		return (bltnLev * 15) - 15;
	}

	
	
	/**
	 * CATE ID를 반환한다.
	 * @return 
	 */
	public String getCateId() {
		return cateId;
	}

	
	
	/**
	 * BLTN_ICON를 반환한다.
	 * @return 
	 */
	public String getBltnIcon() {
		return bltnIcon;
	}

	
	
	/**
	 * USER ID를 반환한다.
	 * @return 
	 */
	public String getUserId() {
		return validate(userId);
	}

	
	
	/**
	 * 패스워드 반환한다.
	 * @return   
	 */
	public String getUserPass() {
		return userPass;
	}

	
	
	/**
	 * USER NICK NAME를 반환한다.
	 * @return 
	 */
	public String getUserNick() {
		return userNick;
	}

	
	
	/**
	 * USER IP를 반환한다.
	 * @return 
	 */
	public String getUserIp() {
		return userIp;
	}


	
	/**
	 * 끝 두 자리를 가린 USER IP를 반환한다.
	 * @return 
	 */
	public String getMaskUserIp() {
		if (userIp!=null && userIp.length()>2)
			return userIp.substring(0,userIp.length()-2) + "**";
		else
			return validate(userIp);
	}

	
	
	/**
	 * BLTN_READ_CNT를 반환한다.
	 * @return   
	 */
	public int getBltnReadCnt() {
		return bltnReadCnt;
	}

	public String getBltnReadCntCF() {
		return number2StringF(bltnReadCnt);
	}
		
	
	/**
	 * BLTN_REPLY_CNT를 반환한다.
	 * @return  
	 */
	public int getBltnReplyCnt() {
		return bltnReplyCnt;
	}

	public String getBltnReplyCntCF() {
		return number2StringF(bltnReplyCnt);
	}
	
	
	/**
	 * BLTN_MEMO_CNT를 반환한다.
	 * @return   
	 */
	public int getBltnMemoCnt() {
		return bltnMemoCnt;
	}

	public String getBltnMemoCntCF() {
		return number2StringF(bltnMemoCnt);
	}

	
	
	/**
	 * BLTN_FILE_CNT를 반환한다.
	 * @return 
	 */
	public int getBltnFileCnt() {
		return bltnFileCnt;
	}

	public String getBltnFileCntCF() {
		return number2StringF(bltnFileCnt);
	}

	
	
	/**
	 * BLTN_TOP_TAG를 반환한다.(상단공지)
	 * @return   
	 */
	public String getBltnTopTag() {
		return validate(bltnTopTag, "N");
	}
	
	
	
	/**
	 * 인기글 등급
	 * @return   
	 */
	public String getBltnBestLevel() {
		return bltnBestLevel;
	}
	
	/**
	 * BLTN_SECRET_YN를 반환한다.
	 * @return   
	 */
	public String getBltnSecretYn() {
		return validate(bltnSecretYn, "N");
	}

	
	
	/**
	 * BLTN_PERMIT_YN 반환한다.(승인글여부)
	 * @return   
	 */
	public String getBltnPermitYn() {
		return validate(bltnPermitYn, "N");
	}


	
	/**
	 * BET_PNT를 반환한다.
	 * @return 
	 */
	public int getBetPnt() {
		return betPnt;
	}

	
	
	/**
	 * BLTN_BGN_YMD를 반환한다.
	 * @return 
	 */
	public Date getBltnBgnYmd() {
		return bltnBgnYmd;
	}

	
	
	/**
	 * BLTN_BGN_YMD를 반환한다.
	 * @return 
	 */
	public String getBltnBgnYmdF() {
		return getDatePF(bltnBgnYmd);
	}
	
	
	/**
	 * BLTN_END_YMD를 반환한다.
	 * @return 
	 */
	public Date getBltnEndYmd() {
		return bltnEndYmd;
	}

	
	
	/**
	 * BLTN_END_YMD를 반환한다.
	 * @return 
	 */
	public String getBltnEndYmdF() {
		return getDatePF(bltnEndYmd);
	}
	

	
	/**
	 * SUB BOARD ID를 반환한다.
	 * @return 
	 */
	public String getSubBoardId() {
		return subBoardId;
	}
	

	
	/**
	 * 삭제된 게시물 출력내용을 반환한다.
	 * @return 
	 */
	public String getBadBltnCntt() {
		return badBltnCntt;
	}

	
	
	/**
	 * 원래의 제목을 반환한다.
	 * @return 
	 */
	public String getBltnOrgSubj() {
		return bltnSubj;
	}

	
	
	/**
	 * 지정한 길이만큼의 원래의 제목을 반환한다.
	 * @param len 출력할 길이 
	 * @return 
	 */
	public String getBltnOrgSubjEllipsis(int len) {
		return getTrimStr(bltnSubj, len);
	}
	
	
	/**
	 * 제목을 반환한다.
	 * @return 
	 */
	public String getBltnSubj() {
		// In MODIFY mode the full, unfiltered subject is returned for the edit form. Display mode
		// filters tags and trims to subjSize, where 0 means no limit.
		if ("MODIFY".equals(cmd))
			return validate(bltnSubj);
		return validate(filterTag(subjSize==0 ? bltnSubj : getTrimStr(bltnSubj, subjSize)));
	}

	
	
	/**
	 * 지정한 길이만큼의 제목을 반환한다.
	 * @param len 출력할 길이 
	 * @return 
	 */
	public String getBltnSubjEllipsis(int len) {
		return getTrimStr(getBltnSubj(), len);
	}
	
	
	
	/**
	 * 원래의 내용을 반환한다.
	 * @return 
	 */
	public String getBltnOrgCntt() {
		return bltnCntt;
	}
	
	
	
	/**
	 * 지정한 길이만큼의 원래의 내용을 반환한다.
	 * @param len 출력할 길이 
	 * @return   
	 */
	public String getBltnOrgCnttEllipsis(int len) {
		return getTrimStr(bltnCntt, len);
	}
	
	
	
	/**
	 * 내용을 반환한다.
	 * @return   
	 */
	public String getBltnCntt() {
		// In MODIFY mode the full stored content is returned. Otherwise it is trimmed to cnttSize,
		// where 0 means no limit, and tags are removed only when remTag was set.
		if ("MODIFY".equals(cmd))
			return validate(bltnCntt);
		return remTag ?
				removeTag(cnttSize==0 ? bltnCntt : getTrimStr(bltnCntt, cnttSize)) :
				(cnttSize==0 ? bltnCntt : getTrimStr(bltnCntt, cnttSize));
	}


	
	/**
	 * 지정한 길이만큼의 내용을 반환한다.
	 * @param len 최대 길이 
	 * @return   
	 */
	public String getBltnCnttEllipsis(int len) {
		return getTrimStr(getBltnCntt(), len);
	}
	
	
	
	/**
	 * REG_DATIM를 반환한다.
	 * @return   
	 */
	public Date getRegDatim() {
		return regDatim;
	}

	
	
	/**
	 * REG_DATIM를 반환한다.
	 * @return  
	 */
	public String getRegDatimF() {
		return getDatimPF(regDatim);
	}

	
	
	/**
	 * REG_DATIM를 반환한다.
	 * @return   
	 */
	public String getRegDatimSF() {
		return getDatePF(regDatim);
	}

	
	
	/**
	 * REG_DATIM를 반환한다.
	 * @return   
	 */
	public String getRegDatimSSF() {
		// Drops the first two characters of the formatted date. Example, assuming a yyyy-leading
		// format: "2023.05.01" becomes "23.05.01". Throws if the formatted date has fewer than two
		// characters.
		return getDatePF(regDatim).substring(2);
	}
	
	/**
	 * 첨부파일 스마트업로드용.
	 * @return   
	 */
	public String getSmartRegDatimSF() {
		return getSmartDatimSF(regDatim, getMRBun());
	}
		
	
	
	/**
	 * UPD_DATIM를 반환한다.
	 * @return   
	 */
	public Date getUpdDatim() {
		return updDatim;
	}

	
	
	/**
	 * UPD_DATIM를 반환한다.
	 * @return   
	 */
	public String getUpdDatimF() {
		return getDatimPF(updDatim);
	}

	
	
	/**
	 * UPD_DATIM를 반환한다.
	 * @return   
	 */
	public String getUpdDatimSF() {
		return getDatePF(updDatim);
	}
	
	
	
	/**
	 * 카테고리를 반환한다.
	 * @return   
	 */
	public String getCateNm() {
		return validate(cateNm, "&nbsp;");
	}

	
	
	/**
	 * 게시판명을 반환한다.
	 * @return   
	 */
	public String getBoardNm() {
		return validate(boardNm, "&nbsp;");
	}

	
	
	/**
	 * 게시판 제목를 반환한다.
	 * @return   
	 */
	public String getBoardTtl() {
		return validate(boardTtl, "&nbsp;");
	}
	
	
	
	/**
	 * 설문 참여 인원수를 반환한다.
	 * @return   
	 */
	public int getPollHitSum() {
		return pollHitSum;
	}
	
	public String getPollHitSumCF() {
		return number2StringF(pollHitSum);
	}
	
	
	
	/**
	 * 게시글 추천 합계를 반환한다(평균계산용).
	 * @return   
	 */
	public int getBltnEvalSum() {
		return bltnEvalSum;
	}
		
	public String getBltnEvalSumCF() {
		return number2StringF(bltnEvalSum);
	}
	
	
	
	/**
	 * 게시글 추천 인원을 반환한다.
	 * @return   
	 */
	public int getBltnEvalCnt() {
		return bltnEvalCnt;
	}
	
	public String getBltnEvalCntCF() {
		return number2StringF(bltnEvalCnt);
	}
	
	
	/**
	 * 게시글 추천 평균을 반환한다.
	 * @return   
	 */
	public int getBltnEvalAvg() {
		return bltnEvalAvg;
	}
	
	public String getBltnEvalAvgCF() {
		return number2StringF(bltnEvalAvg);
	}
	
	
	/**
	 * 해당게시물 평가가(추천) 되었는지여부 반환한다.
	 * @return   
	 */
	public String getBltnEvaled() {
		return bltnEvaled;
	}
	
	
	
	/**
	 * 사용자의 추천 점수를 반환한다.
	 * @return   
	 */
	public int getBltnEvalPnt() {
		return bltnEvalPnt;
	}
	
	
	
	/**
	 * 게시글 추천 점수를 반환한다.
	 * @return   
	 */
	public int getBltnRcmdUpCnt() {
		return bltnRcmdUpCnt;
	}

	
	
	/**
	 * 게시글 추천 점수를 반환한다.
	 * @return   
	 */
	public String getBltnRcmdUpCntCF() {
		return number2StringF(bltnRcmdUpCnt);
	}

	
	
	/**
	 * 게시글 비추천 점수를 반환한다.
	 * @return   
	 */
	public int getBltnRcmdDnCnt() {
		return bltnRcmdDnCnt;
	}

	
	
	/**
	 * 게시글 비추천 점수를 반환한다.
	 * @return   
	 */
	public String getBltnRcmdDnCntCF() {
		return number2StringF(bltnRcmdDnCnt);
	}
	
	
	
	/**
	 * 해당게시물 추천(BEST)되었는지여부 반환한다.
	 * @return   
	 */
	public String getBltnRcmded() {
		return bltnRcmded;
	}
	
		
	
	public int getThumbSize() {
		return thumbSize;
	}

	
	/**
	 * SELECTED를 반환한다.
	 * @return 
	 */
	public boolean getSelected() {
		return selected;
	}

	
	
	/**
	 * READABLE를 반환한다.
	 * @return   
	 */
	public boolean getReadable() {
		return readable;
	}

	
	
	/**
	 * FILE_DOWNABLE을 반환한다.
	 * @return   
	 */
	public boolean getFileDownable() {
		return fileDownable;
	}
	
	
	
	public boolean getReplyable() {
		boolean replyable=true;
		// An empty or null auth list leaves replying open to everyone. A non-empty list denies by
		// default and grants only when some matching principal has bltnReply "Y". A later "N"
		// never revokes an earlier grant.
		if (bltnAuthList!=null && bltnAuthList.size() > 0) {
			replyable=false;
			for (Iterator it=bltnAuthList.iterator();it.hasNext();) {
				BltnAuthVO baVO = (BltnAuthVO) it.next();
				// Matching is a plain substring search on prinInStr, so a principal ID that occurs
				// inside a longer ID in that string also matches. prinInStr must be non-null
				// whenever bltnAuthList is non-empty, or this throws NullPointerException.
				if (getPrinInStr().indexOf(String.valueOf(baVO.getPrinId())) > -1) {
					if ("Y".equals(baVO.getBltnReply()))
						replyable=true;
				}
			}
		}
		return replyable;
	}
	
	public boolean getMemoWritable() {
		boolean memoWritable=true;
		// Uses the same rule as getReplyable, keyed on memoWrite: an empty list allows writing, a
		// non-empty list allows it only when some matching principal has "Y".
		if (bltnAuthList!=null && bltnAuthList.size() > 0) {
			memoWritable=false;
			for (Iterator it=bltnAuthList.iterator();it.hasNext();) {
				BltnAuthVO baVO = (BltnAuthVO) it.next();
				if (getPrinInStr().indexOf(String.valueOf(baVO.getPrinId())) > -1) {
					if ("Y".equals(baVO.getMemoWrite()))
						memoWritable=true;
				}
			}
		}
		return memoWritable;
	}
	
	public boolean getMemoReplyable() {
		boolean memoReplyable=true;
		// Uses the same rule as getReplyable, keyed on memoReply.
		if (bltnAuthList!=null && bltnAuthList.size() > 0) {
			memoReplyable=false;
			for (Iterator it=bltnAuthList.iterator();it.hasNext();) {
				BltnAuthVO baVO = (BltnAuthVO) it.next();
				if (getPrinInStr().indexOf(String.valueOf(baVO.getPrinId())) > -1) {
					if ("Y".equals(baVO.getMemoReply()))
						memoReplyable=true;
				}
			}
		}
		return memoReplyable;
	}
	
	/**
	 * EDITABLE를 반환한다.
	 * @return   
	 */
	public boolean getEditable() {
		// Editing requires a non-empty editableUserId equal to the post's author, so a null or
		// empty value always denies.
		return editableUserId!=null && !"".equals(editableUserId) && editableUserId.equals(userId);
	}

	
	
	/**
	 * DELETABLE를 반환한다.
	 * @return   
	 */
	public boolean getDeletable() {
		// Deleting follows the same rule as getEditable, but uses deletableUserId.
		return deletableUserId!=null && !"".equals(deletableUserId) && deletableUserId.equals(userId);
	}
	
	
	
	/**
	 * EDITABLE_U을를 반환한다.
	 * @return   
	 */
	public String getEditableUserId() {
		return editableUserId;
	}
	
	
	
	/**
	 * DELETABLE_U를 반환한다.
	 * @return
	 */
	public String getDeletableUserId() {
		return deletableUserId;
	}
	
	
	/**
	 * BESTABLE_U를 반환한다.
	 * @return 
	 */
	public String getBestableUserId() {
		return bestableUserId;
	}
	
	
	/**
	 * 게시글 전체의 첨부파일 사용량을 반환한다.
	 * @return
	 */
	public long getTotFileSize() {
	    return totFileSize;
	}

	
	/**
	 * 게시글 전체의 첨부파일 사용량을 단위를 붙여 반환한다.
	 * @return
	 */
	public String getSizeSF() {
		// Uses 1024-based units with integer division, so the value is truncated and not rounded.
		// Example: 1536 bytes shows "1 KB", and 1023 bytes shows "1023 Bytes".
		if(totFileSize >= 1024l && totFileSize < (1024 * 1024l)) {
			return (totFileSize/1024) + " KB";
		} 
		else if(totFileSize >= (1024 * 1024l) && totFileSize < (1024 * 1024 * 1024l)) {
			return (totFileSize/(1024 * 1024l)) + " MB";
		}
		else if(totFileSize >= (1024 * 1024 * 1024l)) {
			return (totFileSize/(1024 * 1024 * 1024l)) + " GB";
		} else return totFileSize + " Bytes";
	}

   /**
	* 첨부파일 이름 
	* @return
	*/
	public String getFileNm() {
		return fileNm;
	}
	
	
	/**
	 * 첨부파일 마스크 
	 * @return
	 */
	public String getFileMask() {
		return fileMask;
	}
	

	/**
	 * 첨부파일 사이즈
	 * @return
	 */
	public String getFileSize() {
		return fileSize;
	}
	
	
	
	/**
	 * 첫글읽기시작시간을 반환한다.
	 * @return   
	 */
	public Date getFirstReadDatim() {
		return firstReadDatim;
	}

	
	
	/**
	 * 첫글읽기시작시간을 반환한다.
	 * @return   
	 */
	public String getFirstReadDatimF() {
		return getDatimPF(firstReadDatim);
	}

	
	
	/**
	 * 첫글읽기시작시간을 반환한다.
	 * @return   
	 */
	public String getFirstReadDatimSF() {
		return getDatePF(firstReadDatim);
	}
	
	
	
	/**
	 * 이전글 게시판 아이디를 반환한다.
	 * @return   
	 */
	public String getPrevBoardId() {
		return prevBoardId;
	}
	
	
	
	/**
	 * 이전글 글번호를 반환한다.
	 * @return   
	 */
	public String getPrevBltnNo() {
		return prevBltnNo;
	}

	
	
	/**
	 * 이전글 작성자를 반환한다.
	 * @return   
	 */
	public String getPrevUserNick() {
		return prevUserNick;
	}
	
	
	
	/**
	 * 이전글 제목를 반환한다.
	 * @return   
	 */
	public String getPrevBltnSubj() {
		return validate(filterTag(prevSubjSize==0 ? prevBltnSubj : getTrimStr(prevBltnSubj, prevSubjSize)));
	}
	
	
	
	/**
	 * 원래의 이전글 제목를 반환한다.
	 * @return 
	 */
	public String getPrevBltnOrgSubj() {
		return prevBltnSubj;
	}
	
	
	
	/**
	 * 이전글 등록일시를 반환한다.
	 * @return   
	 */
	public Date getPrevRegDatim() {
		return prevRegDatim;
	}

	
	
	/**
	 * 이전글 등록일시를 반환한다.
	 * @return   
	 */
	public String getPrevRegDatimF() {
		return getDatimPF(prevRegDatim);
	}

	
	
	/**
	 * 이전글 등록일시를 반환한다.
	 * @return   
	 */
	public String getPrevRegDatimSF() {
		return getDatePF(prevRegDatim);
	}

	
	
	/**
	 * 이전글 수정일시를 반환한다.
	 * @return   
	 */
	public Date getPrevUpdDatim() {
		return prevUpdDatim;
	}

	
	
	/**
	 * 이전글 수정일시를 반환한다.
	 * @return   
	 */
	public String getPrevUpdDatimF() {
		return getDatimPF(prevUpdDatim);
	}

	
	
	/**
	 * 이전글 수정일시를 반환한다.
	 * @return   
	 */
	public String getPrevUpdDatimSF() {
		return getDatePF(prevUpdDatim);
	}


	
	/**
	 * 다음글 게시판 아이디를 반환한다.
	 * @return   
	 */
	public String getNextBoardId() {
		return nextBoardId;
	}
	
	
	
	/**
	 * 다음글 글번호를 반환한다.
	 * @return   
	 */
	public String getNextBltnNo() {
		return nextBltnNo;
	}

	
	
	/**
	 * 다음글 작성자를 반환한다.
	 * @return   
	 */
	public String getNextUserNick() {
		return nextUserNick;
	}
	
	
	
	/**
	 * 다음글 제목를 반환한다.
	 * @return   
	 */
	public String getNextBltnSubj() {
		return validate(filterTag(nextSubjSize==0 ? nextBltnSubj : getTrimStr(nextBltnSubj, nextSubjSize)));
	}
	
	
	/**
	 * 원래의 다음글 제목를 반환한다.
	 * @return 
	 */
	public String getNextBltnOrgSubj() {
		return nextBltnSubj;
	}
	
	
	/**
	 * 다음글 등록일시를 반환한다.
	 * @return   
	 */
	public Date getNextRegDatim() {
		return nextRegDatim;
	}

	
	/**
	 * 다음글 등록일시를 반환한다.
	 * @return   
	 */
	public String getNextRegDatimF() {
		return getDatimPF(nextRegDatim);
	}

	
	/**
	 * 다음글 등록일시를 반환한다.
	 * @return   
	 */
	public String getNextRegDatimSF() {
		return getDatePF(nextRegDatim);
	}

	
	/**
	 * 다음글 수정일시를 반환한다.
	 * @return   
	 */
	public Date getNextUpdDatim() {
		return nextUpdDatim;
	}

	
	/**
	 * 다음글 수정일시를 반환한다.
	 * @return   
	 */
	public String getNextUpdDatimF() {
		return getDatimPF(nextUpdDatim);
	}

	
	/**
	 * 다음글 수정일시를 반환한다.
	 * @return   
	 */
	public String getNextUpdDatimSF() {
		return getDatePF(nextUpdDatim);
	}

	
	/**
	 * 자신이 투표한 항목번호를 반환한다.
	 * @return   
	 */
	public int getPolledSeq() {
		return polledSeq;
	}


	/**
	 * 설문의 답변(주관식)을 반환한다.
	 * @return   
	 */
	public String getPolledReply() {
		return polledReply;
	}

	
	/**
	 * 설문 평가 점수 합계를 반환한다.
	 * @return   
	 */
	public int getPollPntSum() {
		return pollPntSum;
	}
	
	
	/**
	 * 설문 평가 점수 평균를 반환한다.
	 * @return   
	 */
	public int getPollPntAvg() {
		// Integer average that truncates toward zero. Zero participants yields 0 instead of
		// dividing by zero. Example: a sum of 7 over 2 participants gives 3.
		return pollHitSum==0 ? 0 : (pollPntSum/pollHitSum);
	}
	
	
	/**
	 * NEW_TERM를 반환한다.
	 * @return   
	 */
	public int getNewTerm() {
		return newTerm;
	}

	
	
	/**
	 * REPLY_LIST를 반환한다.
	 * @return   
	 */
	public List getReplyList() {
		return replyList;
	}

	
	
	/**
	 * FILE_LIST를 반환한다.
	 * @return   
	 */
	public List getFileList() {
		return fileList;
	}

	
	
	/**
	 * MEMO_LIST를 반환한다.
	 * @return   
	 */
	public List getMemoList() {
		return memoList;
	}

	
	
	/**
	 * POLL_LIST를 반환한다.
	 * @return   
	 */
	public List getPollList() {
		return pollList;
	}

	
	
	/**
	 * BLTN_AUTH_LIST를 반환한다.
	 * @return   
	 */
	public List getBltnAuthList() {
		return bltnAuthList;
	}
	
	
	
	/**
	 * 확장정보를 반환한다.
	 * @return   
	 */
	public BltnExtnVO getBltnExtnVO() {
		return bltnExtnVO;
	}
	

	
	/**
	 * 신규여부를 반환한다.
	 * @return   
	 */
	public String getRecentBltn() {
		// A newTerm of 0 turns the "new" marker off. Otherwise a post is new when it was
		// registered within the last newTerm hours. Example: with newTerm 24, a post from 23 hours
		// ago gives "Y" and one from 25 hours ago gives "N". regDatim must be non-null when
		// newTerm is not 0.
		if (newTerm==0)
			return "N";
		Calendar newStdCalendar=new GregorianCalendar();
		newStdCalendar.add(Calendar.HOUR_OF_DAY, newTerm * -1);
		Calendar regDatimCalendar=new GregorianCalendar();
		regDatimCalendar.setTimeInMillis(regDatim.getTime());
		// after() is strict, so a post registered exactly at the cutoff instant counts as not new.
		if (regDatimCalendar.after(newStdCalendar))
			return "Y";
		else
			return "N";
		
	}
	
	
	
	/**
	 * 이미지 경로를 반환한다.(게시글출력 처리용).
	 * @return 
	 */
	public String getImgSrc() {
		return getImagePathPrefix()+"/editor/"+boardId+"/"+fileMask;
	}



	/**
	 * 이미지 경로를 반환한다.(게시글출력 처리용).
	 * @return 
	 */
	public String getImgOnError() {
		return "this.src='"+getImagePathPrefix()+"/editor/no.gif'";
	}
	
	
	
	/**
	 * 썸네일 이미지소스를 반환한다.
	 * @return 
	 */
	public String getThumbImg() {
		// thumbSize is written directly into both width and height, so the thumbnail always
		// renders square.
		return "<img src='"+getImagePathPrefix()+"/thumb/"+escapeAttr(boardId)+"/"+escapeAttr(fileMask)+"' onerror=\"this.src='"+getImagePathPrefix()+"/thumb/no.gif'\" align=absmiddle width="+thumbSize+" height="+thumbSize+">";
	}
	
	
	
	/**
	 * 썸네일 이미지소스를 반환한다.(테두리용).
	 * @return 
	 */
	public String getThumbImgBdLine() {
		return "<img src='"+getImagePathPrefix()+"/thumb/"+escapeAttr(boardId)+"/"+escapeAttr(fileMask)+"' style='border:1px #dddddd solid' onerror=\"this.src='"+getImagePathPrefix()+"/thumb/no.gif'\" align=absmiddle width="+thumbSize+" height="+thumbSize+">";
	}
	
	
	
	/**
	 * 썸네일 이미지 소스를 반환한다.
	 * @return 
	 */
	public String getThumbImgSrc() {
		return getImagePathPrefix()+"/thumb/"+boardId+"/"+fileMask;
	}
	
	/**
	 * 업로드 하위 디렉토리(연도별) 경로를 반환한다.
	 * @return 
	 */
	public String getFileSubPath() {
		// The year subdirectory is added only when "board.upload.subdir" is "YYYY", compared
		// without regard to case. An empty or any other value gives "" and leaves the path flat.
		String subDir = Enview.getConfiguration().getString("board.upload.subdir", "");
		String fileSubPath = "";
		if (!subDir.equals("")) {
			if (subDir.equalsIgnoreCase("YYYY")) {
				// The first character of the mask decides where the year sits: after a leading "A"
				// or "T" the year is characters 1-4, otherwise characters 0-3. Example: "A2023xyz"
				// gives "2023/". A mask shorter than five characters throws
				// StringIndexOutOfBoundsException, and a null mask throws NullPointerException,
				// whenever the subdir setting is "YYYY".
				if ("A".equals(fileMask.substring(0,1)) || "T".equals(fileMask.substring(0,1))) {
					fileSubPath = fileMask.substring(1,5) + "/";
				} else {
					fileSubPath = fileMask.substring(0,4) + "/";
				}					
			}
		}
		
		return fileSubPath;
	}
	
	/**
	 * 썸네일 이미지소스를 반환한다.(50x50)
	 * @return 
	 */
	public String getThumbImgSrc50() {
		// Falls back to the no.gif placeholder when the mask is empty, so the substring calls
		// below never run on an empty mask.
		String thumbMask = "050";
		
		if (!ValidateUtil.isEmpty(fileMask)) {
			// The size code is inserted after the first character of the mask, so the leading type
			// letter stays first. Example: "A2023xyz" becomes "A0502023xyz". getFileSubPath then
			// reads the year from the original fileMask, not from thumbMask, so the inserted code
			// does not shift it.
			thumbMask = fileMask.substring(0,1) + thumbMask + fileMask.substring(1); 
			
			return getImagePathPrefix() + "/thumb/" + boardId + "/" + getFileSubPath() + thumbMask;	
		} else {
			return getImagePathPrefix()+"/thumb/no.gif";
		}
		
	}
	
	/**
	 * 썸네일 이미지소스를 반환한다.(100x100)
	 * @return 
	 */
	public String getThumbImgSrc100() {
		String thumbMask = "100";
		
		if (!ValidateUtil.isEmpty(fileMask)) {
			thumbMask = fileMask.substring(0,1) + thumbMask + fileMask.substring(1); 
			
			return getImagePathPrefix() + "/thumb/" + boardId + "/" + getFileSubPath() + thumbMask;		
		} else {
			return getImagePathPrefix()+"/thumb/no.gif";
		}
		
	}
	
	/**
	 * 썸네일 이미지소스를 반환한다.(150x150)
	 * @return 
	 */
	public String getThumbImgSrc150() {
		String thumbMask = "150";
		
		if (!ValidateUtil.isEmpty(fileMask)) {
			thumbMask = fileMask.substring(0,1) + thumbMask + fileMask.substring(1); 
			
			return getImagePathPrefix() + "/thumb/" + boardId + "/" + getFileSubPath() + thumbMask;		
		} else {
			return getImagePathPrefix()+"/thumb/no.gif";
		}
		
	}
	
	/**
	 * 썸네일 이미지 onerror 처리 스크립트를 반환한다.(글목록 처리용).
	 * @return 
	 */
	public String getThumbImgOnError() {
		return "this.src='"+getImagePathPrefix()+"/thumb/no.gif'";
	}


	
	
	/**
	 * 목록 조회 가능 등급을 반환한다.
	 * @return    
	 */
	public String getAbleListGrade() {
		return ableListGrade;
	}
	
    public String getAbleListGroup() {
    	return this.ableListGroup;
    }
    
    public String getAbleListRole() {
    	return this.ableListRole;
    }
	public String getAbleReadGrade() {
		return this.ableReadGrade;
	}
	public String getAbleReadGroup() {
		return this.ableReadGroup;
	}
	public String getAbleReadRole() {
		return this.ableReadRole;
	}
    public String getAccSetInfo() {
    	return this.accSetInfo;
    }
    public String getPrinInStr() {
    	return this.prinInStr;
    }
    public MultiResourceBundle getMRBun() {
    	return this.mrBun;
    }
    public BoardVO getEachBoardVO() {
    	return this.eachBoardVO;
    }
    
    
	/**
	 * RowNum을 지정한다.
	 * @param value 
	 */
	public void setBoardRow(int value) {
		this.boardRow = value;
	}

	
	
	/**
	 * Board ID을 지정한다.
	 * @param value 
	 */
	public void setBoardId(String value) {
		this.boardId = value;
	}

	
	
	/**
	 * BULLETIN NO를 지정한다.
	 * @param value 
	 */
	public void setBltnNo(String value) {
		this.bltnNo = value;
	}

	
	
	/**
	 * BULLETIN GID를 지정한다.
	 * @param value 
	 */
	public void setBltnGid(String value) {
		this.bltnGid = value;
	}

	
	
	/**
	 * BULLETIN GN를 지정한다.
	 * @param value 
	 */
	public void setBltnGn(long value) {
		this.bltnGn = value;
	}

	
	
	/**
	 * BULLETIN GQ을를 지정한다.
	 * @param value 
	 */
	public void setBltnGq(int value) {
		this.bltnGq = value;
	}

	
	
	/**
	 * BLTN LEV를 지정한다.
	 * @param value 
	 */
	public void setBltnLev(int value) {
		this.bltnLev = value;
	}

	
	
	/**
	 * DEL_FLAG를 지정한다.
	 * @param value 
	 */
	public void setDelFlag(String value) {
		this.delFlag = value;
	}
	
	
	
	/**
	 * CATE ID를 지정한다.
	 * @param value 
	 */
	public void setCateId(String value) {
		this.cateId = value;
	}

	
	
	/**
	 * USER ID를 지정한다.
	 * @param value 
	 */
	public void setUserId(String value) {
		// Tags are filtered when the value is stored, so getEditable and getDeletable compare the
		// filtered value.
		this.userId = filterTag(value);
	}

	
	
	/**
	 * USER PASSWORD 지정한다.
	 * @param value  
	 */
	public void setUserPass(String value) {
		this.userPass = value;
	}

	
	
	/**
	 * USER NICK NAME 지정한다.
	 * @param value  
	 */
	public void setUserNick(String value) {
		this.userNick = filterTag(value);
	}
	
	
	
	/**
	 * USER NICK NAME 지정한다.(이름을 이름제한자릿수만큼 끊는다.).
	 * @param userNick 사용자NICK 
	 * @param nickSize 자릿수 
	 */
	public void setUserNick(String userNick, int nickSize) {
		// The nickname is cut to nickSize and is not passed through filterTag, unlike the
		// single-argument setter.
		this.userNick = getTrimStr(userNick, nickSize, "");
	}

	
	
	/**
	 * USER IP을를 지정한다.
	 * @param value 
	 */
	public void setUserIp(String value) {
		this.userIp = value;
	}

	
	
	/**
	 * BLTN READ CNT를 지정한다.
	 * @param value 
	 */
	public void setBltnReadCnt(int value) {
		this.bltnReadCnt = value;
	}

	
	
	/**
	 * BLTN REPLY CNT를 지정한다.
	 * @param value  
	 */
	public void setBltnReplyCnt(int value) {
		this.bltnReplyCnt = value;
	}

	
	
	/**
	 * BLTN MEMO CNT를 지정한다.
	 * @param value  
	 */
	public void setBltnMemoCnt(int value) {
		this.bltnMemoCnt = value;
	}

	
	
	/**
	 * BLTN FILE CNT를 지정한다.
	 * @param value  
	 */
	public void setBltnFileCnt(int value) {
		this.bltnFileCnt = value;
	}
	
	
	
	/**
	 * BLTN_TOP_TAG를 지정한다.(상단공지)
	 * @param value 
	 */
	public void setBltnTopTag(String value) {
		this.bltnTopTag = value;
	}
	
	
	
	/**
	 * 인기글등급여부 지정한다.
	 * @param value 
	 */
	public void setBltnBestLevel(String value) {
		this.bltnBestLevel = value;
	}

	
	
	/**
	 * BLTN_SECRET_YN를 지정한다.
	 * @param value 
	 */
	public void setBltnSecretYn(String value) {
		this.bltnSecretYn = value;
	}
	
	
	
	/**
	 * BLTN_PERMIT_YN를 지정한다.
	 * @param value 
	 */
	public void setBltnPermitYn(String value) {
		this.bltnPermitYn = value;
	}

	
	
	/**
	 * BET_PNT를 지정한다.
	 * @param value   
	 */
	public void setBetPnt(int value) {
		this.betPnt = value;
	}

	
	
	/**
	 * BLTN ICON를 지정한다.
	 * @param value 
	 */
	public void setBltnIcon(String value) {
		this.bltnIcon = value;
	}

	
	
	/**
	 * 서비스시작일자를 지정한다.
	 * @param value 
	 */
	public void setBltnBgnYmd(Date value) {
		this.bltnBgnYmd = value;
	}

	
	
	/**
	 * 서비스종료일자를 지정한다.
	 * @param value 
	 */
	public void setBltnEndYmd(Date value) {
		this.bltnEndYmd = value;
	}

	
	
	/**
	 * SUB BOARD ID를 지정한다.
	 * @param value 서브게시판 ID 
	 */
	public void setSubBoardId(String value) {
		this.subBoardId = value;
	}
		
	
	
	/**
	 * 삭제된 게시물의 출력내용을 지정한다.
	 * @param value 
	 */
	public void setBadBltnCntt(String value) {
		this.badBltnCntt = value;
	}
	

	
	/**
	 * 제목을 지정한다.
	 * @param value 
	 */
	public void setBltnSubj(String value) {
		this.bltnSubj = value;
	}

	
	
	/**
	 * 지정한 길이만큼 제목을 지정한다.
	 * @param bltnSubj 제목 
	 * @param subjSize 출력할 길이 
	 */
	public void setBltnSubj(String bltnSubj, int subjSize) {
		this.bltnSubj = bltnSubj;
		this.subjSize = subjSize;
	}
	

	
	/**
	 * 내용을 지정한다.
	 * @param value  
	 */
	public void setBltnCntt(String value) {
		setBltnCntt(value, false);
	}

	
	
	/**
	 * 내용을 지정한다.
	 * @param bltnCntt 내용 
	 * @param remTag 태그삭제여부 
	 */
	public void setBltnCntt(String bltnCntt, boolean remTag) {
		this.bltnCntt = bltnCntt;
		this.remTag = remTag;
	}

	
	
	/**
	 * 내용을 지정한다.
	 * @param bltnCntt 내용
	 * @param len 출력할 길이 
	 */
	public void setBltnCntt(String bltnCntt, int len) {
		setBltnCntt(bltnCntt, len, false);
	}

	
	
	/**
	 * 지정한 길이만큼 내용을 지정한다.
	 * @param bltnCntt 내용
	 * @param len 출력할 길이 
	 * @param remTag 태그삭제여부 
	 */
	public void setBltnCntt(String bltnCntt, int len, boolean remTag) {
		this.bltnCntt = bltnCntt;
		this.remTag = remTag;
		this.cnttSize = len;
	}
	
	
	
	/**
	 * REG_DATIM을 지정한다.
	 * @param value  
	 */
	public void setRegDatim(Date value) {
		this.regDatim = value;
	}

	
	
	/**
	 * UPD_DATIM를 지정한다.
	 * @param value  
	 */
	public void setUpdDatim(Date value) {
		this.updDatim = value;
	}
	
	
	
	/**
	 * 카테고리명을 지정한다.
	 * @param value  
	 */
	public void setCateNm(String value) {
		this.cateNm = value;
	}

	
	
	/**
	 * 게시판명을 지정한다.
	 * @param value  
	 */
	public void setBoardNm(String value) {
		this.boardNm = value;
	}

	
	
	/**
	 * 게시판 제목를 지정한다.
	 * @param value  
	 */
	public void setBoardTtl(String value) {
		this.boardTtl = value;
	}
	
	
	
	/**
	 * 설문 참여 인원수를 지정한다.
	 * @param value  
	 */
	public void setPollHitSum(int value) {
		this.pollHitSum = value;
	}
	
	
	
	/**
	 * 게시글 추천 합계를 지정한다.
	 * @param value  
	 */
	public void setBltnEvalSum(int value) {
		this.bltnEvalSum = value;
	}
	
	
	
	/**
	 * 게시글 추천 인원을 지정한다.
	 * @param value  
	 */
	public void setBltnEvalCnt(int value) {
		this.bltnEvalCnt = value;
	}
	
	
	/**
	 * 게시글 추천 평균을 지정한다.
	 * @param value  
	 */
	public void setBltnEvalAvg(int value) {
		this.bltnEvalAvg = value;
	}
	
	/**
	 * 해당게시물 추천되었는지여부을 지정한다.
	 * @param value  
	 */
	public void setBltnEvaled(String value) {
		this.bltnEvaled = value;
	}
	

	/**
	 * 사용자의 추천 점수를 지정한다.
	 * @param value  
	 */
	public void setBltnEvalPnt(int value) {
		this.bltnEvalPnt = value;
	}
	
	
	
	/**
	 * 게시글 추천 점수를 지정한다.
	 * @param value  
	 */
	public void setBltnRcmdUpCnt(int value) {
		this.bltnRcmdUpCnt = value;
	}


	
	/**
	 * 게시글 비추천 점수를 지정한다.
	 * @param value  
	 */
	public void setBltnRcmdDnCnt(int value) {
		this.bltnRcmdDnCnt = value;
	}


	
	/**
	 * 해당게시물 추천(BEST)되었는지여부을 지정한다.
	 * @param value  
	 */
	public void setBltnRcmded(String value) {
		this.bltnRcmded = value;
	}
	
	
	/**
	 * 썸네일 사이즈를 지정한다.
	 * @param value  
	 */
	public void setThumbSize(int value) {
		this.thumbSize = value;
	}

	
	
	/**
	 * SELECTED를 지정한다.
	 * @param value  
	 */
	public void setSelected(boolean value) {
		this.selected = value;
	}

	
	
	/**
	 * READABLE을를 지정한다.
	 * @param value  
	 */
	public void setReadable(boolean value) {
		this.readable = value;
	}

	
	
	/**
	 * FILE_DOWNABLE을를 지정한다.
	 * @param value  
	 */
	public void setFileDownable(boolean value) {
		this.fileDownable = value;
	}

	
	
	/**
	 * EDITABLE_U를를 지정한다.
	 * @param value  
	 */
	public void setEditableUserId(String value) {
		this.editableUserId = value;
	}
	
	
	
	/**
	 * DELETABLE_U를를 지정한다.
	 * @param value  
	 */
	public void setDeletableUserId(String value) {
		this.deletableUserId = value;
	}
	
	
	
	/**
	 * BESTABLE_U를를 지정한다.
	 * @param value  
	 */
	public void setBestableUserId(String value) {
		this.bestableUserId = value;
	}
	
	
	/**
	 * FILE_INFO를 지정한다.
	 * @param fileInfo
	 */
	public void setFileInfo(String fileInfo) {
		String ret = "";
		if (fileInfo != null) {
			StringTokenizer tokens = new StringTokenizer(fileInfo, "|");
			if (tokens.countTokens() > 0) {
				ret = tokens.nextToken();
				
				// 분리
				StringTokenizer token = new StringTokenizer(ret, "^");
				// The first "|"-separated entry must split on "^" into exactly name, mask and
				// size. Any other token count leaves all three fields unchanged, and entries after
				// the first are ignored. Example: "a.jpg^A2023x^120|b.jpg^..." sets fileNm
				// "a.jpg", fileMask "A2023x" and fileSize "120".
				if (token.countTokens() == 3) {
					fileNm = token.nextToken();
					fileMask = token.nextToken();
					fileSize = token.nextToken();
				}
				
			}
		}
		
	}
	
	/**
	 * 게시글 전체의 첨부파일 사용량을 지정한다.
	 * @param value  
	 */
	public void setTotFileSize(long value) {
	    this.totFileSize=value;
	}

    
	public void setNewTerm(int value) {
		this.newTerm = value;
	}
	

   
	/**
	 * 첫글읽기시작시간을 지정한다.
	 * @param value
	 */
	public void setFirstReadDatim(Date value) {
		this.firstReadDatim =value;
	}



	/**
	 * CMD를 지정한다.
	 * @param value  
	 */
	public void setCmd(String value) {
		this.cmd = value;
	}

	
	
	/**
	 * REPLY_LIST를 지정한다.
	 * @param value  
	 */
	public void setReplyList(List value) {
		this.replyList = value;
	}

	
	
	/**
	 * FILE_LIST를 지정한다.
	 * @param value  
	 */
	public void setFileList(List value) {
		this.fileList = value;
	}

	
	
	/**
	 * MEMO_LIST를 지정한다.
	 * @param value  
	 */
	public void setMemoList(List value) {
		this.memoList = value;
	}

	
	
	/**
	 * POLL_LIST를 지정한다.
	 * @param value  
	 */
	public void setPollList(List value) {
		this.pollList = value;
	}

	
	
	/**
	 * BLTN_AUTH_LIST를 지정한다.
	 * @param value  
	 */
	public void setBltnAuthList(List value) {
		this.bltnAuthList = value;
	}
	
	
	
	/**
	 * 확장정보를 지정한다.
	 * @param value  
	 */
	public void setBltnExtnVO(BltnExtnVO value) {
		this.bltnExtnVO = value;
	}

	
	
	/**
	 * 검색어에 색상을 지정한다.
	 * @param srchAndKeys USER KEYWORD And 조건 
	 * @param srchOrKeys USER KEYWORD Or 조건 
	 * @param srchTypes 검색범위 
	 */
	public void setSrchColor(String[] srchAndKeys, String[] srchOrKeys, String[] srchTypes) {
		setSrchColor(srchAndKeys, srchOrKeys, srchTypes, false);
	}
	

	/**
	 * 검색어에 색상을 지정한다.
	 * @param srchAndKeys USER KEYWORD And 조건 
	 * @param srchOrKeys USER KEYWORD Or 조건 
	 * @param srchTypes 검색범위 
	 * @param remTag 태그삭제여부
	 */
	public void setSrchColor(String[] srchAndKeys, String[] srchOrKeys, String[] srchTypes, boolean remTag) {
		// Each keyword is highlighted in every field named by srchTypes: "S" for subject, "C" for
		// content and "N" for nickname. The originals are overwritten, so calling this twice
		// highlights already-highlighted text again. srchTypes must be non-null whenever either
		// key array is non-null.
		if (srchAndKeys != null) {
			for (int i=0;i<srchAndKeys.length;i++) {
				for (int k=0;k<srchTypes.length;k++) {
					if ("S".equals(srchTypes[k]))
						bltnSubj = getHighLight(srchAndKeys[i], bltnSubj);
					else if ("C".equals(srchTypes[k]))
						bltnCntt = getHighLight(srchAndKeys[i], bltnCntt);
					else if ("N".equals(srchTypes[k]))
						userNick = getHighLight(srchAndKeys[i], userNick);
				}
			}
		}

		if (srchOrKeys != null) {
			for (int i=0;i<srchOrKeys.length;i++) {
				for (int k=0;k<srchTypes.length;k++) {
					if ("S".equals(srchTypes[k]))
						bltnSubj = getHighLight(srchOrKeys[i], bltnSubj);
					else if ("C".equals(srchTypes[k]))
						bltnCntt = getHighLight(srchOrKeys[i], bltnCntt);
					else if ("N".equals(srchTypes[k]))
						userNick = getHighLight(srchOrKeys[i], userNick);
				}
			}
		}
	}
	
	
	/**
	 * 자신이 투표한 항목번호를 저장한다.
	 * @param value  
	 */
	public void setPolledSeq(int value) {
		this.polledSeq = value;
	}


	/**
	 * 설문의 답변(주관식)을 저장한다.
	 * @param value  
	 */
	public void setPolledReply(String value) {
		this.polledReply = value;
	}

	
	/**
	 * 설문 평가 점수 합계를 지정한다.
	 * @param value  
	 */
	public void setPollPntSum(int value) {
		this.pollPntSum = value;
	}
	
	
	
	/**
	 * 이전글 게시판 아이디를 지정한다.
	 * @param value  
	 */
	public void setPrevBoardId(String value) {
		this.prevBoardId = value;
	}
	
	
	
	/**
	 * 이전글 글번호를 지정한다.
	 * @param value  
	 */
	public void setPrevBltnNo(String value) {
		this.prevBltnNo = value;
	}

	
	
	/**
	 * 이전글 작성자를 지정한다.
	 * @param value  
	 */
	public void setPrevUserNick(String value) {
		this.prevUserNick = value;
	}
	
	
	
	/**
	 * 이전글 제목를 지정한다.
	 * @param bltnSubj 게시글 제목 
	 * @param subjSize 출력할 길이 
	 */
	public void setPrevBltnSubj(String bltnSubj, int subjSize) {
		this.prevBltnSubj = bltnSubj;
		this.prevSubjSize = subjSize;
	}

	
	
	/**
	 * 이전글 등록일시를 지정한다.
	 * @param value  
	 */
	public void setPrevRegDatim(Date value) {
		this.prevRegDatim = value;
	}
	
	
	
	/**
	 * 이전글 수정일시를 지정한다.
	 * @param value  
	 */
	public void setPrevUpdDatim(Date value) {
		this.prevUpdDatim = value;
	}
	
	
	
	/**
	 * 다음글 게시판 아이디를 지정한다.
	 * @param value  
	 */
	public void setNextBoardId(String value) {
		this.nextBoardId = value;
	}
	
	
	
	/**
	 * 다음글 글번호를 지정한다.
	 * @param value  
	 */
	public void setNextBltnNo(String value) {
		this.nextBltnNo = value;
	}

	
	
	/**
	 * 다음글 작성자를 지정한다.
	 * @param value  
	 */
	public void setNextUserNick(String value) {
		this.nextUserNick = value;
	}
	
	
	
	/**
	 * 다음글 제목를 지정한다.
	 * @param bltnSubj 게시글 제목 
	 * @param subjSize 출력할 길이 
	 */
	public void setNextBltnSubj(String bltnSubj, int subjSize) {
		this.nextBltnSubj = bltnSubj;
		this.nextSubjSize = subjSize;
	}

	
	
	/**
	 * 다음글 등록일시를 지정한다.
	 * @param value  
	 */
	public void setNextRegDatim(Date value) {
		this.nextRegDatim = value;
	}
	
	
	
	/**
	 * 다음글 수정일시를 지정한다.
	 * @param value  
	 */
	public void setNextUpdDatim(Date value) {
		this.nextUpdDatim = value;
	}


	public void setAbleListGrade(String value) {
		this.ableListGrade = value;
    }
    
    
    public void setAbleListGroup(String value) {
    	this.ableListGroup = value;
    }
    
    
    public void setAbleListRole(String value) {
    	this.ableListRole = value;
    }
    
	public void setAbleReadGrade(String value) {
		this.ableReadGrade = value;
	}
	
	public void setAbleReadGroup(String value) {
		this.ableReadGroup = value;
	}
    
	
	public void setAbleReadRole(String value) {
		this.ableReadRole = value;
	}
	
	
    public void setAccSetInfo(String value) {
    	this.accSetInfo = value;
    }
    
    
    public void setPrinInStr(String value) {
    	this.prinInStr = value;
    }
    
    
    public void setMRBun(MultiResourceBundle value) {
    	this.mrBun = value;
    }
    
    
    public void setEachBoardVO(BoardVO value) {
    	this.eachBoardVO = value;
    }

	public void setFileNm(String fileNm) {
		this.fileNm = fileNm;
	}

	public void setFileMask(String fileMask) {
		this.fileMask = fileMask;
	}

	public void setFileSize(String fileSize) {
		this.fileSize = fileSize;
	}

	public int getPolledPnt() {
		return polledPnt;
	}

	public void setPolledPnt(int polledPnt) {
		this.polledPnt = polledPnt;
	}
	
	public String getPolledEval() {
		return polledEval;
	}

	public void setPolledEval(String polledEval) {
		this.polledEval = polledEval;
	}
	
	public String getBltnBgnYmdDatimF() {
		return getDatimF2(bltnBgnYmd);
	}
	
	public String getBltnBgnYmdF3() {
		return getDatimF3(bltnBgnYmd);
	}

	public String getBltnEndYmdDatimF() {
		return getDatimF2(bltnEndYmd);
	}
	
	public String getBltnEndYmdF3() {
		return getDatimF3(bltnEndYmd);
	}
	
	public String getBltnBgnYmdHF() {
		// The date part comes from getDatePF and the hour part is appended separately with a
		// leading space.
		return getBltnBgnYmdF()+FormatUtil.getDateF(getBltnBgnYmd()," HH");
	}

	public String getBltnBgnYmdHmF() {
		return getBltnBgnYmdF()+FormatUtil.getDateF(getBltnBgnYmd()," HH:mm");
	}
	
	public String getBltnBgnYmdHmsF() {
		return getBltnBgnYmdF()+FormatUtil.getDateF(getBltnBgnYmd()," HH:mm:ss");
	}
	
	/* 캘린더용 */
	public String getStart() {
		return getBltnBgnYmdF3();
	}
	
	public String getEnd() {
		return getBltnEndYmdF3();
	}
	
	public String getIsAllday() {
		
		if (bltnBgnYmd != null && bltnEndYmd != null) {
			DateFormat df = new SimpleDateFormat("HHmmss");
			// A period counts as all-day only when both the start and the end fall exactly at
			// 00:00:00 in the default time zone.
			if ("000000".equals(df.format(bltnBgnYmd)) && "000000".equals(df.format(bltnEndYmd))) 
				return "Y";
		}
		
		return "N";
	}

}
