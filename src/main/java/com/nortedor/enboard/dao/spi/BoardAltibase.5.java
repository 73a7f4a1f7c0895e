package com.nortedor.enboard.dao.spi;
import com.nortedor.enboard.dao.AbstractBoardDAO2;
import com.nortedor.enboard.exception.BaseException;
import com.nortedor.enboard.form.BulletinForm;
import com.nortedor.enboard.security.SecurityMngr;
import com.nortedor.enboard.util.FormatUtil;
import com.nortedor.enboard.util.ValidateUtil;
import com.nortedor.enboard.vo.BltnExtnPropVO;
import com.nortedor.enboard.vo.BltnPollVO;
import com.nortedor.enboard.vo.BoardVO;
import com.nortedor.enboard.vo.SecPmsnVO;
import com.nortedor.enview.Enview;
import com.nortedor.enview.components.dao.ConnectionContext;
import java.sql.Clob;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Altibase-specific board data access class.
 */
public class BoardAltibase extends AbstractBoardDAO2 {
	private Log logger = LogFactory.getLog(getClass());
	
	/**
	 * 게시물을 수정한다.
	 * @param   bltnForm 게시물 정보를 담고 있는 Form 객체
	 * @param   brdVO    게시판정보
	 * @param   secPmsnVO 보안권한
	 * @param   connCtxt Connection 객체를 가지고 있는 Context Object
	 */
	@Override
	public void bltnUpd(BulletinForm bltnForm, BoardVO brdVO, SecPmsnVO secPmsnVO, ConnectionContext connCtxt) throws BaseException {
	    logger.info("BEGIN::BoardDAO.bltnUpd()");
	    Connection conn           = null;
	    PreparedStatement pstmt   = null;
	    ResultSet result          = null;

	    boolean isChkNoticeLimit  = true;
	    StringBuffer sb     = new StringBuffer();
	    
	    try {
	    	//게시물 수정이 가능한지 조회
            conn = connCtxt.getConnection();
            
            sb.append("SELECT bltn_gn, user_id, user_pass");
	        sb.append("  FROM " + brdVO.getBltnTbl());
	        sb.append(" WHERE board_id = ?");
	        sb.append("   AND bltn_no = ?");
	        
	        pstmt = conn.prepareStatement(sb.toString());

	        int idx = 0;
	        // Parameters are bound with a pre-incremented counter, so inserting or reordering a
	        // placeholder in the SQL above only needs the matching setter moved to the same
	        // position.
	        pstmt.setString(++idx, brdVO.getBoardRid());
	        pstmt.setString(++idx, bltnForm.getBltnNo());
	        
	        result = pstmt.executeQuery();
	        
	        long bltnGn = 0;
	        String userId = null;
	        String userPass = null;

	        if (result.next()) {
	        	bltnGn = result.getLong(1);
	        	userId = result.getString(2);
	        	userPass = result.getString(3);
	        } else {
	            // No row for this board and bulletin number means the bulletin is gone, and the
	            // update stops here before any statement writes.
	            throw new BaseException("eb.error.bltnNo.already.deleted");
	        }
	        result.close();

	        result.close();
            pstmt.close();
            	            
            //게시물 수정이 가능한지 확인
            checkBltnUpdatable(bltnForm, secPmsnVO, userId, userPass);
            
            //공지건수 조회 - 최대건수 확인용 
            if (bltnGn < 9000000000l) {     //Key용으로 사용하는 값보다 크면 공지처리를 안함
                // The notice limit is only counted when the post is being made a notice with tag
                // "Y" or "T"; any other tag skips the count and leaves the flag true.
                if (bltnForm.getBltnTopTag().equals("Y") || bltnForm.getBltnTopTag().equals("T")) {
                    isChkNoticeLimit = isChkNoticeLimit(brdVO, connCtxt);
                }
    
                if (!isChkNoticeLimit){
                    // The configured maximum is shown in the error message and defaults to 0 when
                    // "board.notice.max" is not set.
                    throw new BaseException("eb.error.notice.limit" , new String[]{(Integer.toString(Enview.getConfiguration().getInt("board.notice.max", 0)))} );
                }
                
                //설정에 따라 bltn_gn을 새 값으로 수정
                if (Enview.getConfiguration().getBoolean("board.bltn.update.newgn", false)){
                    //게시물 테이블의 MAX bltn_gn값 구하기
                    long newGn = getMaxGn(brdVO.getBltnTbl());

                    // This moves every row sharing the old group number to the new one, so replies
                    // in the same group follow the bulletin. Later steps still receive the old
                    // bltnGn value.
                    String sql = "UPDATE " + brdVO.getBltnTbl() + " SET BLTN_GN=? WHERE BLTN_GN=?";
                    update(connCtxt, sql, new Object[]{newGn, bltnGn});
                }
            }

            //게시물 정보 수정
            //현재 시간으로 게시물 수정시간 설정
            sb.setLength(0);
            // The table name is concatenated from the board settings, so only the values after
            // WHERE and SET are bound as parameters.
            sb.append("UPDATE "  + brdVO.getBltnTbl());
            sb.append(" SET cate_id=?, bltn_file_cnt=?, bltn_top_tag=?, bltn_secret_yn=?, ");
            sb.append(" bltn_bgn_ymd=?, bltn_end_ymd=?, bltn_subj=?, upd_datim=?"); 
            sb.append(" WHERE board_id = ? ");
            sb.append("   AND bltn_no = ?");
            pstmt = conn.prepareStatement(sb.toString());

            idx = 0;
            pstmt.setString  (++idx, bltnForm.getCateId());
            pstmt.setInt    (++idx, bltnForm.getFileCnt());
            pstmt.setString (++idx, bltnForm.getBltnTopTag());
            pstmt.setString (++idx, bltnForm.getBltnSecretYn());
            
            // A start date shorter than four characters, or null, is stored as NULL instead of
            // being parsed.
            if( bltnForm.getBltnBgnYmd() != null && bltnForm.getBltnBgnYmd().length() >= 4  ) {
                pstmt.setTimestamp (++idx, new Timestamp(FormatUtil.string2Date(bltnForm.getBltnBgnYmd()).getTime()));
            } else {
                pstmt.setNull   (++idx, Types.DATE);
            }
            
            if( bltnForm.getBltnEndYmd() != null && bltnForm.getBltnEndYmd().length() >= 4  ) {
                // The end date is bound as a java.sql.Date, dropping the time part, while the
                // start date keeps its time as a Timestamp.
                pstmt.setDate   (++idx, new java.sql.Date(FormatUtil.string2Date(bltnForm.getBltnEndYmd()).getTime()));
            } else {
                pstmt.setNull   (++idx, Types.DATE);
            }
            pstmt.setString (++idx, bltnForm.getBltnSubj());
            // The modification time is taken from the application server clock, not the database
            // clock.
            pstmt.setTimestamp (++idx, new Timestamp(System.currentTimeMillis()));
            pstmt.setString (++idx, brdVO.getBoardRid());
            pstmt.setString (++idx, bltnForm.getBltnNo());
            
            // The row count is kept so that files, poll items and the icon are only rewritten when
            // this UPDATE matched a row.
            int updCnt = pstmt.executeUpdate();
            pstmt.close();

            // This receives the group number read before any regrouping above.
            bltnGnUpd(bltnGn, bltnForm, brdVO, secPmsnVO, connCtxt);

	        //게시물 내용 수정
	        //저장모드에 따라 다르게 >>>
	        if("true".equals(Enview.getConfiguration().getString("board.ora.clob.mode"))) {
                //오라클용
	            // 오라클용 String를 CLOB로 변환하기 위한 임시 내용을 입력
	            sb.setLength(0);
	            sb.append("UPDATE "+brdVO.getCnttTbl());
	            // In CLOB mode the column is first reset to an empty CLOB, then locked with SELECT
	            // ... FOR UPDATE and written through the locator. Both steps must run on the same
	            // connection and transaction.
	            sb.append(" SET bltn_cntt=empty_clob()");
	            sb.append(" WHERE board_id = ? AND bltn_no = ?");
	            pstmt = conn.prepareStatement(sb.toString());
	            pstmt.setString(1, brdVO.getBoardRid());
	            pstmt.setString(2, bltnForm.getBltnNo());
	            
	            pstmt.executeUpdate();
	            pstmt.close();

	            // Wrirte를 위한 Query문을 다시 수행
	            sb.setLength(0);
	            sb.append("SELECT bltn_cntt FROM "+brdVO.getCnttTbl());
	            sb.append(" WHERE board_id = ? AND bltn_no = ? FOR UPDATE");
	            pstmt = conn.prepareStatement(sb.toString());
	            pstmt.setString(1, brdVO.getBoardRid());
	            pstmt.setString(2, bltnForm.getBltnNo());
	            
	            result = pstmt.executeQuery();

	            // If the content row does not exist, nothing is written and no error is raised.
	            if (result.next()) {
	                // CLOB에 내용을 입력
	                Clob clob	= result.getClob(1);	//Oracle CLOB Type
	                writeClob(clob, bltnForm.getBltnCntt());
	            }

	            result.close();
	            pstmt.close();

	        } else {
	            sb.setLength(0);
	            sb.append("UPDATE "+brdVO.getCnttTbl());
	            sb.append(" SET bltn_cntt=?");
	            sb.append(" WHERE board_id = ? AND bltn_no = ?");
	            pstmt = conn.prepareStatement(sb.toString());
	            pstmt.setString(1, bltnForm.getBltnCntt());
	            pstmt.setString(2, brdVO.getBoardRid());
	            pstmt.setString(3, bltnForm.getBltnNo());
	            pstmt.executeUpdate();
	            pstmt.close();
	        }
	        //<<<

	        //bulletin extentiona properties 수정
	        if("Y".equals(brdVO.getExtUseYn())) {
	            // The SET list holds only the extension fields with useYn "Y", in list order. The
	            // binding loop below must walk the same list in the same order so the placeholders
	            // line up.
	            String args = "";
	            List extList = brdVO.getBltnExtnPropList();
	            Iterator it = extList.iterator();
	            BltnExtnPropVO bepVP = null;
	            
	            while(it.hasNext()){
	                bepVP = (BltnExtnPropVO) it.next();
	                if("Y".equals(bepVP.getUseYn())) {
	                    //사용하는 필드만 쿼리 구성
	                    args += bepVP.getFldNm()+"=?, ";
	                }
	            }
	            
	            if(!"".equals(args)) {
	                // This removes the trailing ", " left after the last field name. For example,
	                // "a=?, b=?, " becomes "a=?, b=?".
	                args = args.substring(0,args.length()-2);
	                sb.setLength(0);
	                sb.append("UPDATE "+brdVO.getBltnExtnMapper().getBltnExtnTblNm());
	                sb.append(" SET "+args);
	                sb.append(" WHERE board_id=? AND bltn_no=?");
	                
	                pstmt = conn.prepareStatement(sb.toString());
	                idx = 0;
	                BltnExtnPropVO bepVO = null;
	                
	                it = extList.iterator();
	                while(it.hasNext()){
	                    bepVO = (BltnExtnPropVO) it.next();
	                    if("Y".equals(bepVO.getUseYn())) {
	                        //쿼리의 비어있는 필드에 값을 셋팅함
	                        idx++;
	                        if("S".equals(bepVO.getDataType())) {
	                            // Field names come from the extension metadata and are used both
	                            // as column names and as request parameter names.
	                            pstmt.setString(idx, bltnForm.getRequest().getParameter(bepVO.getFldNm()));
	                        } else if("I".equals(bepVO.getDataType())){
	                            // A missing or non-numeric parameter makes the parse throw. That
	                            // is reported as the generic SQL problem error.
	                            pstmt.setInt(idx, Integer.parseInt(bltnForm.getRequest().getParameter(bepVO.getFldNm())));
	                        } else if("L".equals(bepVO.getDataType())){
	                            pstmt.setLong(idx, Long.parseLong(bltnForm.getRequest().getParameter(bepVO.getFldNm())));
	                        } else if("F".equals(bepVO.getDataType())){
	                            pstmt.setFloat(idx, Float.parseFloat(bltnForm.getRequest().getParameter(bepVO.getFldNm())));
	                        } else if("O".equals(bepVO.getDataType())){
	                            pstmt.setDouble(idx, Double.parseDouble(bltnForm.getRequest().getParameter(bepVO.getFldNm())));
	                        } else if("D".equals(bepVO.getDataType())){
	                            pstmt.setDate(idx, new java.sql.Date(FormatUtil.string2Date(bltnForm.getRequest().getParameter(bepVO.getFldNm())).getTime()));
	                        } else if("T".equals(bepVO.getDataType())){
	                            pstmt.setTime(idx, FormatUtil.string2Time(bltnForm.getRequest().getParameter(bepVO.getFldNm())));
	                        } else if("P".equals(bepVO.getDataType())){
	                            pstmt.setTimestamp(idx, new Timestamp(FormatUtil.string2Date(bltnForm.getRequest().getParameter(bepVO.getFldNm())).getTime()));
	                        }
	                    }
	                }

	                // The key values bind after all the extension fields because the WHERE clause
	                // comes last in the SQL.
	                idx++;
	                pstmt.setString(idx, brdVO.getBoardRid());
	                idx++;
	                pstmt.setString(idx, bltnForm.getBltnNo());
	                pstmt.executeUpdate();
	                pstmt.close();
	            }
	        }
	        
	        // 읽기/쓰기 권한 update
	        if("Y".equals(brdVO.getAccSetYn())) {

                boolean isBltnPrinMode = Enview.getConfiguration().getBoolean("board.bltn.prin.mode"); //게시물의 권한처리 방식[false:역사용(DefaultList기반), true:직접 처리(List기반)]

                // When true, the list and read permissions are stored as separate grade, group and
                // role entries. Otherwise the combined access setting string is saved as one
                // value.
                if (isBltnPrinMode == true){
                    //List기반의 권한처리일때 - trun on.
                    setBltnPrin(brdVO.getBoardRid(), bltnForm.getBltnNo(), "g", bltnForm.getAbleListGrade(), "LIST", connCtxt);    // list권한게급
                    setBltnPrin(brdVO.getBoardRid(), bltnForm.getBltnNo(), "G", bltnForm.getAbleListGroup(), "LIST", connCtxt);    // list권한부서
                    setBltnPrin(brdVO.getBoardRid(), bltnForm.getBltnNo(), "R", bltnForm.getAbleListRole(), "LIST", connCtxt);      // list권한역할
                    setBltnPrin(brdVO.getBoardRid(), bltnForm.getBltnNo(), "g", bltnForm.getAbleReadGrade(), "READ", connCtxt);    // read권한계급
                    setBltnPrin(brdVO.getBoardRid(), bltnForm.getBltnNo(), "G", bltnForm.getAbleReadGroup(), "READ", connCtxt);    // read권한부서
                    setBltnPrin(brdVO.getBoardRid(), bltnForm.getBltnNo(), "R", bltnForm.getAbleReadRole(), "READ", connCtxt);      // read권한역할
                } 
                else
                {
                    //게시물권한을 역사용하고 있을때 - trun off.
                    setBltnAuth(brdVO.getBoardRid(), bltnForm.getBltnNo(), bltnForm.getAccSetInfo(), connCtxt);
                }

	        }
	        
	        // Icon codes: "A" is the default, the file step may replace it, "C" means a poll list
	        // was given, and "D" (secret) overrides all of them.
	        String bltnIcon = "A";
	        
	        if(updCnt > 0){ //성공적으로 수정됭었을 때만 실행
	            //게시물 첨부파일 수정			
	            bltnIcon = bltnUpdFile(bltnForm, brdVO, connCtxt);
	            
	            //poll 정보 저장
                //수정일 경우에는 poll 정보 모두 삭제
                sb.setLength(0);
                // The poll rows are always deleted and rebuilt, so any poll item left out of the
                // form is removed.
                sb.append("DELETE FROM bltn_poll");
                sb.append(" WHERE board_id = ?");
                sb.append("   AND bltn_no = ?");

                pstmt = conn.prepareStatement(sb.toString());
                pstmt.setString (1, brdVO.getBoardRid());
                pstmt.setString (2, bltnForm.getBltnNo());
                pstmt.executeUpdate();
                pstmt.close();
                
                ArrayList pollList = bltnForm.getPollList();
                
                // A null poll list leaves the bulletin with no poll rows, because of the delete
                // above. An empty list still sets the icon to "C".
                if(pollList != null){
                    sb.setLength(0);
                    sb.append("INSERT INTO bltn_poll");
                    sb.append("       (board_id, bltn_no, poll_seq, poll_kind, poll_pnt, file_mask, poll_cntt, upd_user_id, upd_datim)");
                    sb.append("VALUES (?,?,?,'A',0,?,?,?,?)");

                    pstmt = conn.prepareStatement(sb.toString());

                    BltnPollVO bltnPollVO;
                    
                    for(int i = 0; i < pollList.size(); i++){
                        idx = 0;
                        bltnPollVO = (BltnPollVO)pollList.get(i);

                        if(bltnPollVO != null){
                            pstmt.setString    (++idx, brdVO.getBoardRid());
                            pstmt.setString    (++idx, bltnForm.getBltnNo());
                            // The sequence is the list position plus one, so null entries leave
                            // gaps. For example, [a, null, b] stores sequences 1 and 3.
                            pstmt.setInt       (++idx, (i + 1));
                            pstmt.setString    (++idx, bltnPollVO.getFileMask());
                            pstmt.setString    (++idx, bltnPollVO.getPollCntt());

                            // 수정자 ID는 userId, 수정일은 현재 시간으로 설정
                            pstmt.setString    (++idx, bltnForm.getUserId());
                            pstmt.setTimestamp (++idx, new Timestamp(System.currentTimeMillis()));

                            pstmt.executeUpdate();
                        }
                    }
                    
                    pstmt.close();
                    bltnIcon = "C";
                }
                
                //게시물 아이콘 정보 수정
                if("Y".equals(bltnForm.getBltnSecretYn())) {
                    bltnIcon = "D";
                }

                sb.setLength(0);
                sb.append("UPDATE " + brdVO.getBltnTbl());
                sb.append("   SET bltn_icon = ?");
                sb.append(" WHERE board_id = ?");
                sb.append("   AND bltn_no = ?");

                pstmt = conn.prepareStatement(sb.toString());

                pstmt.setString(1, bltnIcon);
                pstmt.setString(2, brdVO.getBoardRid());
                pstmt.setString(3, bltnForm.getBltnNo());
                pstmt.executeUpdate();
                pstmt.close();
	            
	            if(Enview.getConfiguration().getBoolean("board.action.history")){
		            //액션 기록
		            Map logInfo = new HashMap();
		            
		            //update시 - "02"
		            logInfo.put("actionCd", "02");
			        
			        // An anonymous board, or an anonymous post on a board that allows it, hides
			        // the real user and IP in the action history.
			        if("Y".equals(brdVO.getAnonYn()) || ("Y".equals(brdVO.getAbleAnonYn()) && "Y".equals(bltnForm.getAnonFlag()))) {
			            logInfo.put("userId", "Anonym");
			            logInfo.put("userIp", "127.0.0.1");
			        } else if("R".equals(brdVO.getAnonYn()) || "P".equals(brdVO.getAnonYn())) {
			        	// In modes "R" and "P", the id entered on the form is logged, or "Anonym"
			        	// when it is empty.
			        	logInfo.put("userId", (ValidateUtil.isEmpty(bltnForm.getUserId())?"Anonym":bltnForm.getUserId()));
			            logInfo.put("userIp", bltnForm.getUserIp());
			        } else {
			            logInfo.put("userId", SecurityMngr.getLoginId(bltnForm.getLoginInfo()));
			            logInfo.put("userIp", bltnForm.getUserIp());
			        }
		        	logInfo.put("boardId", bltnForm.getBoardId());
			        logInfo.put("bltnNo", bltnForm.getBltnNo());
			        logInfo.put("domainId", String.valueOf(brdVO.getDomainId()));
			        logInfo.put("loginInfo", bltnForm.getLoginInfo());
			        logInfo.put("connCtxt", connCtxt);
			        
			        setActionHist(logInfo);
		        }
	        } 
	        
	    } catch(BaseException be) {
	        logger.error("BoardDAO.bltnUpd()" , be);
	        throw be;	        
	    } catch(Exception e) {
	        logger.error("BoardDAO.bltnUpd()" , e);
	        // Any other failure, including parse errors from the form values, is wrapped in this
	        // generic error. The original cause only appears in the log.
	        throw new BaseException("mm.error.sql.problem");
	    } finally {
	        // The finally block closes the result and statement that were open last. Earlier ones
	        // are closed inline as each step finishes.
	        close(result);
	        close(pstmt);
	    }
	    
	    logger.info("END::BoardDAO.bltnUpd()");
	}
}
