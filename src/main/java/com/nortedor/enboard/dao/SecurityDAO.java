package com.nortedor.enboard.dao;

import com.nortedor.enview.components.dao.ConnectionContext;

import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Contract for permission data: administrator checks, per-board permission maps, grade (SEQN)
 * management and principal lookups for roles, groups and users. Many methods take a leading String
 * whose parameter name matches the method name, such as getColumnValue or getTopGradeId. That
 * String selects a named query inside the implementation, so renaming a query on the
 * implementation side requires changing every caller that passes the name. The two getActionMask
 * overloads differ only by the extra tempBltn argument, so the number of arguments decides which
 * query set applies.
 */
public interface SecurityDAO {  
  
  /**
   * Factory prefix that locates the Security implementation. It must match the implementing class
   * naming, as the other DAO prefixes do.
   */
  public static final String DAO_NAME_PREFIX = "com.nortedor.enboard.dao.spi.Security";
  
	/**
	 * Returns the set of boards on which userId acts as sysop. Element type and emptiness rules
	 * come from the implementation.
	 */
	public Set getSysopBoardSet(String userId, ConnectionContext conCtxt)
	    throws com.nortedor.enboard.exception.BaseException;

	/*
	 * <pre>절대권한관련 메소드</pre>
	 */
	/**
	 * 관리자 권한을 가졌는지를 판단 TRUE / FALSE
	 * 
	 * @param userId
	 * @return
	 */
	public boolean getIsAdmin(String userId, ConnectionContext conCtxt)
	    throws com.nortedor.enboard.exception.BaseException;

	/**
	 * 중간관리자 권한을 가졌는지를 판단 TRUE / FALSE
	 * 
	 * @param userId
	 * @return
	 */
	public boolean getIsMidAdmin(String userId, ConnectionContext conCtxt)
	    throws com.nortedor.enboard.exception.BaseException;

	/*
	 * <pre>SecurityForm관련 메소드들</pre>
	 */
	/**
	 * 세션에서 정의 되어있는 게시판 정보로 해당 사용자가 가지고 있는 권한정보맵을 획득한다.
	 * 
	 * @param param
	 *          게시판정보맵과 가상게시판정보맵
	 * @return 권한정보맵
	 * @throws BaseException
	 */
	public Map getBoardPmsnMap(Map param, ConnectionContext conCtxt)
	    throws com.nortedor.enboard.exception.BaseException;

	/**
	 * 손님의 경우 조회 권한을 가지고 있는 게시판정보를 가져온다 조회 권한이 없는 경우 등은 제외한다
	 * 
	 * @param conCtxt
	 * @return
	 * @throws BaseException
	 */
	public Map getGuestBoardPmsnMap(ConnectionContext conCtxt)
	    throws com.nortedor.enboard.exception.BaseException;

	/**
	 * Board 정보를 세션에서 얻어오는 정보로 사용되는 함수
	 * 
	 * @param conCtxt
	 * @return
	 * @throws BaseException
	 */
	public Map getLoginBoardPmsnMap(ConnectionContext conCtxt)
	    throws com.nortedor.enboard.exception.BaseException;

	/**
	 * 권한 보드 등록시 Default 권한 SEQN 값을 얻어온다
	 * 
	 * @param getColumnValue
	 * @return
	 * @throws BaseException
	 */
	public String getColumnValue(String getColumnValue, ConnectionContext conCtxt)
	    throws com.nortedor.enboard.exception.BaseException;

	/*
	 * <pre> boardAuthMgrForm관련 메소드들</pre>
	 */
	/**
	 * 게시판 권한설정 화면에서 사용됨
	 * 
	 * @param getDefaultGradeList
	 * @param gradeId
	 * @return
	 * @throws BaseException
	 */
	public List getDefaultGradeList(String getDefaultGradeList, String gradeId,
	    ConnectionContext conCtxt)
	    throws com.nortedor.enboard.exception.BaseException;

	/**
	 * 그룹즈, 롤즈가 등록 되었으면 등록된 그룹/롤 의 모든 SEQN_N
	 * 
	 * @param getCommonGradeList
	 * @return
	 * @throws BaseException
	 */
	public List getCommonGradeList(String getCommonGradeList,
	    ConnectionContext conCtxt) throws com.nortedor.enboard.exception.BaseException;

	/**
	 * 그룹즈, 롤즈가 등록 되었으면 등록된 그룹/롤 의 모든 SEQN_N
	 * 
	 * @param getGradeList
	 * @return
	 * @throws BaseException
	 */
	public List getGradeList(String getGradeList, ConnectionContext conCtxt)
	    throws com.nortedor.enboard.exception.BaseException;

	/**
	 * 그룹이나 롤즈의 SEQN_N을 구한다.
	 * 
	 * @param adminAuxilForm
	 * @return
	 * @throws BaseException
	 */
	public List getGradeList(
	    com.nortedor.enboard.form.AdminAuxilForm adminAuxilForm,
	    ConnectionContext conCtxt) throws com.nortedor.enboard.exception.BaseException;

	/**
	 * 사용자의 게시판 보안 권한 정보를 조회한다.
	 * 
	 * @param principal
	 * @param boardId
	 * @return
	 * @throws BaseException
	 */
	public com.nortedor.enboard.vo.SecPmsnVO getSecurityPermission(
	    int principal, String boardId, ConnectionContext conCtxt)
	    throws com.nortedor.enboard.exception.BaseException;

	/*
	 * 글 수정 관련 권한 쿼리
	 */
	public int getActionMask(String getActionMaskForUpdate, String userId,
	    ConnectionContext conCtxt) throws com.nortedor.enboard.exception.BaseException;

	/*
	 * 글 등록 초기화면 작업에 사용됨
	 */
	public long getTopGradeId(String getTopGradeId, ConnectionContext conCtxt)
	    throws com.nortedor.enboard.exception.BaseException;

	/**
	 * 그룹이나 롤즈외의 권한을 등록한다
	 * 
	 * @param makeEachGrade
	 * @param gradeId
	 * @param boardId
	 * @throws BaseException
	 */
	public void makeEachGrade(String makeEachGrade, long gradeId,
	    String boardId, ConnectionContext conCtxt)
	    throws com.nortedor.enboard.exception.BaseException;

	/**
	 * 게시판 권한설정에서 사용자의 권한 등록
	 * 
	 * @param setBoardGradeOnUpdate
	 * @param gradeId
	 * @param boardId
	 * @param userId
	 * @throws BaseException
	 */
	public void makeDefaultPermission(String setBoardGradeOnUpdate,
	    long gradeId, String boardId, String userId, ConnectionContext conCtxt)
	    throws com.nortedor.enboard.exception.BaseException;

	/**
	 * 단일권한만 업데이트 후 불필요한 부가권한 삭제
	 * 
	 * @param removeEachGrade
	 * @throws BaseException
	 */
	public void removeEachGrade(String removeEachGrade, ConnectionContext conCtxt)
	    throws com.nortedor.enboard.exception.BaseException;

	/**
	 * 해당 보드에 등록되어진 모든 권한을 삭제한다
	 * 
	 * @param removePermission
	 * @param boardId
	 * @throws BaseException
	 */
	public void removePermission(String removePermission, String boardId, ConnectionContext conCtxt)
	    throws com.nortedor.enboard.exception.BaseException;

	/**
	 * Board Prop 부분의 OWN_GRADE_SEQN_N 항목 업데이트
	 * 
	 * @param adminAuxilForm
	 * @throws BaseException
	 */
	public void setBoardOwnGrade(
	    com.nortedor.enboard.form.AdminAuxilForm adminAuxilForm,
	    ConnectionContext conCtxt) throws com.nortedor.enboard.exception.BaseException;

	/**
	 * Counterpart to setBoardOwnGrade, updating the board's default grade from the same
	 * AdminAuxilForm.
	 */
	public void setBoardDefaultGrade(
	    com.nortedor.enboard.form.AdminAuxilForm adminAuxilForm,
	    ConnectionContext conCtxt) throws com.nortedor.enboard.exception.BaseException;

	/**
	 * 해당 보드의 권한을 등록한다
	 * 
	 * @param setBoardGrade
	 * @param codebaseVO
	 * @param boardId
	 * @throws BaseException
	 */
	public void setBoardGrade(String setBoardGrade,
	    com.nortedor.enboard.vo.CodebaseVO codebaseVO, String boardId,
	    ConnectionContext conCtxt) throws com.nortedor.enboard.exception.BaseException;

	/**
	 * The role, group and user grade lists below all take AdminAuxilForm. They correspond to the
	 * three principal kinds that setGradeRGUList writes back.
	 */
	public List getGradeRoleList(
	    com.nortedor.enboard.form.AdminAuxilForm adminAuxilForm,
	    ConnectionContext conCtxt) throws com.nortedor.enboard.exception.BaseException;

	/**
	 * Returns the grade entries held by groups, filtered by the fields in adminAuxilForm.
	 */
	public List getGradeGroupList(
	    com.nortedor.enboard.form.AdminAuxilForm adminAuxilForm,
	    ConnectionContext conCtxt) throws com.nortedor.enboard.exception.BaseException;

	/**
	 * Returns the grade entries held by individual users, filtered by the fields in
	 * adminAuxilForm.
	 */
	public List getGradeUserList(
	    com.nortedor.enboard.form.AdminAuxilForm adminAuxilForm,
	    ConnectionContext conCtxt) throws com.nortedor.enboard.exception.BaseException;

	/*******************************************************************************
	 * 권한별 작업. 게시판별 권한 등록시 작업.
	 *******************************************************************************/
	public void setGradeRGUList(
	    com.nortedor.enboard.form.AdminAuxilForm adminAuxilForm,
	    ConnectionContext conCtxt) throws com.nortedor.enboard.exception.BaseException;

	/**
	 * Reads the permission entry for one principal on one board. The snake_case prin_id is kept as
	 * it stands.
	 */
	public com.nortedor.enboard.vo.CodebaseVO getBoardPmsn4Prin(
	    String boardId, String prin_id, ConnectionContext conCtxt) throws com.nortedor.enboard.exception.BaseException;

	/*******************************************************************************
	 * 
	 * 그룹,롤,사용자 등록 부분 SQL Query. 여기에는 미등록 리스트와 등록 리스트 들이 있다.
	 *******************************************************************************/
	/**
	 * 롤 등록 리스트 조회
	 * 
	 * @param adminAuxilForm
	 * @param conCtxt
	 * @return List Object
	 * @throws BaseException
	 */
	public List getBoardRoleList(
	    com.nortedor.enboard.form.AdminAuxilForm adminAuxilForm,
	    ConnectionContext conCtxt) throws com.nortedor.enboard.exception.BaseException;

	/**
	 * 그룹등록 리스트 조회
	 * 
	 * @param adminAuxilForm
	 * @param conCtxt
	 * @return List Object
	 * @throws BaseException
	 */
	public List getBoardGroupList(
	    com.nortedor.enboard.form.AdminAuxilForm adminAuxilForm,
	    ConnectionContext conCtxt) throws com.nortedor.enboard.exception.BaseException;

	/**
	 * 사용자등록 리스트 조회
	 * 
	 * @param adminAuxilForm
	 * @param conCtxt
	 * @return List Object
	 * @throws BaseException
	 */
	public List getBoardUserList(
	    com.nortedor.enboard.form.AdminAuxilForm adminAuxilForm,
	    ConnectionContext conCtxt) throws com.nortedor.enboard.exception.BaseException;

	/**
	 * 그룹즈(롤즈), 롤즈 등록시 SEQN값을 얻어와 올린다.
	 * 
	 * @param adminAuxilForm
	 * @param conCtxt
	 * @throws BaseException
	 */
	public void setBoardRGUList(
	    com.nortedor.enboard.form.AdminAuxilForm adminAuxilForm,
	    ConnectionContext conCtxt) throws com.nortedor.enboard.exception.BaseException;

	/**
	 * 선택한 임시게시물의 권한 맵을 얻어온다
	 * 
	 * @param getActionMaskForTempBltn
	 * @param userId
	 * @param tempBltn
	 * @param conCtxt
	 * @return 권한 마스크
	 * @throws BaseException
	 */
	public int getActionMask(String getActionMaskForTempBltn, String userId,
	    String tempBltn, ConnectionContext conCtxt) throws com.nortedor.enboard.exception.BaseException;

	/**
	 * 선택한 게시물의 권한 맵을 얻어온다
	 * 
	 * @param getBltnAuthList
	 * @param userId
	 * @param conCtxt
	 * @return Code Vector
	 * @throws BaseException
	 */
	public List getBltnAuthList(String getBltnAuthList, String userId,
	    ConnectionContext conCtxt) throws com.nortedor.enboard.exception.BaseException;

	/**
	 * 마지막 게시물 등록일로 부터의 일자 수
	 * 
	 * @param getDurationLastWrite
	 * @param boardId
	 * @param userId
	 * @return 일자 수
	 * @throws BaseException
	 */
	public int getDurationLastWrite(String getDurationLastWrite, String boardId, String userId,
	    ConnectionContext conCtxt) throws com.nortedor.enboard.exception.BaseException;

	/**
	 * 하위 게시판리스트 정보조회. row_up=COMP
	 * 
	 * @param getKnowBoardListInChild
	 * @param conCtxt
	 * @return List VO
	 */
	public List getKnowBoardListInChild(String getKnowBoardListInChild,
	    ConnectionContext conCtxt) throws com.nortedor.enboard.exception.BaseException;

	/**
	 * 회원에 대한 권한 리스트 정보 조회
	 * 
	 * @param userId
	 * @param conCtxt
	 * @return
	 * @throws BaseException
	 */
	public Map getMyGradeMap(String userId,
	    ConnectionContext conCtxt) throws com.nortedor.enboard.exception.BaseException;

	/**
	 * Reads the group memberships of userId, with the same key and connection as getMyGradeMap.
	 */
	public Map getMyGroupMap(String userId,
	    ConnectionContext conCtxt) throws com.nortedor.enboard.exception.BaseException;

	/**
	 * Reads the role memberships of userId, with the same key and connection as getMyGradeMap.
	 */
	public Map getMyRoleMap(String userId,
	    ConnectionContext conCtxt) throws com.nortedor.enboard.exception.BaseException;

	/**
	 * Returns extra user attributes as a Map whose keys are defined by the implementation.
	 */
	public Map getAdditionalUserInfo(String userId,
	    ConnectionContext conCtxt)
	    throws com.nortedor.enboard.exception.BaseException;

	/**
	 * SecurityForm에서 사용되는 List를 알아보는 query문
	 * 
	 * @param userId
	 * @return
	 * @throws BaseException
	 */
	public List getPrincipalNameList(String userId,
	    ConnectionContext conCtxt) throws com.nortedor.enboard.exception.BaseException;

	/**
	 * SecurityForm에서 사용되는 List를 알아보는 query문
	 * 
	 * @param adminAuxilForm
	 * @return
	 * @throws BaseException
	 */
	public List getPrincipalNameList(
	    com.nortedor.enboard.form.AdminAuxilForm adminAuxilForm,
	    ConnectionContext conCtxt) throws com.nortedor.enboard.exception.BaseException;

	/**
	 * 하나의 해당 PRIN_TYPE의 권한을 얻어내는 함수
	 * 
	 * @param prinType
	 * @param userId
	 * @throws BaseException
	 */
	public List getOnesPrincipalList(String prinType,
	    String userId, ConnectionContext conCtxt)
	    throws com.nortedor.enboard.exception.BaseException;

	/**
	 * Returns the core attributes of userId as a Map whose keys are defined by the implementation.
	 */
	public Map getUserEssence(String userId,
	    ConnectionContext conCtxt) throws com.nortedor.enboard.exception.BaseException;

	/**
	 * 설문조사 관리자 선택시 list 조회 query
	 * 
	 * @param adminPollForm
	 * @param conCtxt
	 * @return
	 */
	public List getUserAdminList(
	    com.nortedor.enboard.form.AdminPollForm adminPollForm,
	    ConnectionContext conCtxt) throws com.nortedor.enboard.exception.BaseException;

	/**
	 * 설문조사 관리자 선택시 list 조회 query
	 * 
	 * @param adminAuxilForm
	 * @param conCtxt
	 * @return
	 */
	public List getUserAdminList(
	    com.nortedor.enboard.form.AdminAuxilForm adminAuxilForm,
	    ConnectionContext conCtxt) throws com.nortedor.enboard.exception.BaseException;
}
