/*
 * Service layer for user-access statistics that wraps the statistics and domain DAOs and rethrows
 * any failure as BaseException. The time-bucket queries (hour, day, month, week) first build a
 * zero-filled list of labelled slots, then call reasign to merge the DAO rows into those slots by
 * label. reasign also scales each slot's count into a bar length against the largest count. The
 * DAOs are injected through setters and must be set before any query method runs.
 */
package com.nortedor.enview.admin.statistics.service.impl;

import com.nortedor.enview.Enview;
import com.nortedor.enview.admin.domain.service.DomainVO;
import com.nortedor.enview.admin.domain.service.impl.DomainDAO;
import com.nortedor.enview.admin.statistics.service.UserAccessVO;
import com.nortedor.enview.admin.statistics.service.UserStatisticsService;
import com.nortedor.enview.admin.statistics.service.UserStatisticsVO;
import com.nortedor.enview.exception.BaseException;
import com.nortedor.enview.idgenerator.IdGenerator;
import com.nortedor.enview.util.ResultSetList;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class UserStatisticsServiceImpl implements UserStatisticsService {
	private final Log log = LogFactory.getLog(getClass());

	private IdGenerator idGenerator = null;
	private UserStatisticsDAO userStatisticsDAO;
	private DomainDAO domainDAO;
	
	public UserStatisticsServiceImpl() {
		// The generator comes from the global component manager at construction, so Enview's
		// component manager must already be running when this service is created.
		idGenerator = (IdGenerator)Enview.getComponentManager().getComponent("IdGenerator");
	}
	
	public void setUserStatisticsDAO(UserStatisticsDAO userStatisticsDAO) {
		this.userStatisticsDAO = userStatisticsDAO;
	}
	
	public void setDomainDAO(DomainDAO domainDAO) {
		this.domainDAO = domainDAO;
	}
	
	/**
	 * Writes its results into the caller's map and returns that same map, with the counts stored
	 * as strings. If the domain lookup returns null, the resulting exception reaches the caller as
	 * BaseException.
	 */
	public Map getAccessCount(Map paramMap) throws BaseException{ // URL별 오늘 접속자수, 평균 접속자수, 누적 접속자수
		try {
			DomainVO domainVO = domainDAO.detail(paramMap);
			int today = userStatisticsDAO.getTodayAccessCount(paramMap);
			int average = userStatisticsDAO.getAverageAccessCount(paramMap);
			int accumulate = userStatisticsDAO.getAccumulateAccessCount(paramMap);
			
			paramMap.put("domain", domainVO.getDomain());
			paramMap.put("domainNm", domainVO.getDomainNm());
			paramMap.put("today", String.valueOf(today));
			paramMap.put("average", String.valueOf(average));
			paramMap.put("accumulate", String.valueOf(accumulate));
			
			return paramMap;
		}
		catch(Exception e) {
			throw new BaseException(e);
		}
	}
	
	public Collection findByPage(Map paramMap) throws BaseException {
		ResultSetList resultList = new ResultSetList();
		try {
			// The total count is queried separately from the page rows, so the returned list
			// carries the full match count for paging as well as just this page.
			int totalCount = userStatisticsDAO.getTotalCount(paramMap);
			resultList.addAll(userStatisticsDAO.findByPage(paramMap));
			resultList.setTotalCount(totalCount);
			return resultList;
		}
		catch(Exception e) {
			throw new BaseException(e);
		}
	}
	
	public Collection findByTime(Map paramMap) throws BaseException{
		List resultList = new ArrayList();
		try {
			// Pre-fills hours "00" to "23" with zero so that hours with no rows still appear. The
			// labels are zero-padded to match the names the DAO rows use, because reasign merges
			// rows by exact string equality.
			for(int i = 0; i < 24; i++) {
				UserAccessVO userAccessVO = new UserAccessVO();
				if(i < 10)
					userAccessVO.setName("0" + i);
				else
					userAccessVO.setName(i + "");
				userAccessVO.setValue(0);
				resultList.add(userAccessVO);
			}
			
			List findList = userStatisticsDAO.findByTime(paramMap);
			  reasign(resultList, findList);
			
			return resultList;
		}
		catch(Exception e) {
			throw new BaseException(e);
		}
	}
	public Collection findByDay(Map paramMap) throws BaseException{
		List resultList = new ArrayList();
		try {
			
			String searchMonth = (String)paramMap.get("searchMonth");  //해당 월의 마지막 날짜 구하기
       	    // The year is the searched year, so February's length follows that year's leap status.
       	    Calendar cld = Calendar.getInstance();
       	    // The day is set to 1 before the month so that a current day such as the 31st cannot
       	    // roll a short month into the next one. The year is set so February follows leap
       	    // rules: a searchMonth of "02" becomes zero-based month 1 and gives 28 or 29 days.
       	    cld.set(Calendar.YEAR, Integer.parseInt((String)paramMap.get("searchYear")));
       	    cld.set(Calendar.DAY_OF_MONTH, 1);
       	    cld.set(Calendar.MONTH, Integer.parseInt(searchMonth)-1);
			int lastDD = cld.getActualMaximum(Calendar.DAY_OF_MONTH);
			for(int i = 1; i <= lastDD; i++) {
				UserAccessVO userAccessVO = new UserAccessVO();
				if(i < 10)
					userAccessVO.setName("0" + i);
				else
					userAccessVO.setName(i + "");
				userAccessVO.setValue(0);
				resultList.add(userAccessVO);
			}
			
			List findList = userStatisticsDAO.findByDay(paramMap);
			  reasign(resultList, findList);
			
			return resultList;
		}
		catch(Exception e) {
			throw new BaseException(e);
		}
	}
	public Collection findByMonth(Map paramMap) throws BaseException{
		List resultList = new ArrayList();
		try {
			// Month labels run "01" to "12", zero-padded like the hour and day labels.
			for(int i = 1; i <= 12; i++) {
				UserAccessVO userAccessVO = new UserAccessVO();
				if(i < 10)
					userAccessVO.setName("0" + i);
				else
					userAccessVO.setName(i + "");
				userAccessVO.setValue(0);
				resultList.add(userAccessVO);
			}
			
			List findList = userStatisticsDAO.findByMonth(paramMap);
			  reasign(resultList, findList);
			
			return resultList;
		}
		catch(Exception e) {
			throw new BaseException(e);
		}
	}
	public Collection findByYear(Map paramMap) throws BaseException{
		List resultList = new ArrayList();
		try {
			// No slots are pre-filled here, so only years the DAO returns appear in the list.
			List findList = userStatisticsDAO.findByYear(paramMap);
			  reasign(resultList, findList);
			
			return resultList;
		}
		catch(Exception e) {
			throw new BaseException(e);
		}
	}
	public Collection findByWeek(Map paramMap) throws BaseException{
		List resultList = new ArrayList();
		try {

			// Weekday labels are "1" to "7" without padding, so DAO rows must use the same
			// unpadded form.
			for(int i = 1; i <= 7; i++) {
				UserAccessVO userAccessVO = new UserAccessVO();
				userAccessVO.setName(i + "");
				userAccessVO.setValue(0);
				resultList.add(userAccessVO);
			}
			
			List findList = userStatisticsDAO.findByWeek(paramMap);
			  reasign(resultList, findList);
			
			return resultList;
		}
		catch(Exception e) {
			throw new BaseException(e);
		}
	}
	
	public void insert(UserStatisticsVO userStatisticsVO) throws BaseException{
		try
		{
			userStatisticsDAO.insert(userStatisticsVO);
		} catch (Exception e) {
			throw new BaseException(e);
		}
	}
	

	  /**
	   * Each found row overwrites the value of the slot with the same name. If two rows share a
	   * name, the later one wins. A row with no matching slot is appended at the end.
	   */
	  private void reasign(List accList, List findList) {

		    int maxCount = 0;
		    boolean isFound = false;

		    Iterator it = findList.iterator();
		    while (it.hasNext()) {
		      UserAccessVO result = (UserAccessVO) it.next();
		      String col = result.getName();
		      isFound = false;

		      Iterator it2 = accList.iterator();
		      while (it2.hasNext()) {
		        UserAccessVO acc = (UserAccessVO) it2.next();
		        if (col.equals(acc.getName())) {
		          acc.setValue(result.getValue());
		          isFound = true;
		          break;
		        }
		      }

		      if (!isFound) {
		        UserAccessVO acc = new UserAccessVO();
		        acc.setName(col);
		        acc.setValue(result.getValue());
		        accList.add(acc);
		      }
		      
		      if (result.getValue() > maxCount)
		        maxCount = result.getValue();
		    }
		    
		    // A configured value that is not numeric throws NumberFormatException. Each caller's
		    // try block turns that into a BaseException.
		    float maxGrpLen = (float) Integer.parseInt(Enview.getConfiguration().getString("portal.statistics.maxlength", "460"));
		    float unitLen = maxGrpLen ;	// 0으로 나눌경우 방지
		    // For example, with the default 460 and a largest count of 20, unitLen is 23, so a
		    // count of 5 gets size 115 and the largest gets 460. When every count is 0, unitLen
		    // stays 460, but every size is still 0.
		    if ( maxCount != 0) unitLen = maxGrpLen / maxCount;
		    Iterator it1 = accList.iterator();
		    while (it1.hasNext()) {
		      UserAccessVO userAccessVO = (UserAccessVO) it1.next();
		      // The cast to int truncates, so sizes round down.
		      userAccessVO.setSize((int)(userAccessVO.getValue() * unitLen));
		    }
		  }
	  
	  public void storeRecord(Object logRecord) throws BaseException {
		    try {
		    	userStatisticsDAO.storeRecord(logRecord);
		    } catch (Exception e) {
		    	throw new BaseException(e);
		    }
		  }
}
