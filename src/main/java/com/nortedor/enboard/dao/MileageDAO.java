package com.nortedor.enboard.dao;

import com.nortedor.enboard.exception.BaseException;
import com.nortedor.enview.components.dao.ConnectionContext;

import java.util.List;

/**
 * Contract for mileage, the extra-point scores given per board and per bulletin. It covers codes
 * (MileCd), per-board settings (MileSttg) and awarded entries (Mileage), together with the admin
 * list and update queries driven by AdminMileForm. All value and form types are written fully
 * qualified instead of imported.
 */
public interface MileageDAO {
  
  /**
   * Fixed prefix from which the DAO factory builds the implementation name, the same scheme as
   * BoardDAO and SecurityDAO. Changing it, or moving the implementing classes, breaks that lookup.
   */
  public static final String DAO_NAME_PREFIX = "com.nortedor.enboard.dao.spi.Mileage";

  /**
   * Looks up a single mileage code by the key pSeq, passed as a String.
   */
  public com.nortedor.enboard.vo.MileCdVO getMileCd(String pSeq,
      ConnectionContext conCtxt) throws BaseException;

  /**
   * Reads the setting that pairs a mileage code with a board. Both mileCd and boardId are part of
   * the lookup.
   */
  public com.nortedor.enboard.vo.MileSttgVO getMileSttg(String mileCd,
      String boardId, ConnectionContext conCtxt) throws BaseException;

  /**
   * The int return reports the result of the save, but its meaning (a row count or a status code)
   * is defined by the implementation. Callers should not treat it as a boolean without checking
   * that implementation.
   */
  public int saveMileage(com.nortedor.enboard.form.AdminMileForm adminMileForm,
      ConnectionContext conCtxt) throws BaseException;

  /**
   * Reads one awarded mileage entry, identified by the three-part key of code, user and bulletin.
   */
  public com.nortedor.enboard.vo.MileageVO getMileage(String mileCd,
      String userId, String bltnId, ConnectionContext conCtxt)
      throws BaseException;

  /************************************************************************************
   * AdminmileService 용 쿼리 begin
   * ************************************************************************************/
  /**
   * 기타점수 코드 조회
   * 
   * @param adminMileForm
   *          form 값을 가진 adminMileForm
   * @param conCtxt
   * @return <code>List<code>
   * @throws BaseException
   */
  public List getMileCdList(
      com.nortedor.enboard.form.AdminMileForm adminMileForm,
      ConnectionContext conCtxt) throws BaseException;

  /**
   * 기타점수 수여현황 조회
   * 
   * @param adminMileForm
   *          form 값을 가진 adminMileForm
   * @param conCtxt
   * @return <code>List<code>
   * @throws BaseException
   */
  public List getMileSttgList(
      com.nortedor.enboard.form.AdminMileForm adminMileForm,
      ConnectionContext conCtxt) throws BaseException;

  /**
   * 게시물별 기타점수 수여현황 조회
   * 
   * @param adminMileForm
   *          form 값을 가진 adminMileForm
   * @param conCtxt
   * @return <code>List<code>
   * @throws BaseException
   */
  public List getMileageList(
      com.nortedor.enboard.form.AdminMileForm adminMileForm,
      ConnectionContext conCtxt) throws BaseException;

  /**
   * 기타코드 등록 및 업데이트
   * 
   * @param adminMileForm
   *          form 값을 가진 adminMileForm
   * @param conCtxt
   * @return <code>void<code>
   * @throws BaseException
   */
  public void setMileCd(com.nortedor.enboard.form.AdminMileForm adminMileForm,
      ConnectionContext conCtxt) throws BaseException;

  /**
   * 기타점수 설정 및 등록
   * 
   * @param adminMileForm
   *          form 값을 가진 adminMileForm
   * @param conCtxt
   * @return <code>void<code>
   * @throws BaseException
   */
  public void setMileSttg(com.nortedor.enboard.form.AdminMileForm adminMileForm,
      ConnectionContext conCtxt) throws BaseException;

  /**
   * 게시물 기타점수 수여
   * 
   * @param adminMileForm
   *          form 값을 가진 adminMileForm
   * @param conCtxt
   * @return <code>void<code>
   * @throws BaseException
   */
  public void setMileage(com.nortedor.enboard.form.AdminMileForm adminMileForm,
      ConnectionContext conCtxt) throws BaseException;
  /************************************************************************************
   * AdminmileService 용 쿼리 end
   * ************************************************************************************/

}
