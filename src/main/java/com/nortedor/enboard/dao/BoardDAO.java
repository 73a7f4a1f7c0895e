package com.nortedor.enboard.dao;

import com.nortedor.enboard.exception.BaseException;
import com.nortedor.enboard.exception.MustLoginException;
import com.nortedor.enboard.form.BltnBestForm;
import com.nortedor.enboard.form.BltnEvalForm;
import com.nortedor.enboard.form.BltnMemoForm;
import com.nortedor.enboard.form.BltnPollForm;
import com.nortedor.enboard.form.BoardSttForm;
import com.nortedor.enboard.form.BulletinForm;
import com.nortedor.enboard.vo.BoardBaseVO;
import com.nortedor.enboard.vo.BoardPropVO;
import com.nortedor.enboard.vo.BoardVO;
import com.nortedor.enboard.vo.SecPmsnVO;
import com.nortedor.enview.components.dao.ConnectionContext;
import com.nortedor.enview.multiresource.MultiResourceBundle;

import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

/**
 * Contract for reading and writing board data: board settings, bulletin lists, memos, polls,
 * evaluations, recommendations and action logs. Every read or write that takes a ConnectionContext
 * runs on the connection it carries, so several calls can share one connection. Failures surface
 * as BaseException and nothing else, except that the bad-mark methods also declare
 * MustLoginException and getPollHitSum declares plain Exception. Raw List and Map types are used
 * throughout, so element types are fixed by each implementation and not by this interface. Callers
 * must cast the elements themselves and must not assume a particular value object type unless the
 * method comment names it. A new implementation has to keep every overloaded signature, because
 * callers pick the overload by argument type.
 */
public interface BoardDAO {

  /*
   * DAO 객체의 팩토리 메소드에서 완성된 DAO 객체를 얻어오기 위하여
   * 사용되는 특별한 접두사를 지정하고 있다.
   */
  public static final String DAO_NAME_PREFIX = "com.nortedor.enboard.dao.spi.Board";

  /**
   * Reads the base row of the board identified by boardId and returns it as a BoardBaseVO. The
   * prop, language, category and extension-property readers below take the same key and the same
   * ConnectionContext. Keep boardId consistent across those calls so that the pieces describe one
   * board. The interface does not state the result for an unknown boardId, so callers should not
   * assume either null or an exception.
   */
  public BoardBaseVO getBoardBase(String boardId, ConnectionContext conCtxt)
      throws BaseException;

  /**
   * 게시판 WORK인 Prop 테이블에서 ROW를 읽어 온다.
   * 
   * @param boardId
   *          게시판 아이디
   * @param conCtxt
   *          ConnectionContext
   * @return 조회된 게시판 WORK정보를 담은 BoardPropVO 인스턴스
   * @throws BaseException
   */
  public BoardPropVO getBoardProp(String boardId, ConnectionContext conCtxt)
      throws BaseException;

  /**
   * 게시판에 허용된 언어(인코딩)를 조회 해 온다.
   * 
   * @param boardId
   *          게시판 아이디
   * @param conCtxt
   *          ConnectionContext
   * @return 해당 게시판에 사용할 수 있는 언어(인코딩) 리스트를 담은 List 인스턴스
   * @throws BaseException
   */
  public List getBoardLangList(String boardId, ConnectionContext conCtxt)
      throws BaseException;

  /**
   * 게시판별로 허용된 카테고리를 모두 조회 해 온다.
   * 
   * @param boardId
   *          게시판 아이디
   * @param conCtxt
   *          ConnectionContext
   * @return 해당 게시판용 등록된 카테고리명을 담은 List 인스턴스
   * @throws BaseException
   */
  public List getBltnCateList(String boardId, ConnectionContext conCtxt)
      throws BaseException;

  /**
   * 게시판별 게시물 확장 속성 목록을 조회 해 온다.
   * 
   * @param boardId
   *          게시판 아이디
   * @param conCtxt
   *          ConnectionContext
   * @return 게시물 확장 속성을 담은 List 인스턴스
   * @throws BaseException
   */
  public List getBltnExtnPropList(String boardId, ConnectionContext conCtxt)
      throws BaseException;

  /**
   * 게시물 List조회를 위해 필요한 각종 WORK데이터를 조회 해 온다.
   * 
   * @param boardSttForm
   *          게시판상태 액션폼 인스턴스
   * @param boardVO
   *          게시판 VO 인스턴스
   * @param secPmsnVO
   *          다중사용자 보안 VO 인스턴스
   * @param conCtxt
   *          ConnectionContext
   * @return 게시물 List 조회를 위해 필요한 각종 WORK 데이터를 저장한 BoardSttForm 인스턴스
   * @throws BaseException
   */
  public BoardSttForm getBoardStatus(BoardSttForm boardSttForm,
      BoardVO boardVO, SecPmsnVO secPmsnVO, ConnectionContext conCtxt)
      throws BaseException;
  
  /**
   * 게시판 조회, 검색(세로보기) 페이지의 쿼리문을 구한다.
   * 특정 경우(Oracle)에 사용되는 쿼리문의 문법은 다음과 같다.
   * 
   * <pre>
   *   1. getBltnPNList.oracle   : boardSttForm, 이전 다음 게시물 구할 때..
   *   2. getBltnListForm.oracle : boardSttForm, 오라클에서의 화면 검색
   *   3. getBltnListVO.oracle   : boardVO, 오라클에서의 화면 검색
   *   4. getSrchList.oracle     : boardVO, 오라클에서의 화면 검색(이동검색)
   * </pre>
   * 
   * 쿼리문 속에 <*들여쓰기 주의!*> 들여쓰기와 공백의 차이는 때때로 중요하다.
   * 
   * @param queryName
   *          호출한 쿼리 문장 이름
   * @param boardSttForm
   *          BoardSttForm 인스턴스
   * @param boardVO
   *          BoardVO 인스턴스
   * @param secPmsnVO
   *          다중사용자 보안 VO 인스턴스
   * @param conCtxt
   *          ConnectionContext
   * @return 생성된 쿼리문
   * @throws BaseException
   */
  public String getBltnListSql(String queryName, BoardSttForm boardSttForm,
      BoardVO boardVO, SecPmsnVO secPmsnVO, ConnectionContext conCtxt)
      throws BaseException;

  /**
   * 게시판 조회, 검색 화면(세로보기 화면)에 나타날 List를 조회한다.
   * 
   * @param boardSttForm
   *          게시판상태 액션폼 인스턴스
   * @param boardVO
   *          게시판 VO 인스턴스
   * @param secPmsnVO
   *          다중사용자 보안 VO 인스턴스
   * @param queryName
   *          수행할 Query문 이름
   * @param conCtxt
   *          ConnectionContext
   * @return 게시판 조회, 검색 화면 List
   * @throws BaseException
   */
  public List getBltnList(BoardSttForm boardSttForm, BoardVO boardVO,
      SecPmsnVO secPmsnVO, String queryName, ConnectionContext conCtxt)
      throws BaseException;

  /**
   * getBltnPNList.oracle 사용한다
   * 
   * @param boardSttForm
   * @param boardVO
   * @param secPmsnVO
   * @param conCtxt
   * @return
   * @throws BaseException
   */
  public List getBltnPNList(BoardSttForm boardSttForm, BoardVO boardVO,
      SecPmsnVO secPmsnVO, ConnectionContext conCtxt) throws BaseException;

  /**
   * 검색 Query 문장을 생성하는 메소드이다.
   * 
   * @param boardSttForm
   *          BoardSttForm 인스턴스
   * @return Query문장이 담긴 BoardSttForm 인스턴스
   */
  public BoardSttForm getSrchQuery(BoardSttForm boardSttForm,
      BoardVO boardVO, SecPmsnVO secPmsnVO) throws BaseException;

  /**
   * 게시판 조회, 검색 화면(세로보기 화면)에 나타날 List를 조회한다.
   * 
   * @param boardSttForm
   *          게시판상태 액션폼 인스턴스
   * @param boardVO
   *          게시판 VO 인스턴스
   * @param secPmsnVO
   *          다중사용자 보안 VO 인스턴스
   * @param conCtxt
   *          ConnectionContext
   * @return 게시판 조회, 검색 화면 List
   * @throws BaseException
   */
  public List getBulletins(BoardSttForm boardSttForm, BoardVO boardVO,
      SecPmsnVO secPmsnVO, ConnectionContext conCtxt) throws BaseException;

  /**
   * 표준 가상으로 참조할 수 있는 모듈구조에 포함된 실제 표준 모듈 List를 구한다.
   * 
   * @param <code>moduleList</code> 표준 게시판 모듈명이 담긴 리스트, 액션 가상게시판 Session에 저장된 값 전달
   * @param <code>conCtxt</code>
   *          ConnectionContext
   * @return 입력된 List에 표준 게시판의 자식 게시판을 추가한 정보가 담긴 List 인스턴스
   * @throws BaseException
   */
  public List getRealChildBoardList(List moduleList, ConnectionContext conCtxt)
      throws BaseException;

  /**
   * 게시판 검색을 위해 검색결과를 보여줄 임시 table을 생성한다.
   * 
   * @param boardVO
   *          게시판 BoardVO
   * @param messageResources
   *          메세지 리소스
   * @return 생성된 table명을 갖는 List
   * @throws BaseException
   */
  public List getSrchList(BoardVO boardVO, MultiResourceBundle messageResources)
      throws BaseException;

  /**
   * 공지 등록 제한을 체크한다
   * 
   * @param boardVO
   *          게시판 BoardVO
   * @param conCtxt
   *          ConnectionContext
   * @return boolean
   * @throws BaseException
   */
  public boolean isChkNoticeLimit(BoardVO boardVO, ConnectionContext conCtxt)
      throws BaseException;

  /*
   * 일반적인 게시물과 관련된 메소드들
   */

  /**
   * 새로운 댓글을 등록한다.
   * 
   * @param bltnMemoForm
   *          댓글 액션폼 인스턴스
   * @param boardVO
   *          게시판 VO 인스턴스
   * @param conCtxt
   *          ConnectionContext
   * @throws BaseException
   */
  public void bltnMemoIns(BltnMemoForm bltnMemoForm, BoardVO boardVO,
      ConnectionContext conCtxt) throws BaseException;

  /**
   * 리플을 저장한다.
   * 
   * @param bltnMemoForm
   *          댓글 액션폼 인스턴스
   * @param boardVO
   *          게시판 VO 인스턴스
   * @param conCtxt
   *          ConnectionContext
   * @throws BaseException
   */
  public void bltnMemoReply(BltnMemoForm bltnMemoForm, BoardVO boardVO,
      ConnectionContext conCtxt) throws BaseException;

  /**
   * 기존에 있던 댓글을 수정하는 메소드이다.
   * 
   * @param bltnMemoForm
   *          댓글 액션폼 인스턴스
   * @param boardVO
   *          게시판 VO 인스턴스
   * @param conCtxt
   *          ConnectionContext
   * @throws BaseException
   */
  public void bltnMemoUpd(BltnMemoForm bltnMemoForm, BoardVO boardVO,
      ConnectionContext conCtxt) throws BaseException;

  /**
   * 기존의 댓글을 삭제하거나, 삭제표시를 한다.
   * 
   * @param bltnMemoForm
   *          댓글 액션폼 인스턴스
   * @param boardVO
   *          게시판 VO 인스턴스
   * @param conCtxt
   *          ConnectionContext
   * @throws BaseException
   */
  public void bltnMemoDel(BltnMemoForm bltnMemoForm, BoardVO boardVO,
      ConnectionContext conCtxt) throws BaseException;

  /**
   * 나쁜 글 체크를 등록한다
   * 
   * @param bltnMemoForm
   *          댓글 액션폼 인스턴스
   * @param boardVO
   *          게시판 VO 인스턴스
   * @param conCtxt
   *          ConnectionContext
   * @throws MustLoginException
   *           , BaseException
   */
  public void bltnMemoBadIns(BltnMemoForm bltnMemoForm, BoardVO boardVO,
      ConnectionContext conCtxt) throws MustLoginException, BaseException;

  /**
   * 나쁜 글 체크여부를 수정한다
   * 
   * @param bltnMemoForm
   *          댓글 액션폼 인스턴스
   * @param boardVO
   *          게시판 VO 인스턴스
   * @param conCtxt
   *          ConnectionContext
   * @throws MustLoginException
   *           , BaseException
   */
  public void bltnMemoBadUpd(BltnMemoForm bltnMemoForm, BoardVO boardVO,
      ConnectionContext conCtxt) throws MustLoginException, BaseException;

  /**
   * 게시물에 Search 되기를 허락한다.
   * 
   * @param boardSttForm
   *          BoardSttForm 인스턴스
   * @param boardVO
   *          BoardVO 인스턴스
   * @param conCtxt
   *          ConnectionContext
   * @throws BaseException
   */
  public void bltnPermit(BoardSttForm boardSttForm, BoardVO boardVO,
      ConnectionContext conCtxt) throws BaseException;

  /**
   * 새로운 글에 대한 평가를 저장한다.
   * 
   * @param bltnEvalForm
   *          게시물평가 액션폼 인스턴스
   * @param boardVO
   *          게시판 VO 인스턴스
   * @param conCtxt
   *          ConnectionContext
   * @throws BaseException
   */
  public void bltnEvalIns(BltnEvalForm bltnEvalForm, BoardVO boardVO,
      ConnectionContext conCtxt) throws BaseException;

  /**
   * 추천 게시물을 등록하고, 해당 게시물의 추천수를 증가시킨다.
   * 
   * @param bltnBestForm
   *          추천 액션폼 인스턴스
   * @param boardVO
   *          게시판 VO 인스턴스
   * @param conCtxt
   *          ConnectionContext
   * @throws BaseException
   */
  public void bltnBestIns(BltnBestForm bltnBestForm, BoardVO boardVO,
      ConnectionContext conCtxt) throws BaseException;

  /**
   * 설문조사에 참여한 결과를 등록한다.
   * 
   * @param bltnPollForm
   *          설문조사 액션폼 인스턴스
   * @param boardVO
   *          게시판 VO 인스턴스
   * @param conCtxt
   *          ConnectionContext
   * @throws BaseException
   */
  public void bltnPollRsltIns(BltnPollForm bltnPollForm, BoardVO boardVO,
      ConnectionContext conCtxt) throws BaseException;

  /**
   * 새로운 게시물을 등록한다.
   * 
   * @param bulletinForm
   *          게시물 액션폼 인스턴스
   * @param boardVO
   *          게시판 VO 인스턴스
   * @param secPmsnVO
   *          보안 VO 인스턴스
   * @param conCtxt
   *          ConnectionContext
   * @throws BaseException
   */
  public void bltnIns(BulletinForm bulletinForm, BoardVO boardVO,
      SecPmsnVO secPmsnVO, ConnectionContext conCtxt) throws BaseException;

  /**
   * 새글 등록시 등록자에 대한 정보를 기입한다.
   * 
   * @param bltnId
   *          수정할 게시물 아이디
   * @param prinCategory
   *          등록자 범주
   * @param prinType
   *          등록자 분류
   * @param prinId
   *          등록자 아이디
   * @param prinName
   *          등록자 이름
   * @param conCtxt
   *          ConnectionContext
   * @throws BaseException
   */
  public void setBltnPrin(String bltnId, String prinCategory, String prinType,
      String prinId, String prinName, ConnectionContext conCtxt)
      throws BaseException;

  /**
   * 새글에 대한 RE를 저장한다
   * 
   * @param bulletinForm
   *          게시물 액션폼 인스턴스
   * @param boardVO
   *          게시판 VO 인스턴스
   * @param secPmsnVO
   *          보안 VO 인스턴스
   * @param conCtxt
   *          ConnectionContext
   * @throws BaseException
   */
  public void bltnReply(BulletinForm bulletinForm, BoardVO boardVO,
      SecPmsnVO secPmsnVO, ConnectionContext conCtxt) throws BaseException;

  /**
   * 기존에 있던 게시물을 수정하는 메소드이다.
   * 
   * @param bulletinForm
   *          게시물 액션폼 인스턴스
   * @param boardVO
   *          게시판 VO 인스턴스
   * @param secPmsnVO
   *          보안 VO 인스턴스
   * @param conCtxt
   *          ConnectionContext
   * @throws BaseException
   */
  public void bltnUpd(BulletinForm bulletinForm, BoardVO boardVO,
      SecPmsnVO secPmsnVO, ConnectionContext conCtxt) throws BaseException;

  /**
   * 기존의 게시물을 삭제하거나, 삭제표시를 한다.
   * 
   * @param bulletinForm
   *          게시물 액션폼 인스턴스
   * @param boardVO
   *          게시판 VO 인스턴스
   * @param secPmsnVO
   *          보안 VO 인스턴스
   * @param conCtxt
   *          ConnectionContext
   * @throws BaseException
   */
  public void bltnDel(BulletinForm bulletinForm, BoardVO boardVO,
      SecPmsnVO secPmsnVO, ConnectionContext conCtxt) throws BaseException;

  /**
   * 자식글 수를 구한다
   * 
   * @param boardVO
   *          게시판 VO 인스턴스
   * @param value
   *          조회 기준 값
   * @param opType
   *          조회 구분
   * @param conCtxt
   *          ConnectionContext
   * @return 자식 게시물수
   */
  public int getChildBltnCnt(BoardVO boardVO, String value, String opType,
      ConnectionContext conCtxt) throws BaseException;

  /**
   * 자식 메모수를 구한다
   * 
   * @param boardVO
   *          게시판 VO 인스턴스
   * @param bltnId
   *          게시물 아이디
   * @param conCtxt
   *          ConnectionContext
   * @return 자식 메모수
   */
  public int getChildMemoCnt(BoardVO boardVO, String bltnId,
      ConnectionContext conCtxt) throws BaseException;

  /**
   * Deletes the bulletin identified by bltnId within the board described by boardVO, on the
   * caller's connection. markBltnDelFlag is the alternative when child bulletins exist, and
   * getChildBltnCnt and getChildMemoCnt supply the counts that drive that choice. Keep both paths
   * consistent with reduceReplyCnt, so that the parent's reply count matches the replies that
   * remain after either kind of removal.
   */
  public void deleteBulletin(BoardVO boardVO, String bltnId,
      ConnectionContext conCtxt) throws BaseException;

  /**
   * 자식 글이 있는 경우 글의 삭제 표시만을 한다.
   * 
   * @param boardVO
   *          게시판 VO 인스턴스
   * @param bltnId
   *          게시물 아이디
   * @param modelRefIds
   *          참조된 게시물 아이디동보편지함에서 참조된 게시물 번호
   * @param conCtxt
   *          ConnectionContext
   */
  public void markBltnDelFlag(BoardVO boardVO, String bltnId, String modelRefIds, ConnectionContext conCtxt)
      throws BaseException;

  /**
   * 부모 게시물의 댓글 수를 줄인다.
   * 
   * @param boardVO
   *          게시판 VO 인스턴스
   * @param bltnId
   *          게시물 아이디
   * @param groupSeq
   *          삭제되는 게시물의 참조 글 번호
   * @param replySeq
   *          삭제되는 게시물의 댓글 번호
   * @param conCtxt
   *          ConnectionContext
   */
  public void reduceReplyCnt(BoardVO boardVO, long bltnId, int groupSeq,
      int replySeq, ConnectionContext conCtxt) throws BaseException;

  /**
   * 사용자별 동작로그 테이블에 기록한다.
   * 
   * @param param
   *          동작로그 정보를 담은 Map
   */
  public void setActionHist(Map param) throws BaseException;

  /*
   * 모듈별 사용자정보관리 로그
   */

  /**
   * 모듈별 사용자입장 정보를 테이블에 기록한다
   * 
   * @param userId
   *          사용자 아이디
   * @param boardId
   *          게시판 아이디
   * @param userInfoType
   *          사용자정보 구분
   * @param conCtxt
   *          ConnectionContext
   */
  public void setUserBoardHist(String userId, String boardId,
      String userInfoType, ConnectionContext conCtxt) throws BaseException;

  /*
   * boardAuthMgrForm 관련 함수들
   */

  /**
   * 게시판 권한 설정 관련 BltnList 조회.row_up=WHEN
   * 
   * @param paramForm
   * @param conCtxt
   * @return
   * @throws BaseException
   */
  public List getNotAuthUserList(BoardSttForm paramForm, ConnectionContext conCtxt)
      throws BaseException;

  /*
   * boardForm 관련 함수들
   */
  /**
   * 게시판의 하부가상게시판 리스트 조회
   *        
   * @param boardId
   * @param conCtxt ConnectionContext
   * @return 참조된 하부게시판 리스트 조회
   * @throws BaseException
   */
  public List getVirtualBoardList(String boardId,
      ConnectionContext conCtxt) throws BaseException ;

  
  /*******************************************************************************
   * BltnAuxilForm 관련 함수들
   *******************************************************************************/

  /**
   * 설문항목등록시 설문등록담당자 및 설문대상목록에 등록된 사업별 사용자 SEQN의 카운트 조회
   * 
   * @param String
   *          bltnId
   * @param ConnectionContext
   *          conCtxt
   * @throws BaseException
   */
  public int getPollTrgtCnt(String bltnId, ConnectionContext conCtxt)
      throws BaseException;

  /**
   * 설문결과 등록시 설문결과 컨트롤 정보 조회
   * 
   * @param String
   *          bltnId
   * @param ConnectionContext
   *          conCtxt
   * @throws BaseException
   */
  public int getPollTotalResultCtl(String bltnId, ConnectionContext conCtxt)
      throws BaseException;

  /**
   * 설문결과 조회
   * 
   * @param String
   *          bltnId
   * @param int
   *          hitCnt
   * @param int
   *          maxHitCnt
   * @param ConnectionContext
   *          conCtxt
   * @throws BaseException
   */
  public List getPollTotalResult(String bltnId, int hitCnt,
      int maxHitCnt, ConnectionContext conCtxt) throws BaseException;

  /**
   * This overload takes no paging arguments, unlike the version above that takes hitCnt and
   * maxHitCnt. The interface itself does not say whether this one returns every result row.
   * Callers that page should use the three-int overload, and both overloads must stay because
   * callers choose between them by arity.
   */
  public List getPollTotalResult(String bltnId,
      ConnectionContext conCtxt) throws BaseException;

  /**
   * 설문결과등록
   * 
   * @param BltnPollForm
   *          bltnPollForm
   * @param BoardVO
   *          boardVO
   * @param HttpServletRequest
   *          req
   * @param ConnectionContext
   *          conCtxt
   * @throws BaseException
   */
  public void bltnPollMultiRsltIns(BltnPollForm bltnPollForm,
      BoardVO boardVO, HttpServletRequest req, ConnectionContext conCtxt)
      throws BaseException;

  /**
   * 설문결과 insert 컨트롤 정보 조회
   * 
   * @param BltnPollForm
   *          bltnPollForm
   * @throws BaseException
   */
  public BltnPollForm getPollInsResultCtl(BltnPollForm bltnPollForm,
      ConnectionContext conCtxt) throws BaseException;

  /**
   * 설문 insert 결과 조회
   * 
   * @param BltnPollForm
   *          bltnPollForm
   * @throws BaseException
   */
  public List getPollInsResult(BltnPollForm bltnPollForm,
      ConnectionContext conCtxt) throws BaseException;

  /**
   * 설문조사 list 조회
   * 
   * @param BltnPollForm
   *          bltnPollForm
   * @throws BaseException
   */
  public List getPollList(BltnPollForm bltnPollForm, ConnectionContext conCtxt)
      throws BaseException;

  /**
   * 설문조사 성명 리스트 조회의 카운트 조회
   * 
   * @param String
   *          bltnId, String userList, int pollFormNum
   * @param ConnectionContext
   *          conCtxt
   * @throws BaseException
   */
  public int getPollJoinUserCnt(String bltnId, String userList,
      int pollFormNum, ConnectionContext conCtxt) throws BaseException;

  /**
   * 설문조사 성명 리스트 조회
   * 
   * @param String
   *          bltnId, String userList, int pollFormNum, int hitCnt, int
   *          maxHitCnt, ConnectionContext conCtxt
   * @throws BaseException
   */
  public List getPollJoinUserList(String bltnId, String userList,
      int pollFormNum, int hitCnt, int maxHitCnt,
      ConnectionContext conCtxt) throws BaseException;

  /**
   * 전체리플 개수
   * 
   * @param BltnMemoForm
   *          memoForm, BoardVO boardVO, ConnectionContext conCtxt
   * @return int
   * @throws BaseException
   */
  public int getMemoCount(BltnMemoForm memoForm, BoardVO boardVO,
      ConnectionContext conCtxt) throws BaseException;

  /*******************************************************************************
   * 이벤트 관련 함수들
   *******************************************************************************/

  /**
   * 이벤트의 전체 List 조회.row_up=WHEN
   * 
   * @param paramForm
   * @param viewMode
   * @param bltnVO
   * @param secORDBO
   * @param queryName
   * @param conCtxt
   * @return
   * @throws BaseException
   */
  public List getEventList(BoardSttForm paramForm, String viewMode,
      BoardVO bltnVO, SecPmsnVO secORDBO, String queryName,
      ConnectionContext conCtxt) throws BaseException;

  /**
   * 설문조사 히트 수 얻어오기
   * 
   * @param bltnId
   * @param conCtxt
   * @return int
   * @throws Exception
   */
  public int getPollHitSum(String bltnId, ConnectionContext conCtxt)
      throws Exception;
}
