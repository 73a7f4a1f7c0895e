/*
 * Spring multi-action controller for the admin access-statistics screens: a full page, its Ajax
 * fragment, Ajax chart data and an Ajax Excel export. Each handler resolves the request language,
 * loads the matching message bundle, adds domainId and langKnd to the form's search condition,
 * asks UserStatisticsService for access totals and time-bucketed results, and exposes them as
 * request attributes for a named view. The two detail handlers first require an SSO user map and
 * force a domain manager onto their own domain, while the chart and export handlers derive a date
 * range from the query type. The Ajax handlers report their outcome through the form itself,
 * stored as the "inform" attribute with resultStatus "success" or "fail". Services arrive through
 * setters, while the session and domain managers are fetched from the component manager when the
 * controller is built.
 */
package com.nortedor.enview.admin.statistics.web;

import com.nortedor.enview.Enview;
import com.nortedor.enview.admin.domain.service.DomainService;
import com.nortedor.enview.admin.role.service.RoleService;
import com.nortedor.enview.admin.statistics.service.UserStatisticsService;
import com.nortedor.enview.code.EnviewCodeManager;
import com.nortedor.enview.domain.DomainInfo;
import com.nortedor.enview.domain.EnviewDomainManager;
import com.nortedor.enview.exception.BaseException;
import com.nortedor.enview.multiresource.EnviewMultiResourceManager;
import com.nortedor.enview.multiresource.MultiResourceBundle;
import com.nortedor.enview.security.EVSubject;
import com.nortedor.enview.security.UserInfo;
import com.nortedor.enview.session.SessionManager;
import com.nortedor.enview.sso.EnviewSSOManager;
import com.nortedor.enview.util.DateUtil;
import com.nortedor.enview.util.EnviewLocale;

import java.util.Calendar;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.web.servlet.ModelAndView;
import org.springframework.web.servlet.mvc.multiaction.MultiActionController;
import org.springmodules.validation.commons.DefaultBeanValidator;

/**
 * 시스템 사용자들의 접속정보와 관한 정보 Controller
 */
public class AccessStatisticsController extends MultiActionController {

    private final Log log = LogFactory.getLog(getClass());
    /**
     * Used to expand the role filter into role ids in the three Ajax handlers.
     */
    private RoleService roleService;
    /**
     * Source of every count and result series; it must be injected before any handler runs, since
     * each handler calls it without a null check.
     */
    private UserStatisticsService userStatisticsService;
    private DefaultBeanValidator beanValidator;

    /**
     * @param roleService
     *            The roleService to set.
     */
    public void setRoleService(RoleService roleService) {
        this.roleService = roleService;
    }

    public void setDomainService(DomainService domainService) {
        this.domainService = domainService;
    }

    /**
     * @param userStatisticsService
     *            The userStatisticsService to set.
     */
    public void setUserStatisticsService(UserStatisticsService userStatisticsService) {
        this.userStatisticsService = userStatisticsService;
    }

    /**
     * @param beanValidator
     *            The beanValidator to set.
     */
    public void setBeanValidator(DefaultBeanValidator beanValidator) {
        this.beanValidator = beanValidator;
    }

    /**
     * Looked up by fully qualified class name from Enview's component manager when the controller
     * instance is constructed, so the component must already be registered by then; used only to
     * resolve the request language.
     */
    private SessionManager enviewSessionManager = (SessionManager) Enview.getComponentManager()
            .getComponent("com.nortedor.enview.session.SessionManager");
    /**
     * Same construction-time lookup; its full domain list is exposed to the detail views as
     * domainList.
     */
    private EnviewDomainManager enviewDomainManager = (EnviewDomainManager) Enview.getComponentManager()
            .getComponent("com.nortedor.enview.domain.EnviewDomainManager");

    private DomainService domainService;

    /**
     * 사용자 접속현황을 도메인별 검색 가능
     * 
     * @param request
     * @param response
     * @param formData
     */
    public ModelAndView detail(HttpServletRequest request, HttpServletResponse response, AccessStatisticsForm formData)
            throws Exception {
        // Language code for this request; it selects the message bundle and is also passed to the
        // statistics queries as langKnd.
        String langKnd = EnviewLocale.getLocale(request, enviewSessionManager);

        MultiResourceBundle enviewMessages = EnviewMultiResourceManager.getInstance().getBundle(langKnd);
        EnviewCodeManager.getInstance().getBundle(langKnd);

        // Read only in the domain-manager branch below, where its domain id string is parsed to an
        // int.
        DomainInfo domain = Enview.getUserDomain();
        UserInfo userInfo = EVSubject.getUserInfo();

        try
			{
			    
				// 로그인 정보 체크
				Map userInfoMap = EnviewSSOManager.getUserInfoMap(request);				
				// A null map means the request has no SSO login; the BaseException is caught
				// below, so the page view is still returned, without results.
				if (userInfoMap == null )
					{
					    log.debug("*** You have to login !!!");
					
						throw new BaseException("You have to login !!!");
					}
				// Passes the SSO security code from the user map through to the view.
				request.setAttribute( "evSecurityCode", (String)userInfoMap.get("evSecurityCode") );
            
            
            // 마스터관리자는 도메인 선택 가능.
            if ( userInfo.getHasAdminRole() ) { // 웹 마스터 관리자.
                

            } else if (userInfo.getHasManagerRole()) { // 시스템 마스터 관리자
               

            } else if (userInfo.getHasDomainManagerRole()) { // 도메인 관리자인 경우
                // Domain managers are pinned to their own domain, overriding any domainId sent in
                // the form; admins, managers and users with none of these roles keep the submitted
                // value.
                formData.setDomainId(Integer.parseInt(domain.getDomainId()));

            }
            
            
            // getAccessCount receives the search condition with domainId and langKnd added;
            // findByTime below reads getSearchCondition() again instead of using paramMap.
            Map paramMap = formData.getSearchCondition();
            paramMap.put("domainId", formData.getDomainId());
            paramMap.put("langKnd", langKnd);
            Map accessCountMap = userStatisticsService.getAccessCount(paramMap);
            Collection results = userStatisticsService.findByTime(formData.getSearchCondition());

            request.setAttribute("results", results);
            request.setAttribute("langKnd", langKnd);
            request.setAttribute("messages", enviewMessages);

            // The totals map supplies the domain identity plus three counts whose keys today,
            // average and accumulate are renamed for the view.
            request.setAttribute("domainId", accessCountMap.get("domainId"));
            request.setAttribute("domain", accessCountMap.get("domain"));
            request.setAttribute("domainNm", accessCountMap.get("domainNm"));
            request.setAttribute("todayAccessCount", accessCountMap.get("today"));
            request.setAttribute("averageAccessCount", accessCountMap.get("average"));
            request.setAttribute("accumulateAccessCount", accessCountMap.get("accumulate"));

            // boolean 비교를 위해 String으로 넘김
            request.setAttribute("isMaster", "true");
            request.setAttribute("domainList", enviewDomainManager.getDomainList());
            request.setAttribute("userInfo", userInfo);

            // A searchCondition attribute already on the request is kept; the form's condition is
            // used only when none is present.
            if (request.getAttribute("searchCondition") == null) {
                request.setAttribute("searchCondition", formData.getSearchCondition());
            }
            
        } catch (BaseException be) {
            // Only BaseException is handled here; any other exception leaves through the throws
            // clause. When the exception has no message key, no errorMessage attribute is set, and
            // the same view is returned either way.
            log.error(be, be);
            String msgKey = be.getMessageKey();
            if (msgKey != null) {
                String errorMessage = enviewMessages.getString(msgKey);
                request.setAttribute("errorMessage", errorMessage);
                log.debug("*** errorMessage=" + errorMessage);
            } 
        }

        return new ModelAndView("statistics/accessStatisticsChartList");
    }

    /**
     * Ajax방식으로 사용자 접속현황을 도메인별 검색 가능
     * 
     * @param request
     * @param response
     * @param formData
     */
    public ModelAndView detailForAjax(HttpServletRequest request, HttpServletResponse response, AccessStatisticsForm formData)
            throws Exception {
        String langKnd = EnviewLocale.getLocale(request, enviewSessionManager);

        MultiResourceBundle enviewMessages = EnviewMultiResourceManager.getInstance().getBundle(langKnd);
        EnviewCodeManager.getInstance().getBundle(langKnd);

        DomainInfo domain = Enview.getUserDomain();
        UserInfo userInfo = EVSubject.getUserInfo();

        try
			{
				//로그인 정보 체크
				Map userInfoMap = EnviewSSOManager.getUserInfoMap(request);				
				if (userInfoMap == null )
					{
					    log.debug("*** You have to login !!!");
					
						throw new BaseException("You have to login !!!");
					}
				request.setAttribute( "evSecurityCode", (String)userInfoMap.get("evSecurityCode") );
            
            
            // 마스터관리자는 도메인 선택 가능.
            if ( userInfo.getHasAdminRole() ) { // 웹 마스터 관리자.
            	

            } else if (userInfo.getHasManagerRole()) { // 시스템 마스터 관리자
            	

            } else if (userInfo.getHasDomainManagerRole()) { // 도메인 관리자인 경우
                // Same domain-manager override as the full page, applied before domainId is used
                // for the role lookup below.
                formData.setDomainId(Integer.parseInt(domain.getDomainId()));

            }
            
            // When roleIdCond is set, the role service is queried for that role within the form's
            // domain and the returned ids are joined into a parenthesised list, e.g. ids 3 and 7
            // give "(3,7)"; an empty result skips the loop and leaves just ")". Without
            // roleIdCond, the form's roleIds is left untouched.
            String roleIds = "";
            if(formData.getRoleIdCond()!=null && !formData.getRoleIdCond().equals(""))
            {
            	Map roleMap = new HashMap();
            	roleMap.put("domainId", formData.getDomainId());
            	roleMap.put("id", formData.getRoleIdCond());
            	
            	List roleIdList = roleService.getRoleInfo(roleMap);
            	for(int i = 0; i<roleIdList.size(); i++)
            	{
            		// Writes "(" before the first id and "," before each later one, using each
            		// list element's string form.
            		roleIds += roleIds.length()==0?"(":",";
            		roleIds += roleIdList.get(i);
            	}
            	roleIds += ")";
            	formData.setRoleIds(roleIds);
            }
            
            Map paramMap = formData.getSearchCondition();
            paramMap.put("domainId", formData.getDomainId());
            paramMap.put("langKnd", langKnd);
            Map accessCountMap = userStatisticsService.getAccessCount(paramMap);
            Collection results = userStatisticsService.findByTime(formData.getSearchCondition());

            request.setAttribute("results", results);
            request.setAttribute("langKnd", langKnd);
            request.setAttribute("messages", enviewMessages);

            request.setAttribute("domainId", accessCountMap.get("domainId"));
            request.setAttribute("domain", accessCountMap.get("domain"));
            request.setAttribute("domainNm", accessCountMap.get("domainNm"));
            request.setAttribute("todayAccessCount", accessCountMap.get("today"));
            request.setAttribute("averageAccessCount", accessCountMap.get("average"));
            request.setAttribute("accumulateAccessCount", accessCountMap.get("accumulate"));

            // boolean 비교를 위해 String으로 넘김
            request.setAttribute("isMaster", "true");
            request.setAttribute("domainList", enviewDomainManager.getDomainList());
            request.setAttribute("userInfo", userInfo);

            if (request.getAttribute("searchCondition") == null) {
                request.setAttribute("searchCondition", formData.getSearchCondition());
            }
            
            // Success is reported through the form stored as inform, with an empty failure reason,
            // so the Ajax view can read one object in both outcomes.
            formData.setResultStatus("success");
            formData.setFailureReason("");
            request.setAttribute("inform", formData);
            
        } catch (BaseException be) {
            log.error(be, be);
            String msgKey = be.getMessageKey();
            // Falls back to the exception's own message when there is no message key; the text is
            // prefixed with the exception class, e.g. "[class
            // com.nortedor.enview.exception.BaseException] You have to login !!!".
            String errorMessage = be.getMessage();
            if (msgKey != null) {
                errorMessage = enviewMessages.getString(msgKey);
            } 
            request.setAttribute("errorMessage", "["+be.getClass()+"] "+errorMessage);
            
            // Failure mirrors the success path, setting resultStatus and failureReason on the same
            // form stored as inform.
            formData.setResultStatus("fail");
            formData.setFailureReason("["+be.getClass()+"] "+errorMessage);
            request.setAttribute("inform", formData);
        }

        return new ModelAndView("statistics/accessStatisticsChartListForAjax");
    }

    /**
     * Ajax방식으로 처리하는 chart data조회
     * 
     * @param request
     * @param response
     * @param formData
     */
    public ModelAndView chartDataForAjax(HttpServletRequest request, HttpServletResponse response, AccessStatisticsForm formData)
            throws Exception {

        String langKnd = EnviewLocale.getLocale(request, enviewSessionManager);

        MultiResourceBundle enviewMessages = EnviewMultiResourceManager.getInstance().getBundle(langKnd);
        EnviewCodeManager.getInstance().getBundle(langKnd);

        Collection results = null;

        try {

            // Defaults the start date to today as yyyy-MM-dd; it must be non-null because it is
            // split on '-' below whatever the query type.
            if (formData.getStartTimeStampCond() == null) {
                formData.setStartTimeStampCond(DateUtil.getCurrentDate("yyyy-MM-dd"));
            }

            String roleIds = "";
            // Same role-id expansion as in detailForAjax, e.g. ids 3 and 7 become "(3,7)".
            if(formData.getRoleIdCond()!=null && !formData.getRoleIdCond().equals(""))
            {
                Map roleMap = new HashMap();
                roleMap.put("domainId", formData.getDomainId());
                roleMap.put("id", formData.getRoleIdCond());

                List roleIdList = roleService.getRoleInfo(roleMap);
                for(int i = 0; i<roleIdList.size(); i++)
                {
                    roleIds += roleIds.length()==0?"(":",";
                    roleIds += roleIdList.get(i);
                }
                roleIds += ")";
                formData.setRoleIds(roleIds);
            }
            
            // Totals are fetched with the start date as it stands now, before the switch below
            // rewrites the date bounds.
            Map paramMap = formData.getSearchCondition();
            
            paramMap.put("domainId", formData.getDomainId());
            paramMap.put("langKnd", langKnd);
            Map accessCountMap = userStatisticsService.getAccessCount(paramMap);

            request.setAttribute("domainId", accessCountMap.get("domainId"));
            request.setAttribute("domain", accessCountMap.get("domain"));
            request.setAttribute("domainNm", accessCountMap.get("domainNm"));
            request.setAttribute("todayAccessCount", accessCountMap.get("today"));
            request.setAttribute("averageAccessCount", accessCountMap.get("average"));
            request.setAttribute("accumulateAccessCount", accessCountMap.get("accumulate"));
            
            // Splitting "yyyy-MM-dd" on '-' yields year, month and day; only element 0, the start
            // date's year, is used, by query types 4 and 5.
            String[] stdArr = formData.getStartTimeStampCond().split("[-]");
            
            String searchYear = formData.getSearchYear() ;
            // 01~12까지.
            String searchMonth = formData.getSearchMonth() ;
            // searchYear and searchMonth are parsed for every query type, so both must be present;
            // a missing or non-numeric value throws NumberFormatException, which is not a
            // BaseException and escapes the catch below.
            Calendar cld = Calendar.getInstance();
            cld.set(Calendar.YEAR, Integer.parseInt(searchYear));
            // 월 변경 시 날짜가 다음 달로 넘어가지 않도록 1일로 맞춤
            cld.set(Calendar.DAY_OF_MONTH, 1);
            // On the 31st, setting the month to April first would give April 31, which the lenient
            // Calendar rolls into May; pinning the day to 1 beforehand keeps the month as chosen.
            cld.set(Calendar.MONTH, Integer.parseInt(searchMonth) - 1);
            // 1~(28, 29, 30, 31) 까지
            int lastDD = cld.getActualMaximum(Calendar.DAY_OF_MONTH);

            // A queryType outside 1 to 5 matches no case, so results stays null and the response
            // still reports success.
            switch ( formData.getQueryType() ) { // 1:시간별, 2:일별, 3:월별, 4:연도별, 5:주간별
                case 1 : // 시간별
                    // The hourly view keeps the submitted start date and only fills a missing end
                    // date with today.
                    if (formData.getEndTimeStampCond() == null) {
                        formData.setEndTimeStampCond(DateUtil.getCurrentDate("yyyy-MM-dd"));
                    }
                    results = userStatisticsService.findByTime(formData.getSearchCondition());
                    break;
                case 2 : // 일별
                    formData.setStartTimeStampCond( searchYear + "-" + searchMonth + "-01") ;
                    // Covers the whole chosen month using lastDD, e.g. month "04" runs from day
                    // "01" to "30"; searchMonth is inserted as given, in the 01~12 form noted
                    // above.
                    formData.setEndTimeStampCond( searchYear + "-" + searchMonth + "-" + String.valueOf(lastDD)) ;
                    results = userStatisticsService.findByDay(formData.getSearchCondition());
                    break;
                case 3 : // 월별 
                    // The whole of searchYear, from January 1 to December 31.
                    formData.setStartTimeStampCond( searchYear + "-01-01" ) ;
                    formData.setEndTimeStampCond( searchYear + "-12-31" ) ;
                    results = userStatisticsService.findByMonth(formData.getSearchCondition());
                    break;
                case 4 : // 연도별
                    // Yearly and weekly views start from a fixed first date and end on December 31
                    // of the start date's year, not of searchYear.
                    formData.setStartTimeStampCond(  "2007-01-01" ) ;
                    formData.setEndTimeStampCond(  stdArr[0] + "-12-31" ) ;
                    results = userStatisticsService.findByYear(formData.getSearchCondition());
                    break;
                case 5 : // 주간별
                    formData.setStartTimeStampCond(  "2007-01-01" ) ;
                    formData.setEndTimeStampCond(  stdArr[0] + "-12-31" ) ;  
                    results = userStatisticsService.findByWeek(formData.getSearchCondition());
            }            

            formData.setResultStatus("success");
            formData.setFailureReason("");
            request.setAttribute("inform", formData);
            
            request.setAttribute("results", results);
            
        } catch (BaseException be) {
            log.error(be, be);
            String msgKey = be.getMessageKey();
            String errorMessage = be.getMessage();
            if (msgKey != null) {
                errorMessage = enviewMessages.getString(msgKey);
            } 
            request.setAttribute("errorMessage", "["+be.getClass()+"] "+errorMessage);
            
            formData.setResultStatus("fail");
            formData.setFailureReason("["+be.getClass()+"] "+errorMessage);
            request.setAttribute("inform", formData);
            
        }

        // Ajax list view; the export handler below differs only in the view it returns.
        return new ModelAndView("statistics/accessStatisticsListForAjax");
    }

    /**
     * Repeats chartDataForAjax step for step, including the start-date default, role expansion,
     * totals and query-type switch, so the two stay consistent only if edited together.
     */
    public ModelAndView exportExcelForAjax(HttpServletRequest request, HttpServletResponse response, AccessStatisticsForm formData)
            throws Exception {

        String langKnd = EnviewLocale.getLocale(request, enviewSessionManager);

        MultiResourceBundle enviewMessages = EnviewMultiResourceManager.getInstance().getBundle(langKnd);
        EnviewCodeManager.getInstance().getBundle(langKnd);

        Collection results = null;

        try {

            // Needed for the same reason as in the chart handler: the start date is split below
            // for every query type.
            if (formData.getStartTimeStampCond() == null) {
                formData.setStartTimeStampCond(DateUtil.getCurrentDate("yyyy-MM-dd"));
            }

            String roleIds = "";
            if(formData.getRoleIdCond()!=null && !formData.getRoleIdCond().equals(""))
            {
                Map roleMap = new HashMap();
                roleMap.put("domainId", formData.getDomainId());
                roleMap.put("id", formData.getRoleIdCond());

                List roleIdList = roleService.getRoleInfo(roleMap);
                for(int i = 0; i<roleIdList.size(); i++)
                {
                    roleIds += roleIds.length()==0?"(":",";
                    roleIds += roleIdList.get(i);
                }
                roleIds += ")";
                formData.setRoleIds(roleIds);
            }
            
            Map paramMap = formData.getSearchCondition();
            
            paramMap.put("domainId", formData.getDomainId());
            paramMap.put("langKnd", langKnd);
            Map accessCountMap = userStatisticsService.getAccessCount(paramMap);

            request.setAttribute("domainId", accessCountMap.get("domainId"));
            request.setAttribute("domain", accessCountMap.get("domain"));
            request.setAttribute("domainNm", accessCountMap.get("domainNm"));
            request.setAttribute("todayAccessCount", accessCountMap.get("today"));
            request.setAttribute("averageAccessCount", accessCountMap.get("average"));
            request.setAttribute("accumulateAccessCount", accessCountMap.get("accumulate"));
            
            // Only the year part, element 0, is used later, by query types 4 and 5.
            String[] stdArr = formData.getStartTimeStampCond().split("[-]");
            
            String searchYear = formData.getSearchYear() ;
            // 01~12까지.
            String searchMonth = formData.getSearchMonth() ;
            Calendar cld = Calendar.getInstance();
            // As above, a missing or non-numeric year or month throws NumberFormatException
            // outside the BaseException handling.
            cld.set(Calendar.YEAR, Integer.parseInt(searchYear));
            // 월 변경 시 날짜가 다음 달로 넘어가지 않도록 1일로 맞춤
            cld.set(Calendar.DAY_OF_MONTH, 1);
            cld.set(Calendar.MONTH, Integer.parseInt(searchMonth) - 1);
            // 1~(28, 29, 30, 31) 까지
            int lastDD = cld.getActualMaximum(Calendar.DAY_OF_MONTH);

            // Any value other than 1 to 5 leaves results null while inform still reports success.
            switch ( formData.getQueryType() ) { // 1:시간별, 2:일별, 3:월별, 4:연도별, 5:주간별
                case 1 : // 시간별
                    if (formData.getEndTimeStampCond() == null) {
                        formData.setEndTimeStampCond(DateUtil.getCurrentDate("yyyy-MM-dd"));
                    }
                    results = userStatisticsService.findByTime(formData.getSearchCondition());
                    break;
                case 2 : // 일별
                    formData.setStartTimeStampCond( searchYear + "-" + searchMonth + "-01") ;
                    // For month "02" lastDD is 28 or 29 depending on searchYear, so the end bound
                    // follows leap years.
                    formData.setEndTimeStampCond( searchYear + "-" + searchMonth + "-" + String.valueOf(lastDD)) ;
                    results = userStatisticsService.findByDay(formData.getSearchCondition());
                    break;
                case 3 : // 월별 
                    formData.setStartTimeStampCond( searchYear + "-01-01" ) ;
                    formData.setEndTimeStampCond( searchYear + "-12-31" ) ;
                    results = userStatisticsService.findByMonth(formData.getSearchCondition());
                    break;
                case 4 : // 연도별
                    formData.setStartTimeStampCond(  "2007-01-01" ) ;
                    // End year comes from the start date's year, so yearly and weekly exports end
                    // on December 31 of that year.
                    formData.setEndTimeStampCond(  stdArr[0] + "-12-31" ) ;
                    results = userStatisticsService.findByYear(formData.getSearchCondition());
                    break;
                case 5 : // 주간별
                    formData.setStartTimeStampCond(  "2007-01-01" ) ;
                    formData.setEndTimeStampCond(  stdArr[0] + "-12-31" ) ;  
                    results = userStatisticsService.findByWeek(formData.getSearchCondition());
            }            

            formData.setResultStatus("success");
            formData.setFailureReason("");
            request.setAttribute("inform", formData);
            
            request.setAttribute("results", results);
            
        } catch (BaseException be) {
            // Errors are reported through errorMessage and inform exactly as in the chart handler;
            // other exception types propagate to the caller.
            log.error(be, be);
            String msgKey = be.getMessageKey();
            String errorMessage = be.getMessage();
            if (msgKey != null) {
                errorMessage = enviewMessages.getString(msgKey);
            } 
            request.setAttribute("errorMessage", "["+be.getClass()+"] "+errorMessage);
            
            formData.setResultStatus("fail");
            formData.setFailureReason("["+be.getClass()+"] "+errorMessage);
            request.setAttribute("inform", formData);
            
        }

        // Same attributes as the chart handler, rendered by the export view name instead.
        return new ModelAndView("statistics/accessStatisticsExportExcelForAjax");
    }
}
