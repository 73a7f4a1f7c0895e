package com.nortedor.enboard.dao;

import com.nortedor.enboard.exception.BaseException;
import com.nortedor.enboard.form.AdminAuxilForm;
import com.nortedor.enboard.vo.AccHistVO;
import com.nortedor.enview.components.dao.ConnectionContext;

import java.util.List;

/**
 * 접속기록, 이력 등 부가적인 일들을 처리하는 DAO 입니다.
 */

public interface AuxilDAO
{
	/** Impl 클래스 설정을 위한 종속 DAO명 규칙 */
	public final static String DAO_NAME_PREFIX = "com.nortedor.enboard.dao.spi.Auxil";		


	/**
	 * 	사용자 접속기록 남기기
	 *  
	 * @param memberId
	 * @param boardId
	 * @param bltnNo
	 * @param accType
	 * @param connectionContext
	 */
	public void insert( String memberId, String boardId, String bltnNo,
											String accType, ConnectionContext connectionContext )  throws BaseException;
	/**
	 * 	날자별  접속기록 요약
	 * 
	 * @param inAccHistVO
	 * @param connectionContext
	 * @return AccHistVO
	 * @throws BaseException
	 */
	public AccHistVO getSummary( AccHistVO inAccHistVO, ConnectionContext connectionContext ) throws BaseException;
	
	/**
	 * 	전체 접속 현황
	 * 
	 * @param cateId
	 * @param boardId
	 * @param listSize
	 * @param connectionContext
	 * @return List
	 */
	public List getTotalAccess( String cateId, String boardId, int listSize, ConnectionContext connectionContext ) throws BaseException;
	
	/**
	 * 시간별 접속현황 
	 * 
	 * @param cateId
	 * @param boardId
	 * @param connectionContext
	 * @return List
	 */
	public List getHourAccess( String cateId, String boardId, ConnectionContext connectionContext ) throws BaseException;
	
	/**
	 *  	요일별 접속 통계
	 *  
	 * @param connectionContext
	 * @return List
	 */
	public List getDayofWeekAccess( ConnectionContext connectionContext ) throws BaseException;
	
	/**
	 * 작업 이력을 얻어온다.
	 * 
	 * @param forGetActionHist
	 * @param connectionContext
	 * @return List
	 * @throws BaseException
	 */
	public List getActionHist( AdminAuxilForm forGetActionHist, ConnectionContext connectionContext ) throws BaseException;

	
	/**
	 * 사용자  게시물 등록 현황
	 * 
	 * @param forGetUserBoardHist
	 * @param connectionContext
	 * @return List
	 * @throws BaseException
	 */
	public List getUserBoardHist( AdminAuxilForm forGetUserBoardHist, ConnectionContext connectionContext ) throws BaseException;
}
