package com.nortedor.enview.admin.user.service.impl;

import com.nortedor.enview.Enview;
import com.nortedor.enview.admin.pushManager.service.PushManagerVO;
import com.nortedor.enview.admin.user.service.GpsAccessVO;
import com.nortedor.enview.admin.user.service.GpsManagerService;
import com.nortedor.enview.admin.user.service.GpsManagerVO;
import com.nortedor.enview.exception.BaseException;
import com.nortedor.enview.idgenerator.IdGenerator;
import com.nortedor.enview.util.ResultSetList;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * GpsManagerServiceImpl.java
 * 
 * Description
 */
public class GpsManagerServiceImpl implements GpsManagerService {

	/** logger for this class **/
	private final Log log = LogFactory.getLog(getClass());

	private IdGenerator idGenerator = null;
	// dao instance for data access of gps manager
	private GpsManagerDAO GpsManagerDAO;

	/**
	 * The id generator is looked up at construction, so the component manager must be ready before
	 * this service is built.
	 */
	public GpsManagerServiceImpl() {
		idGenerator = (IdGenerator) Enview.getComponentManager().
							getComponent("IdGenerator");
	}
	/**
	 * sets the GpsManagerDAO GpsManager.
	 * 
	 * @param GpsManagerDAO
	 */
	public void setGpsManagerDAO(GpsManagerDAO GpsManagerDAO) {
		this.GpsManagerDAO = GpsManagerDAO;

	}

	/**
	 * 이력 자료에 대하여 Insert한다.
	 * 
	 * @param GpsManagerVO 
	 * @throws BaseException
	 */
	public void insert(GpsManagerVO GpsManagerVO) throws BaseException {
		try {
			GpsManagerDAO.insert(GpsManagerVO);
		} 
		catch (Exception e) {
			throw new BaseException(e);
		}
	}

	/**
	 * paramMap의 조회조건으로 이력을 페이지 단위로 조회한다.
	 * 
	 * @param paramMap
	 *            조회 조건
	 * @return 이력 List
	 * @throws BaseException
	 */
	public Collection findByPage(Map paramMap) throws BaseException {
		ResultSetList resultList = new ResultSetList();
		try {
			int totalCount = this.GpsManagerDAO.getTotalCount(paramMap);
			// The total count and the page rows are separate queries, so the count need not match
			// the rows returned.
			resultList.addAll(this.GpsManagerDAO.findByPage(paramMap));
			resultList.setTotalCount(totalCount);
		} catch (Exception e) {
			throw new BaseException(e);
		}
		return resultList;
	}

	/**
	 * 접속상태 표시용 오늘 접속자수, 평균 접속자수, 누적 접속자수를 조회한다.
	 * 
	 * @return 조회결과
	 * @throws BaseException
	 */
	public Map getAccessCount() throws BaseException {
		Map resultMap = new HashMap();
		try {
			int today = this.GpsManagerDAO.getTodayAccessCount();
			int average = this.GpsManagerDAO.getAverageAccessCount();
			int accumulate = this.GpsManagerDAO.getAccumulateAccessCount();
			// Counts are stored as strings under the keys today, average and accumulate.
			resultMap.put("today", String.valueOf(today));
			resultMap.put("average", String.valueOf(average));
			resultMap.put("accumulate", String.valueOf(accumulate));
		} 
		catch (Exception e) {
			throw new BaseException(e);
		}
		return resultMap;
	}

	/**
	 * 사용자주간통계 차트 구성을 위해 Enview Framework이 정의한 Data Model(List)으로 가공한다.
	 * 
	 * @param paramMap
	 * @return 가공된 주간 통계 데이터(List)
	 * @throws BaseException
	 */
	public Collection findByWeek(Map paramMap) throws BaseException {
		List resultList = new ArrayList();
		try {
			// 7개 요일대비하여 기초데이터를 생성한다.
			for (int i = 1; i <= 7; i++) {
				GpsAccessVO gpsAccessVO = new GpsAccessVO();
				gpsAccessVO.setName(String.valueOf(i));
				gpsAccessVO.setValue(0);
				resultList.add(gpsAccessVO);
			}
			// 쿼리를 실행한다.
			List findList = this.GpsManagerDAO.findByWeek(paramMap);
			// 쿼리결과에 따라서 기초데이터를 변경한다.
			this.reasign(resultList, findList);
		} 
		catch (Exception e) {
			throw new BaseException(e);
		}
		return resultList;
	}

	/**
	 * 사용자일간통계 차트 구성을 위해 Enview Framework이 정의한 Data Model(List)으로 가공한다.
	 * 
	 * @param paramMap
	 * @return 가공된 일간통계 데이터(List)
	 * @throws BaseException
	 */
	public Collection findByDay(Map paramMap) throws BaseException {
		List resultList = new ArrayList();
		try {
			// 해당월의 날수대비하여 기초데이터를 생성한다.
			String searchMonth = (String)paramMap.get("searchMonth");
			Calendar cld = Calendar.getInstance();
			// 월을 바꿀 때 다음 달로 넘어가지 않도록 1일로 맞춘다.
			cld.set(Calendar.DAY_OF_MONTH, 1);
			// searchMonth must be a numeric month 1 to 12; a null or non-numeric value throws and
			// is wrapped in BaseException. The year is the current year.
			cld.set(Calendar.MONTH, Integer.parseInt(searchMonth) - 1);
			int lastDD = cld.getActualMaximum(Calendar.DAY_OF_MONTH);
			for (int i = 1; i <= lastDD; i++) {
				GpsAccessVO gpsAccessVO = new GpsAccessVO();
				// Names are zero-padded to two digits, so query rows must use "01" style names or
				// they are appended as extra entries.
				if (i < 10)
					gpsAccessVO.setName("0" + i);
				else
					gpsAccessVO.setName(String.valueOf(i));
				gpsAccessVO.setValue(0);
				resultList.add(gpsAccessVO);
			}
			// 쿼리를 실행한다.
			List findList = this.GpsManagerDAO.findByDay(paramMap);
			// 쿼리결과에 따라서 기초데이터를 변경한다.
			this.reasign(resultList, findList);
		} 
		catch (Exception e) {
			throw new BaseException(e);
		}
		return resultList;
	}

	/**
	 * 사용자월간통계 차트 구성을 위해 Enview Framework이 정의한 Data Model(List)으로 가공한다.
	 * 
	 * @param paramMap
	 * @return 가공된 월간통계 데이터(List)
	 * @throws BaseException
	 */
	public Collection findByMonth(Map paramMap) throws BaseException {
		List resultList = new ArrayList();
		try {
			for (int i = 1; i <= 12; i++) {
				GpsAccessVO gpsAccessVO = new GpsAccessVO();
				if (i < 10)
					gpsAccessVO.setName("0" + i);
				else
					gpsAccessVO.setName(String.valueOf(i));
				gpsAccessVO.setValue(0);
				resultList.add(gpsAccessVO);
			}
			List findList = this.GpsManagerDAO.findByMonth(paramMap);
			this.reasign(resultList, findList);
		} catch (Exception e) {
			throw new BaseException(e);

		}
		return resultList;
	}

	/**
	 * 사용자년간통계 차트 구성을 위해 Enview Framework이 정의한 Data Model(List)으로 가공한다.
	 * 
	 * @param paramMap
	 * @return 가공된 년간통계 데이터(List)
	 * @throws BaseException
	 */
	public Collection findByYear(Map paramMap) throws BaseException {
		List resultList = new ArrayList();
		try {
			// No seed rows are made here, so only years the query returns appear.
			List findList = this.GpsManagerDAO.findByYear(paramMap);
			this.reasign(resultList, findList);
		} catch (Exception e) {
			throw new BaseException(e);

		}
		return resultList;
	}

	/**
	 * 화면 그리기에 필요한 추가 데이터를 조건에 따라서 생성하여 조회결과에 설정한다.
	 * 
	 * @param accList
	 * @param findList 
	 */
	private void reasign(List accList, List findList) {
		// 쿼리결과에 따라서 기초데이터를 변경한다.
		boolean isFound = false;
		int maxCount = 0;
		// Each query row overwrites the seed with a matching name; rows with no match are appended
		// at the end.
		for (Iterator it = findList.iterator(); it.hasNext();) {
			GpsAccessVO result = (GpsAccessVO) it.next();
			String col = result.getName();
			for (Iterator it2 = accList.iterator(); it2.hasNext();) {
				GpsAccessVO acc = (GpsAccessVO) it2.next();
				if (col.equals(acc.getName())) {
					acc.setValue(result.getValue());
					// isFound is never reset between rows, so after the first match later
					// unmatched rows are not appended.
					isFound = true;
					break;
				}
			}
			if (!isFound) {
				GpsAccessVO acc = new GpsAccessVO();
				acc.setName(col);
				acc.setValue(result.getValue());
				accList.add(acc);
			}
			if (result.getValue() > maxCount)
				maxCount = result.getValue();
		}
		// 화면표시를 위한 최대 group size를 설정한다.
		float maxGrpLen = Integer.parseInt(
				Enview.getConfiguration().getString("portal.statistics.maxlength", "460"));
		// Bar size scales the largest value to the configured length, default 460; with a max of
		// 20, a value of 5 gets size 115. With all values zero every size is 0.
		float unitLen = maxGrpLen;
		if (maxCount != 0)
			unitLen = maxGrpLen/maxCount;
		for (Iterator it1 = accList.iterator(); it1.hasNext();) {
			GpsAccessVO accessVO = (GpsAccessVO) it1.next();
			accessVO.setSize((int)(accessVO.getValue()*unitLen));
		}
	}
	
	/* (non-Javadoc)
	 * @see com.nortedor.enview.admin.user.service.GpsManagerService#
	 * 		storeRecord(java.lang.Object)
	 */
	public void storeRecord(Object logRecord) throws BaseException {
		try {
			GpsManagerDAO.storeRecord(logRecord);
		} 
		catch (Exception e) {
			throw new BaseException(e);
		}
		
	}

	/**
	 * Accepts a push manager VO but does nothing.
	 */
	public void insert(PushManagerVO PushManagerVO) throws BaseException {
	}
	@Override
	public GpsManagerVO detail(String string, boolean lazyRetrieve) throws BaseException {
		GpsManagerVO gpsmanager = null;

		// The detail query runs twice, and this first call is outside the try, so its failure is
		// not wrapped in BaseException.
		gpsmanager = GpsManagerDAO.detail(string);
		try {
			gpsmanager = this.GpsManagerDAO.detail(string);
		} 
		catch (Exception e) {
			throw new BaseException(e);
		}
		return gpsmanager;
	}
	
	/* user_id 기준 이력 검색 */
	public Collection findById(String userId) throws BaseException {
		ResultSetList resultList = new ResultSetList();
		try {
			int totalCount = this.GpsManagerDAO.getTotalCount(userId);
			resultList.addAll(this.GpsManagerDAO.findId(userId));
			resultList.setTotalCount(totalCount);
		} catch (Exception e) {
			throw new BaseException(e);
		}
		return resultList;
		
	}
	
}
