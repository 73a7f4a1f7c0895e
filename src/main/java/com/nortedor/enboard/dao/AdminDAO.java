package com.nortedor.enboard.dao;

import com.nortedor.enboard.exception.BaseException;
import com.nortedor.enboard.form.AdminAuxilForm;
import com.nortedor.enboard.form.AdminBoardForm;
import com.nortedor.enboard.form.AdminCateForm;
import com.nortedor.enboard.form.AdminPollForm;
import com.nortedor.enboard.vo.BltnPollEvalVO;
import com.nortedor.enboard.vo.BltnPollVO;
import com.nortedor.enboard.vo.BoardSnntVO;
import com.nortedor.enboard.vo.BoardTblVO;
import com.nortedor.enboard.vo.BoardVO;
import com.nortedor.enboard.vo.BulletinVO;
import com.nortedor.enboard.vo.CatebaseVO;
import com.nortedor.enboard.vo.CodebaseVO;
import com.nortedor.enboard.vo.ParamMap;
import com.nortedor.enboard.vo.PollPropVO;
import com.nortedor.enview.components.dao.ConnectionContext;

import java.util.List;

/**
 * 게시판 관리(admin)에 필요한 데이터를 처리하는 DAO 입니다.
 */
public interface AdminDAO
{
	/** Impl 클래스 설정을 위한 종속 DAO명 규칙 */
	public final static String DAO_NAME_PREFIX = "com.nortedor.enboard.dao.spi.Admin";		
	
	/**
	 * 카테고리로 부터 카테고리의 PKey seq를 얻어온다.
	 * 
	 * @param cateId 카테고리ID
	 * @param connContext ConnectionContext
	 * @throws BaseException
	 * @return PKey seq값
	 */
	public long getCatebaseId( String cateId, ConnectionContext connContext ) throws BaseException;
	
	/**
	 * 게시판(boardId)으로 카테고리Id(cateId)를 얻어옵니다.
	 * 
	 * @param boardId 게시판ID
	 * @param connContext ConnectionContext
	 * @throws BaseException
	 * @return cateId값
	 */
	public String getCateOfBoard( String boardId, ConnectionContext connContext ) throws BaseException;
	
	/**
	 * 단일 카테고리를 다국어 정보를 포함해서 얻어온다.
	 * 
	 * @param cateId  카테고리ID
	 * @param lang  언어
	 * @param context 컨넥션 컨텍스트
	 * @throws BaseException
	 * @return 카테고리 정보
	 */
	public CatebaseVO getCatebase( String cateId, String lang, ConnectionContext context ) throws BaseException;
	
	/**
	 *  부모 카테고리 밑의 하위 multi 카테고리를 모두 얻어온다.
	 *  
	 * @param cateId  부모 카테고리ID
	 * @param withLeaf leaf를 포함해서 얻어올것인지
	 * @param lang  언어
	 * @param nextSeq seq 보다 큰 것만...
	 * @param context 컨넥션 컨텍스트
	 * @throws BaseException
	 * @return childCate list
	 */
	public List getChildCatebase( String cateId, boolean withLeaf, String lang, ConnectionContext context ) throws BaseException;
	/**
	 * Overload that takes nextSeq. Going by its javadoc, it returns only children whose seq is
	 * greater than nextSeq.
	 */
	public List getChildCatebase( String cateId, boolean withLeaf, String lang, long nextSeq, ConnectionContext context ) throws BaseException;
	
	/**
	 *  부모 카테고리 밑의 하위 multi 카테고리와 그안의 게시판을 모두 얻어온다.
	 *   
	 * @param adminAuxilForm 조회조건
	 * @param cateForm 조회조건
	 * @param lang  언어
	 * @param withLeaf leaf를 포함해서 얻어올것인지
	 * @param context 컨넥션 컨텍스트
	 * @throws BaseException
	 * @return 카테고리와 게시판 List
	 */
	public List getCateBoard( AdminAuxilForm adminAuxilForm, String lang, boolean withLeaf, ConnectionContext context ) throws BaseException;
	/**
	 * The same lookup as the AdminAuxilForm overload, driven by an AdminCateForm instead.
	 */
	public List getCateBoard( AdminCateForm cateForm, String lang, boolean withLeaf, ConnectionContext context ) throws BaseException;

	/**
	 * 카테고리를 등록 / 수정 한다.
	 * 
	 * @param paramMap 등록할 파라미터 
	 * @param connContext 컨텍스트
	 * @throws BaseException
	 */
	public void setCatebase( ParamMap paramMap, ConnectionContext connContext ) throws BaseException;
	
	/**
	 * 카테고리의 이동을 처리한다.
	 * 
	 * @param forAdminMoveCatebase 이동에 필요한 정보들
	 * @param connContext 컨텍스트
	 * @throws BaseException
	 */
	public void setCatebaseMove( AdminCateForm forAdminMoveCatebase, ConnectionContext connContext ) throws BaseException;
	
	/**
	 * 해당 카테고리의 하위 다국어 정보를 얻어온다.<br>
	 * 
	 * @param forAdminCatebaseLangList 다국어 카테고리 조회에 필요한 정보들
	 * @param connContext 컨텍스트
	 * @return List
	 * @throws BaseException
	 */
	public List getCatebaseLangList( AdminCateForm forAdminCatebaseLangList, ConnectionContext connContext ) throws BaseException;
	
	/**
	 * 다국어 카테고리 정보를 수정한다.
	 * 
	 * @param forAdminCatebaseLangSet 다국어 카테고리 수정에 필요한 정보들
	 * @param connContext 컨텍스트
	 * @throws BaseException
	 */
	public void setCatebaseLang( AdminCateForm forAdminCatebaseLangSet, ConnectionContext connContext ) throws BaseException;
	
	/**
	 * 부서의 정보를 얻어온다.
	 * 
	 * @param prinId prinId
	 * @param connContext 컨텍스트
	 * @return CodebaseVO 객체
	 * @throws BaseException
	 */
	public CodebaseVO getPrin( String prinId, ConnectionContext connContext ) throws BaseException;


	/**
	 *  부모부서의 하위부서를 얻어온다.
	 *  
	 * @param prinId 부모 부서Id 
	 * @param withSub 하위 포함 여부
	 * @param connContext 컨텍스트
	 * @return List 객체
	 * @throws BaseException
	 */
	public List getChildPrin( String prinId, boolean withSub, ConnectionContext connContext ) throws BaseException;
	
	/**
	 * 부서의  multi정보(다국어) 포함해서 얻어온다.
	 * 
	 * @param prinId prinId
	 * @param langKnd 언어구분
	 * @param connContext 컨텍스트
	 * @throws BaseException
	 * @return CodebaseVO 객체
	 */
	public CodebaseVO getPrin( String prinId, String langKnd, ConnectionContext connContext ) throws BaseException;
	
	/**
	 *  부모 부서 밑의 하위 부서들을 다국어 정보를 포함해서 얻어온다.
	 *  
	 * @param prinId 부모 부서Id 
	 * @param withSub 하위 포함 여부
	 * @param langKnd language 
	 * @param connContext 컨텍스트
	 * @throws BaseException
	 * @return List
	 */
	public List getChildPrin( String prinId, boolean withSub, String langKnd, ConnectionContext connContext ) throws BaseException;
	
	/**
	 *  부모 부서 밑의 하위 부서들을 다국어 정보를 포함해서 얻어온다.<br>
	 *  seq 보다 큰 것만 얻어온다.<br>
	 *  
	 * @param prinId 부모 부서Id
	 * @param withSub 하위 포함 여부
	 * @param langKnd language
	 * @param nextSeq seq 보다 큰 것만...
	 * @param connContext
	 * @throws BaseException  
	 * @return List
	 */
	public List getChildPrin( String prinId, boolean withSub, String langKnd, long nextSeq, ConnectionContext connContext ) throws BaseException;
	
	/**
	 * 부서의  multi정보(다국어) 포함해서 얻어온다.<br>
	 * 사용자의 읽기 권한에 따라 결정되는 정보까지 얻어온다.<br>
	 * 
	 * @param prinId prinId
	 * @param langKnd 언어구분
	 * @param userId 사용자ID
	 * @param connContext 컨텍스트
	 * @throws BaseException
	 * @return CodebaseVO 객체
	 */
	public CodebaseVO getPrin( String prinId, String langKnd, String userId, ConnectionContext connContext ) throws BaseException;
	
	
	/**
	 *  부모 부서 밑의 하위 부서들을 다국어 정보를 포함해서 얻어온다.<br>
	 *  사용자의 읽기 권한에 따라 결정되는 정보까지 얻어온다.<br>
	 *  
	 * @param prinId 부모 부서Id 
	 * @param withSub 하위 포함 여부
	 * @param langKnd language 
	 * @param userId 사용자ID
	 * @param connContext 컨텍스트
	 * @throws BaseException
	 * @return List
	 */
	public List getChildPrin( String prinId, boolean withSub, String langKnd, String userId, ConnectionContext connContext ) throws BaseException;
	
	
	/**
	 *  부모 부서 밑의 하위 부서들을 다국어 정보를 포함해서 얻어온다.<br>
	 *  seq 보다 큰 것만 얻어온다.<br>
	 *  사용자의 읽기 권한에 따라 결정되는 정보까지 얻어온다.<br>
	 *  
	 * @param prinId 부모 부서Id
	 * @param withSub 하위 포함 여부
	 * @param langKnd language
	 * @param userId 사용자ID
	 * @param nextSeq seq 보다 큰 것만...
	 * @param connContext
	 * @throws BaseException  
	 * @return List
	 */
	public List getChildPrin( String prinId, boolean withSub, String langKnd, String userId, long nextSeq, ConnectionContext connContext ) throws BaseException;
	
	/**
	 * 게시판을 생성한다. 
	 * 
	 * @param paramMap 생성할 정보가든 파라미터 
	 * @param connContext 컨텍스트
	 * @throws BaseException  
	 */
	public void boardCreate( ParamMap paramMap, ConnectionContext connContext ) throws BaseException;
	
	/**
	 * 다국어 게시판 기본정보를 수정한다.
	 * 
	 * @param forAdminSetBoardLang 다국어 게시판 수정에 필요한 정보와 수정할 값
	 * @param connContext 컨텍스트
	 * @throws BaseException
	 */
	public void setBoardLang( AdminBoardForm forAdminSetBoardLang, ConnectionContext connContext ) throws BaseException;
	
	/**
	 * 게시판 기본정보를 수정한다. 
	 * 
	 * @param forAdminSetBoardBase 게시판 기본 수정에 필요한 정보와 수정할 값
	 * @param connContext 컨텍스트
	 * @throws BaseException
	 */
	public void setBoardBase( AdminBoardForm forAdminSetBoardBase, ConnectionContext connContext ) throws BaseException;
	
	/**
	 * 게시판의 카테고리 정보를 수정한다.
	 * 
	 * @param boardForm 게시판 이동에 필요한 정보들
	 * @param connContext 컨텍스트
	 * @throws BaseException
	 */
	public void setCateBoardMove( AdminBoardForm boardForm, ConnectionContext connContext ) throws BaseException;
	
	/**
	 * 게시판을 삭제한다.
	 * 
	 * @param paramMap 삭제할 정보가든 파라미터 
	 * @param connContext 컨텍스트
	 * @throws BaseException
	 */
	public void boardDelete( ParamMap paramMap, ConnectionContext connContext ) throws BaseException;
	
	/**
	 * 게시판 카테고리 정보를 추가한다.
	 * 
	 * @param forAdminSetBoardCate 게시판 카테고리 추가에 필요한 정보와 추가될 값
	 * @param connContext 컨텍스트
	 * @throws BaseException
	 */
	public void setBltnCate( AdminBoardForm forAdminSetBoardCate, ConnectionContext connContext ) throws BaseException;

	/**
	 * 다국어 게시판 카테고리 정보를 수정한다.
	 * 
	 * @param forAdminSetBoardCateLang 다국어 게시판 카테고리 수정에 필요한 정보와 수정할 값
	 * @param connContext 컨텍스트
	 * @throws BaseException
	 */
	public void setBltnCateLang( AdminBoardForm forAdminSetBoardCateLang, ConnectionContext connContext ) throws BaseException;
	
	/**
	 * 게시판 테이블 목록을 얻어온다.
	 *  
	 * @param forAdminSetBoardCateLang 조회조건
	 * @param connContext 컨텍스트
	 * @throws BaseException
	 */
	public List getBoardTblList( AdminAuxilForm forAdminSetBoardCateLang, ConnectionContext connContext ) throws BaseException;

	/**
	 * 게시판의 테이블 각각의 정보를 얻어온다.
	 *  
	 * @param boardId 게시판ID
	 * @param connContext 컨텍스트
	 * @throws BaseException
	 */
	public BoardTblVO getBoardTbl( String boardId, ConnectionContext connContext ) throws BaseException;

	/**
	 * 게시판의 테이블 각각의 정보를 수정한다.
	 * 
	 * @param forAdminSetBoardTbl 게시판의테이블 수정에 필요한 정보와 수정할 값
	 * @param connContext 컨텍스트
	 * @throws BaseException
	 */
	public void setBoardTbl( AdminAuxilForm forAdminSetBoardTbl, ConnectionContext connContext ) throws BaseException;

	/**
	 * 게시판의 부가기능 값들을 수정한다.
	 * 
	 * @param forAdminSetBoardFunc 게시판의부가기능 수정에 필요한 정보와 수정할 값
	 * @param connContext 컨텍스트
	 * @throws BaseException
	 */
	public void setBoardFunc( AdminBoardForm forAdminSetBoardFunc, ConnectionContext connContext ) throws BaseException;

	/**
	 * 카테고리에 속한 게시판들을 얻어온다.
	 * 
	 * @param cateId  카테고리ID
	 * @param connContext 컨텍스트
	 * @throws BaseException
	 * @return List, 카테고리에 속한 게시판 List
	 */
	public List getCateBoardList( String cateId, ConnectionContext connContext ) throws BaseException;
	
	/**
	 * 게시판의 게시물의 갯수를 얻어온다.
	 * 
	 * @param boardVO
	 * @param connContext 컨텍스트
	 * @throws BaseException
	 * @return int
	 */
	public int getBltnCnt( BoardVO boardVO, ConnectionContext connContext ) throws BaseException;

	/**
	 * 게시물의 부가기능 값들을 수정한다.
	 * 
	 * @param forAdminSetBoardBojo 게시판의보조기능 수정에 필요한 정보와 수정할 값
	 * @param connContext 컨텍스트
	 * @throws BaseException
	 */
	public void setBoardBojo( AdminBoardForm forAdminSetBoardBojo, ConnectionContext connContext ) throws BaseException;

	/**
	 * 게시물의 스크린 값들을 수정한다.
	 * 
	 * @param forAdminSetBoardScrn 게시판의스크린 수정에 필요한 정보와 수정할 값
	 * @param connContext 컨텍스트
	 * @throws BaseException
	 */
	public void setBoardScrn( AdminBoardForm forAdminSetBoardScrn, ConnectionContext connContext ) throws BaseException;
	
	
	/**
	 * 게시판의 게시물의 확장필드 값들을 수정한다.
	 * 
	 * @param forAdminSetBltnExtnProp 확장필드 수정에 필요한 정보와 수정할 값
	 * @param connContext 컨텍스트
	 * @throws BaseException
	 */
	public void setBltnExtnProp( AdminBoardForm forAdminSetBltnExtnProp, ConnectionContext connContext ) throws BaseException;

	/**
	 * 게시판의 게시물의 확장필드 다국어 값들을 수정한다.
	 * 
	 * @param forAdminSetBltnExtnPropLang 확장필드 다국어수정에 필요한 정보와 수정할 값
	 * @param connContext 컨텍스트
	 * @throws BaseException
	 */
	public void setBltnExtnPropLang( AdminBoardForm forAdminSetBltnExtnPropLang, ConnectionContext connContext ) throws BaseException;
	
	/**
	 * 게시판의 사용자별 권한을 수정한다.<br>
	 * 
	 * @param forAdminSetBoardAuth 권한 수정에 필요한 정보와 수정할 값
	 * @param connContext 컨텍스트
	 * @throws BaseException
	 */
	public void setBoardAuth( AdminAuxilForm forAdminSetBoardAuth, ConnectionContext connContext ) throws BaseException;
	
	/**
	 * 게시판 접근제한 설정 정보를 얻어온다.<br>
	 * 
	 * @param snntType 타입
	 * @param key 키
	 * @param connContext 컨텍스트
	 * @throws BaseException
	 */
	public BoardSnntVO getBoardSnnt( char snntType, String key, ConnectionContext connContext ) throws BaseException;
	
	
	/**
	 * 게시글을 다른게시판으로 이동시킨다.
	 * 
	 * @param forAdminMoveBlnt 게시글의 게시판이동에 필요한 정보와 수정할 값
	 * @param connContext 컨텍스트
	 * @throws BaseException
	 */
	public void moveBulletin( AdminBoardForm forAdminMoveBlnt, ConnectionContext connContext ) throws BaseException;
	
	
	/**
	 * 	설문조사 조건 설정 조회
	 * 
	 * @param bltnNo
	 * @param connContext
	 * @return PollPropVO
	 * @throws BaseException
	 */
	public PollPropVO getPollProp( String bltnNo, ConnectionContext connContext ) throws BaseException;

	
	/**
	 * 	설문질문 목록 조회
	 * 
	 * @param bltnNo
	 * @param connContext
	 * @return List
	 * @throws BaseException
	 */
	public List getAllPollQs( String bltnNo, ConnectionContext connContext ) throws BaseException;
	
	
	/**
	 * 	설문질문 조회
	 * 
	 * @param bltnNo
	 * @param qNo
	 * @param connContext
	 * @return BulletinVO
	 * @throws BaseException
	 */
	public BulletinVO getPollQuestion( String bltnNo, String qNo, ConnectionContext connContext ) throws BaseException;

	
	/**
	 * 	설문질문에 대한 답변 목록 조회
	 * 
	 * @param bltnNo
	 * @param qNo
	 * @param connContext
	 * @return List
	 * @throws BaseException
	 */
	public List getAllPollAs( String bltnNo, String qNo, ConnectionContext connContext ) throws BaseException;
	
	
	/**
	 * 	설문답변 조회
	 * 
	 * @param bltnNo
	 * @param qNo
	 * @param aNo
	 * @param connContext
	 * @return BltnPollVO
	 * @throws BaseException
	 */
	public BltnPollVO getPollAnswer( String bltnNo, String qNo, int aNo, ConnectionContext connContext ) throws BaseException;
	
	
	/**
	 * 	사용자별 설문투표 결과 조회
	 * 
	 * @param boardVO
	 * @param forGetPollUserResult
	 * @param connContext
	 * @return List
	 * @throws BaseException
	 */
	public List getPollUserResult( BoardVO boardVO, AdminPollForm forGetPollUserResult, ConnectionContext connContext ) throws BaseException;

	
	/**
	 * 	설문조사 조건 설정 등록 / 수정
	 * 
	 * @param forPollDesignSet
	 * @param connContext
	 * @throws BaseException
	 */
	public void setPollBasic( AdminPollForm forPollDesignSet, ConnectionContext connContext ) throws BaseException;

	
	/**
	 * 	설문질문 등록 / 수정
	 * 
	 * @param forPollDesignSet
	 * @param connContext
	 * @throws BaseException
	 */
	public void setPollQuestion( AdminPollForm forPollDesignSet, ConnectionContext connContext ) throws BaseException;

	
	/**
	 * 	설문답변 등록 / 수정
	 * 
	 * @param forPollDesignSet
	 * @param connContext
	 * @throws BaseException
	 */
	public void setPollAnswer( AdminPollForm forPollDesignSet, ConnectionContext connContext ) throws BaseException;
	
	
	/**
	 * 	설문질문 참여구분 변경
	 * 
	 * @param setOpinType
	 * @param connContext
	 * @throws BaseException
	 */
	public void setPollPartType( AdminAuxilForm setOpinType, ConnectionContext connContext ) throws BaseException;
	
	
	/**
	 * 	설문, 평가 조사항목 목록 조회
	 * 
	 * @param bltnNo
	 * @param connContext
	 * @return List
	 * @throws BaseException
	 */
	public List getPollEvalList( String bltnNo, ConnectionContext connContext ) throws BaseException;

	
	/**
	 * 	설문, 평가 조사항목 속성 조회
	 * 
	 * @param bltnNo
	 * @param evalNo
	 * @param connContext
	 * @return BltnPollEvalVO
	 * @throws BaseException
	 */
	public BltnPollEvalVO getPollEvalProp( String bltnNo, String evalNo, ConnectionContext connContext ) throws BaseException;
	
	
	/**
	 * 	설문, 평가 조사항목 속성 등록 /수정
	 * 
	 * @param forPollDesignSet
	 * @param connContext
	 * @throws BaseException
	 */
	public void setPollEvalProp( AdminPollForm forPollDesignSet, ConnectionContext connContext ) throws BaseException;
	
	
	/**
	 * 	메일 발송시 라인아이템(메일 Queueing)
	 * 
	 * @param forQueueingMail
	 * @param connectionContext
	 * @throws BaseException
	 */
	public void queueingMail( ParamMap forQueueingMail, ConnectionContext connectionContext ) throws BaseException;
	
	
	/**
	 * 	메일발송대기목록
	 * 
	 * @param connectionContext
	 * @return List
	 * @throws BaseException
	 */
	public List getQueueMailList( ConnectionContext connectionContext ) throws BaseException;

	
	/**
	 * 	메일 발송 대기 정보 변경
	 * 
	 * @param paramMap
	 * @param connectionContext
	 * @throws BaseException
	 */
	public void setQueueMail( ParamMap paramMap, ConnectionContext connectionContext ) throws BaseException;
	
	
	/**
	 * 게시물의 첨부파일을 정리한다.
	 * 
	 * @param bltnNo
	 * @param connectionContext
	 * @return 처리 건수
	 * @throws BaseException
	 */
	public int fixAttachedFile( String bltnNo,ConnectionContext connectionContext ) throws BaseException;
	
	
	/**
	 * 설문 제목이미지 fix
	 * 
	 * @param bltnNo
	 * @param connectionContext
	 * @return 처리 건수
	 * @throws BaseException
	 */
	public int fixPollImage( String bltnNo,ConnectionContext connectionContext ) throws BaseException;

	
	/**
	 * 사용자 별 설문평가 합계 내기.
	 * 
	 * @param bltnNo
	 * @param userId
	 * @param connectionContext
	 * @return int
	 * @throws BaseException
	 */
	public int getPollUserPntSum( String bltnNo, String userId, ConnectionContext connectionContext ) throws BaseException;
	
	
	/**
	 * 설문평가 과목별 remark(특기사항)
	 * 
	 * @param bltnNo
	 * @param evalNo
	 * @param connectionContext
	 * @return String
	 * @throws BaseException
	 */
	public String getPollEvalRemark( String bltnNo, int evalNo, ConnectionContext connectionContext ) throws BaseException;
	
	/**
	 * 설문평가 사용자 응답현황
	 * 
	 * @param boardVO
	 * @param connectionContext
	 * @return List
	 * @throws BaseException 
	 */
	public List getPollEvalCntList( BoardVO boardVO, ConnectionContext connectionContext ) throws BaseException;
}
