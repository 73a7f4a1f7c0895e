package com.nortedor.enview.admin.page.service.impl;

import com.nortedor.enview.Enview;
import com.nortedor.enview.admin.page.service.FragmentPK;
import com.nortedor.enview.admin.page.service.FragmentPreferenceService;
import com.nortedor.enview.admin.page.service.FragmentPreferenceVO;
import com.nortedor.enview.admin.page.service.FragmentService;
import com.nortedor.enview.admin.page.service.FragmentVO;
import com.nortedor.enview.admin.page.service.PagePK;
import com.nortedor.enview.exception.BaseException;
import com.nortedor.enview.idgenerator.IdGenerator;
import com.nortedor.enview.om.page.Fragment;
import com.nortedor.enview.om.page.Page;
import com.nortedor.enview.om.page.impl.FragmentImpl;
import com.nortedor.enview.om.portlet.Preference;
import com.nortedor.enview.om.portlet.Preferences;
import com.nortedor.enview.om.portlet.impl.PortletDefinitionImpl;
import com.nortedor.enview.util.ResultSetList;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 *  {프래그먼트 정보} Service 구현체.
 * <pre>
 * % 설명:
 *   {프래그먼트 정보}의 데이터 처리를 위한 Service 구현체.
 * </pre>
 */
public class FragmentServiceImpl implements FragmentService {
	// logger
	private final Log log = LogFactory.getLog(this.getClass());
	
	private IdGenerator idGenerator = null;

	/**  {프래그먼트 정보} DAO 클래스.  */
	private FragmentDAO fragmentDAO;

	/**  *{프래그먼트 속성} 의 Service 클래스.   */
	private FragmentPreferenceService fragmentPreferenceService;

	public FragmentServiceImpl(){
		// The id generator is looked up once, when the object is built, so the component manager
		// must already be running by then.
		idGenerator = (IdGenerator)Enview.getComponentManager().getComponent("IdGenerator");
	}

	/**
	 * {프래그먼트 정보} DAO 클래스 주입.
	 * @param fragmentDAO {프래그먼트 정보} DAO Object
	 */
	public void setFragmentDAO (FragmentDAO fragmentDAO) {
		this.fragmentDAO = fragmentDAO;
	}

	/**
	 * *{프래그먼트 속성} 의 Service 클래스 주입.
	 * @param fragmentPreferenceService *{프래그먼트 속성} 의 Service Object
	 */
	public void setFragmentPreferenceService (FragmentPreferenceService fragmentPreferenceService) {
		this.fragmentPreferenceService = fragmentPreferenceService;
	}

	/**
	 * 전체 {프래그먼트 정보}를 구한다.
	 * @return 페이지별 최상위 {프래그먼트 정보} 목록. <Map(페이지 ID, Fragment)>
	 * @throws BaseException
	 */
	@Override
	public Map findAll() throws BaseException {
		// Maps each page ID to its top-level fragment. Only rows with no parent ID go in here, so
		// a page with no such row gets no entry.
		Map resultMap = new HashMap();
		
		try {
			// *프래그먼트 속성 목록.
			Map preferenceMap = fragmentPreferenceService.findAll();

			// {프래그먼트 정보} VO (FragmentVO) 목록.
			List results = fragmentDAO.findAll();
			
			// Holds every fragment under its string ID. Parents are linked only after all rows are
			// loaded, so the order in which the DAO returns rows does not matter.
			Map tmpMap = new HashMap();

			// {프래그먼트 정보} VO (FragmentVO) 목록.
			Iterator it = results.iterator();
			while (it.hasNext()) {
				FragmentVO result = (FragmentVO)it.next();

				// {프래그먼트 정보} 객체 생성.
				Fragment fragment = new FragmentImpl();
				fragment.setId(result.getFragmentId().toString());
				fragment.setParentId((result.getParentId()!=null)?result.getParentId().toString():null);
				fragment.setName(result.getName());
				fragment.setTitle(result.getTitle());
				fragment.setType(result.getType());
				fragment.setContentType(result.getContentType());
				fragment.setDecorator(result.getDecorator());
				fragment.setState(result.getState());
				fragment.setAlign(result.getAlign());
				fragment.setActionMask(result.getActionMask());
				fragment.setLayoutRow(result.getLayoutRow());
				fragment.setLayoutColumn(result.getLayoutColumn());
				fragment.setLayoutSizes(result.getLayoutSizes());
				
				// {프래그먼트 정보}별 *Preference 설정.
				fragment.setPreferences((List)preferenceMap.get(result.getFragmentId()));
				
				// A parentless fragment is both returned as a page root and kept in tmpMap, so it
				// can still take children below.
				if (result.getParentId() == null) {
					resultMap.put(result.getPageId(), fragment);
				}
				// 상위 {프래그먼트 정보}에 연결하기 위해서.
				tmpMap.put(fragment.getId(), fragment);
			}
			
			// 자녀 {프래그먼트 정보} 설정.
			it = tmpMap.keySet().iterator();
			while (it.hasNext()) {
				String fragmentId = (String)it.next();
				Fragment fragment = (Fragment)tmpMap.get(fragmentId);
				// A parent ID that is null, or that points to a fragment not loaded here, leaves
				// the fragment unlinked.
				if (tmpMap.containsKey(fragment.getParentId())) {
					Fragment parentFragment = (Fragment)tmpMap.get(fragment.getParentId());
					parentFragment.addChildFragment(fragment);
					fragment.setParent(parentFragment);
				}
			}
			// Fragment Layout을 초기화한다.
			it = tmpMap.keySet().iterator();
			// Layouts are refreshed only after every child is attached, so each layout sees its
			// full set of children.
			while (it.hasNext()) {
				String fragmentId = (String)it.next();
				Fragment fragment = (Fragment)tmpMap.get(fragmentId);
				if ("layout".equals(fragment.getType())) {
					fragment.refreshFragmentLayout();
				}
			}
		
		} catch (Exception e) {			
			throw new BaseException(e);
		}
		return resultMap;
	}
	
	/**
	 * 페이지 내 {프래그먼트 정보} 정보들을 구한다.
	 * @param pagePK 페이지 primary key(PagePK) Object
	 * @return {프래그먼트 정보} 목록 Object
	 * @throws BaseException
	 */
	@Override
	public Fragment findByMaster(PagePK pagePK) throws BaseException {
		Fragment rootFragment = null;
		
		try {

			// {프래그먼트 정보} VO (FragmentVO) 목록.
			List results = fragmentDAO.findByMaster(pagePK);


			Map tmpMap = new HashMap();

			// {프래그먼트 정보} 속성 조회를 위한 Fragment ID 설정.
			String fragmentIds = "";
			Iterator it = results.iterator();
			int i = 0;
			while (it.hasNext()) {
				FragmentVO result = (FragmentVO)it.next();
				if (i > 0) fragmentIds += ",";
				fragmentIds += result.getFragmentId().toString();
				i++;
			}

			// *프래그먼트 속성 목록.
			Map preferenceMap = fragmentPreferenceService.findByMaster(fragmentIds);

			// {프래그먼트 정보} VO (FragmentVO) 목록.
			it = results.iterator();
			while (it.hasNext()) {
				FragmentVO result = (FragmentVO)it.next();

				// {프래그먼트 정보} 객체 생성.
				Fragment fragment = new FragmentImpl();
				fragment.setId(result.getFragmentId().toString());
				fragment.setParentId((result.getParentId()!=null)?result.getParentId().toString():null);
				fragment.setName(result.getName());
				fragment.setTitle(result.getTitle());
				fragment.setType(result.getType());
				fragment.setContentType(result.getContentType());
				fragment.setDecorator(result.getDecorator());
				fragment.setState(result.getState());
				fragment.setAlign(result.getAlign());
				fragment.setActionMask(result.getActionMask());
				fragment.setLayoutRow(result.getLayoutRow());
				fragment.setLayoutColumn(result.getLayoutColumn());
				fragment.setLayoutSizes(result.getLayoutSizes());
				// {프래그먼트 정보}별 *Preference 설정.
				fragment.setPreferences((List)preferenceMap.get(result.getFragmentId()));
				
				// 상위 {프래그먼트 정보}에 연결하기 위해서.
				tmpMap.put(fragment.getId(), fragment);
			}

			// 자녀 {프래그먼트 정보} 설정.
			it = tmpMap.keySet().iterator();
			while (it.hasNext()) {
				String fragmentId = (String)it.next();
				Fragment fragment = (Fragment)tmpMap.get(fragmentId);
				// Any fragment whose parent is not among this page's rows is taken as the root.
				if (tmpMap.containsKey(fragment.getParentId())) {
					Fragment parentFragment = (Fragment)tmpMap.get(fragment.getParentId());
					parentFragment.addChildFragment(fragment);
					fragment.setParent(parentFragment);
				} else {
					rootFragment = fragment;
				}
			}
			
			// Fragment Layout을 초기화한다.
			it = tmpMap.keySet().iterator();
			while (it.hasNext()) {
				String fragmentId = (String)it.next();
				Fragment fragment = (Fragment)tmpMap.get(fragmentId);
				if ("layout".equals(fragment.getType())) {
					fragment.refreshFragmentLayout();
				}
				
			}
		} catch (Exception e) {			
			throw new BaseException(e);
		}
		// This is null when the page has no fragment rows.
		return rootFragment;
	}

	/**
	 * {프래그먼트 정보}(들)을 구한다.
	 * @param paramMap Paging 정보가 포함된 Map Object
	 * @return {프래그먼트 정보} 목록 Object
	 * @throws BaseException
	 */
	@Override
	public Collection findByPage(Map paramMap) throws BaseException {
		ResultSetList resultList = new ResultSetList();

		try{
			// 총 데이터수
			int totalCount = fragmentDAO.getTotalCount(paramMap);

			// {프래그먼트 정보} 목록.
			List keys = fragmentDAO.findByPage(paramMap);
			
			Iterator it = keys.iterator();
			while (it.hasNext()) {
				FragmentPK fragmentPK = (FragmentPK)it.next();
				// findByPage returns only keys. Each row is then loaded with a separate detail
				// query.
				resultList.add(fragmentDAO.detail(fragmentPK));
			}

			resultList.setTotalCount(totalCount);
		
		} catch (Exception e) {
			throw new BaseException(e);
		}
		return resultList;
	}

	/**
	 * {프래그먼트 정보}를 구한다.
	 * @param fragmentPK {프래그먼트 정보} primary key(FragmentPK) Object
	 * @param lazyRetrieve 다른 Collection에 대한 lazy retrieve 여부
	 * @return {프래그먼트 정보} 조회 결과 Object
	 * @throws BaseException
	 */
	@Override
	public FragmentVO detail(FragmentPK fragmentPK, boolean lazyRetrieve)
				throws BaseException {

		FragmentVO fragmentVO = null;
		try{
			fragmentVO = fragmentDAO.detail(fragmentPK);

		
		} catch (Exception e) {
			throw new BaseException(e);
		}
		return fragmentVO;
	}

	/**
	 * {프래그먼트 정보}를 등록한다.
	 * @param fragmentVO {프래그먼트 정보} Object
	 * @throws BaseException
	 */
	@Override
	public void insert(FragmentVO fragmentVO)
				throws BaseException {
			
				
		try{
			// A new ID is always taken from the "FRAGMENT" sequence, and any ID already on the VO
			// is replaced.
			fragmentVO.setFragmentId(
					 ( (idGenerator.getNextIntegerId("FRAGMENT") ) )  );
			
			fragmentDAO.insert(fragmentVO);

		} catch (Exception e) {
			throw new BaseException(e);
		}
	}
	
	/**
	 * {프래그먼트 정보}를 등록한다.
	 * @param fragmentVO {프래그먼트 정보} Object
	 * @throws BaseException
	 */
	@Override
	public void insertFragments(FragmentVO fragmentVO)
				throws BaseException {

		try{
			List preferenceList = new ArrayList();
			
			// The root ID must be set before setFragmentId runs, because its children copy it as
			// their parent ID.
			fragmentVO.setFragmentId(
					 (idGenerator.getNextIntegerId("FRAGMENT") ) );
			
			// 자녀 Fragment들의 ID를 생성한다.
			setFragmentId(fragmentVO, preferenceList);
			
			List fragmentList = fragmentVO.getAllFragments();
			// The root is added after its descendants, so it ends up last in the batch.
			fragmentList.add(fragmentVO);
			
			fragmentDAO.insertFragments(fragmentList);

			// *프래그먼트 속성 등록.
			fragmentPreferenceService.insert(preferenceList);

		} catch (Exception e) {
			throw new BaseException(e);
		}
	}
	
	/**
	 * 레이아웃 {프래그먼트 정보} 아래에 포틀릿 {프래그먼트 정보}들을 빈 위치에 배치하여 등록한다.
	 * @param page Page Object
	 * @param layoutFragment 포틀릿이 배치될 레이아웃 {프래그먼트 정보} Object
	 * @param portletList 등록할 포틀릿 정의 목록
	 * @throws BaseException
	 */
	@Override
	public void insertFragments(Page page, Fragment layoutFragment, List portletList)
		throws BaseException {

		try{
			page.getRootFragment();
			
			String sizes  = null;
			List children = null;
			
			sizes    = layoutFragment.getLayoutSizes();
			children = layoutFragment.getFragments();

			
			// This is the number of comma-separated entries in the layout sizes. For example,
			// "50%,50%" gives 2. With no sizes it stays 0.
			int	columnSizes = 0;
			
			if (sizes != null) {
				String[] sizeArray = sizes.split(",");
				columnSizes = sizeArray.length;
			}
			
			// Records the "row,col" cells already used by children not being re-placed. A child
			// whose name matches a portlet in portletList does not reserve its cell.
			Map existPositionMap = new HashMap();
			
			Iterator it = children.iterator();

			while( it.hasNext() ) {
				Fragment f = (Fragment)it.next();
				boolean found = false;
				
				Iterator it2 = portletList.iterator();
				while( it2.hasNext() ) {
					
					PortletDefinitionImpl pdc = 
						(PortletDefinitionImpl)it2.next();
					
					// Fragment names use the form "application::portlet", and the existing
					// children are compared against that form.
					String name  = pdc.getApplication().getName() + "::" + pdc.getPortletName();
				
					if (f.getName().equals(name)) {
						found = true;
						break;
					}
				}
				if (found == false)         
					existPositionMap.put(""+f.getLayoutRow()+","+f.getLayoutColumn(), "T");
			}
			
			List fragmentList = new ArrayList();
			List preferenceList = new ArrayList();
			
			it= portletList.iterator();
			
			int i = 0;
			int row = 0;
			int col = 0;
			
			while( it.hasNext() ) {
				
				PortletDefinitionImpl pdc = 
					(PortletDefinitionImpl)it.next();
				
				String name  = pdc.getApplication().getName() + "::" + pdc.getPortletName();
				// getPosition marks the returned cell as used, so each portlet in the list gets a
				// different cell.
				Map resultMap = getPosition(existPositionMap, columnSizes, layoutFragment);
				
				row = (Integer)resultMap.get("row");
				col = (Integer)resultMap.get("col");
				
				FragmentVO fragmentVO = new FragmentVO();
				fragmentVO.setCreated(true);
				fragmentVO.setPageId(Integer.parseInt(page.getId()));
				fragmentVO.setParentId(Integer.valueOf(layoutFragment.getId()));
				// New fragments take real IDs from the sequence at once, so preferences can refer
				// to them before the batch insert.
				fragmentVO.setFragmentId(idGenerator.getNextIntegerId("FRAGMENT"));
				fragmentVO.setName(name);
				fragmentVO.setAlign(null);
				fragmentVO.setType("portlet");
				fragmentVO.setContentType(null);
				fragmentVO.setActionMask(273); // (256 + 16+1)
				fragmentVO.setLayoutSizes(null);
				fragmentVO.setLayoutColumn(col);
				fragmentVO.setLayoutRow(row);
				fragmentList.add(fragmentVO);
				
				Preferences preferences = pdc.getPortletPreferences();
				if (preferences != null) {
					
					Iterator itp = preferences.getPortletPreferences().iterator();
					while(itp.hasNext()) {
						
						Preference pp = 
									(Preference)itp.next();
						
						String prefName = pp.getName();
						// Only the first value of each preference is stored. Preferences with no
						// values, or with a null first value, are skipped.
						String value = (pp.getValues() != null && !pp.getValues().isEmpty())?pp.getValues().get(0):null;
						
				
						if (value == null) continue;
						
						// CONTENT-TYPE both sets the fragment's content type and is stored as an
						// ordinary preference.
						if (prefName.equals("CONTENT-TYPE")) {
							fragmentVO.setContentType(value);
						}

						// <Fragment Preferences 등록.>
						FragmentPreferenceVO preferenceVO = new FragmentPreferenceVO();

						// <Fragment ID 설정.>
						preferenceVO.setFragmentId(fragmentVO.getFragmentId());
						preferenceVO.setName(prefName);
						preferenceVO.setValue(value);
						preferenceList.add(preferenceVO);
					}
				}
			}
		
			fragmentDAO.insertFragments(fragmentList);
			// *프래그먼트 속성 등록.
			fragmentPreferenceService.insert(preferenceList);
	
		} catch (Exception e) {
				throw new BaseException(e);
		}
	}

	/**
	 * Returns every descendant in pre-order and leaves out the root itself. A null root gives an
	 * empty list.
	 */
	private  List getAllFragmentList(Fragment rootFragment)
	{
		List resultList = new ArrayList();
		
		if (rootFragment != null)
		{
			Iterator it = rootFragment.getFragments().iterator();
			while( it.hasNext() ) {
				Fragment f = (Fragment)it.next();
				getAllFragmentList(f,resultList);
			}		
		return resultList;	
		}
		else return resultList;
	}
	
	/**
	 * Adds the fragment before its children, so a parent always comes before its descendants.
	 */
	private void getAllFragmentList(Fragment fragment, List resultList)
	{
		resultList.add(fragment);
		Iterator it = fragment.getFragments().iterator();
		
		while( it.hasNext() ) {
			Fragment f = (Fragment)it.next();
			getAllFragmentList(f,resultList);
		}	
	}
	
	/**
	 * 사용 중이지 않은 첫 위치(row, col)를 찾아 사용 중으로 표시하고 돌려준다.
	 * @param existPositionMap 사용 중인 위치("row,col") Map
	 * @param columnSizes 레이아웃의 컬럼 수
	 * @param layoutFragment 레이아웃 {프래그먼트 정보} Object
	 * @return "row", "col" 값을 가진 Map
	 */
	private Map getPosition(Map existPositionMap, int columnSizes, Fragment layoutFragment)
	{
		
		Map resultMap = new HashMap();
		resultMap.put("row", 0);
		resultMap.put("col", 0);
		
		int startRow = 0;
		int startCol = 0;
		
		// A layout row of -1 means no preset row, so the scan starts at row 0.
		if (layoutFragment.getLayoutRow() != -1 ) {
			startRow = layoutFragment.getLayoutRow();
		} 
		
		// When the layout has its own column, the scan is limited to that single column. For
		// example, column 1 gives columnSizes 2 and startCol 1, so only cells in column 1 are
		// tried, one row after another.
		if (layoutFragment.getLayoutColumn() != -1 ) {
			startCol = layoutFragment.getLayoutColumn();
			
			columnSizes = layoutFragment.getLayoutColumn()+1;
			if (startCol >= columnSizes) {
				startCol = columnSizes-1;	
			}
				
		}
		
		// A layout with no sizes and no preset column is placed as a single column.
		if (columnSizes < 1) {
			columnSizes = 1;
		}
		
		boolean found = false;
		int row = startRow;

		// Rows are tried in increasing order until a free cell turns up. For example, with 2
		// columns and "0,0", "0,1" and "1,0" in use, the result is row 1, col 1.
		while(true) {
			
			int col = startCol;

			while(col < columnSizes) 
			{
				System.out.println("############## row="+row+", col="+col
						+", existPositionMap="+existPositionMap );
					
				if (existPositionMap.containsKey(""+row+","+col)) {
						col++;
				}
				else {
					resultMap.put("row", row);
					resultMap.put("col", col);
					// The cell is marked here so the next call on the same map does not hand it
					// out again.
					existPositionMap.put(""+row+","+col,"T");
					
					found = true;
					break;
				}
			}

			if (found) {
					break;
			}
				
			row++;
		}
		
		return resultMap;
	}
	
	
	/**
	 * --- Fragment와 *Preferences의 자녀 ID Set을 해준다. ---
	 * @param parentVO 상위 {프래그먼트 정보} Object
	 * @param preferenceList Fragment별 *Preferences (FragmentPreferenceVO) 목록.
	 * @throws BaseException
	 */
	private void setFragmentId(FragmentVO parentVO, List preferenceList) throws BaseException {
		try {
			
			// 자식 {프래그먼트 정보}가 없는 경우.
			if (parentVO.getChildren() == null) return;

			Iterator it = parentVO.getChildren().iterator();

			while (it.hasNext()) {
				FragmentVO childFragmentVO = (FragmentVO)it.next();

				
				// Each child gets its ID before the recursive call, so its own children can copy
				// it as their parent ID.
				childFragmentVO.setFragmentId(
						
					idGenerator.getNextIntegerId("FRAGMENT") 	);
				
				childFragmentVO.setParentId(parentVO.getFragmentId());

				if (childFragmentVO.getFragmentPreference() != null) {
					Iterator it2 = childFragmentVO.getFragmentPreference().iterator();
					while (it2.hasNext()) {
						FragmentPreferenceVO fragmentPreferenceVO = (FragmentPreferenceVO)it2.next();
						fragmentPreferenceVO.setFragmentId(childFragmentVO.getFragmentId());
						// Preferences are re-pointed to the new child ID and collected for a
						// single insert later.
						preferenceList.add(fragmentPreferenceVO);
					}
				}

				setFragmentId(childFragmentVO, preferenceList);
			}

		} catch (Exception e) {
			throw new BaseException(e);
		}
	}

	
	/**
	 * {프래그먼트 정보}들의 순서를 업데이트한다.
	 * @param paramMap 순서변경된 {프래그먼트 정보} ID parameter 가 있는 Map Object
	 * @throws BaseException
	 */
	@Override
	public void reorderFragments(Map paramMap) throws BaseException {
		try{
			
			fragmentDAO.reorderFragments(paramMap);
			
		} catch (Exception e) {
			throw new BaseException(e);
		}
	}
	
	
	/**
	 * {프래그먼트 정보}를 삭제한다.
	 * @param paramMap Fragment Id가 있는 Map Object
	 * @throws BaseException
	 */
	@Override
	public void removeFragment(Map paramMap) throws BaseException {
		try{
			
			String fragementId = (String)paramMap.get("fragmentId");
			// The fragment ID is required and must parse as an integer. Any other value fails and
			// is wrapped in BaseException.
			if (fragementId == null) throw new Exception("FragmentId is null");
			
			FragmentPK fragmentPK = new FragmentPK();
			
			fragmentPK.setFragmentId(Integer.parseInt(fragementId));
			
			fragmentDAO.delete(fragmentPK);
			
		} catch (Exception e) {
			
			throw new BaseException(e);
		}
	}

	/**
	 * {프래그먼트 정보}를 수정한다.
	 * @param fragmentVO {프래그먼트 정보} Object
	 * @throws BaseException
	 */
	@Override
	public void update(FragmentVO fragmentVO)
				throws BaseException {

		try{
			fragmentDAO.update(fragmentVO);

		} catch (Exception e) {
			throw new BaseException(e);
		}
	}

	/**
	 * {프래그먼트 정보}를 수정한다.
	 * @param page Page Object
	 * @param fragmentList {프래그먼트 정보} 목록 Object
	 * @param removeFragmentIdList 삭제될 {프래그먼트 정보} ID List object
	 * @throws BaseException
	 */
	@Override
	public void update(Page page, List fragmentList, List removeFragmentIdList) throws BaseException {
		try {
			
			// 삭제될 Fragment를 삭제한다.
			List removeKeys = new ArrayList();
			// Preferences of each removed fragment are deleted one by one, before the fragments
			// themselves are deleted in one batch.
			Iterator it = removeFragmentIdList.iterator();
			while (it.hasNext()) {
				String fragmentId = (String)it.next();
				FragmentPK fragmentPK = new FragmentPK(Integer.valueOf(fragmentId));
				removeKeys.add(fragmentPK);
				fragmentPreferenceService.deleteChildren(fragmentPK, true);
			}
			fragmentDAO.delete(removeKeys);

			it = fragmentList.iterator();
			while (it.hasNext()) {
				FragmentVO fragmentVO = (FragmentVO)it.next();

				// Every fragment is given this page's ID, whatever ID it carried before.
				fragmentVO.setPageId(Integer.valueOf(page.getId()));
				if (fragmentVO.isCreated()) {
					// A created fragment's current ID is only temporary. Every fragment in the
					// list that has it as parent is re-pointed to the new ID before any of them is
					// inserted.
					Integer oldFragmentId = fragmentVO.getFragmentId();
					fragmentVO.setFragmentId(
							
							idGenerator.getNextIntegerId("FRAGMENT") 
							);
					Iterator it2 = fragmentList.iterator();
					while (it2.hasNext()) {
						FragmentVO tmp = (FragmentVO)it2.next();
						if (oldFragmentId.equals(tmp.getParentId())) {
							tmp.setParentId(fragmentVO.getFragmentId());
						}
					}
				}
			}

			it = fragmentList.iterator();
			while (it.hasNext()) {
				FragmentVO fragmentVO = (FragmentVO)it.next();
				if (fragmentVO.isCreated()) {
					fragmentDAO.insert(fragmentVO);
				} else {
					fragmentDAO.update(fragmentVO);
				}
				
				// Preferences are updated for both new and existing fragments, once the fragment
				// row has its final ID.
				fragmentPreferenceService.update(fragmentVO);
			}
		} catch (Exception e) {
			throw new BaseException(e);
		}
	}
	
	/**
	 * {프래그먼트 정보}를 삭제한다.
	 * @param fragmentVO {프래그먼트 정보} Object
	 * @throws BaseException
	 */
	@Override
	public void delete(FragmentVO fragmentVO)
				throws BaseException {

		try{
			
			fragmentDAO.delete(fragmentVO.getPrimaryKey());

		} catch (Exception e) {
			throw new BaseException(e);
		}
	}


	/**
	 * {프래그먼트 정보}를 삭제한다.
	 * @param fragmentPK {프래그먼트 정보} primary key(FragmentPK) Object
	 * @param cascade 상위 Master Primary Key 에 종속된 데이터를 삭제할 것인지 말 것인지에 대한 여부
	 * @throws BaseException
	 */
	@Override
	public void delete(FragmentPK fragmentPK, boolean cascade)
				throws BaseException {

		try{
			
			fragmentDAO.delete(fragmentPK);

		} catch (Exception e) {
			throw new BaseException(e);
		}
	}


	/**
	 * {프래그먼트 정보}(들)를 삭제한다.
	 * @param removeKeys {프래그먼트 정보} primary key(FragmentPK) Object list
	 * @param cascade 상위 Master Primary Key 에 종속된 데이터를 삭제할 것인지 말 것인지에 대한 여부
	 * @throws BaseException
	 */
	@Override
	public void delete(List removeKeys, boolean cascade) throws BaseException {
		try{
			fragmentDAO.delete(removeKeys);

		} catch (Exception e) {
			throw new BaseException(e);
		}
	}

	/**
	 * {프래그먼트 정보}의 자식들(하위 {프래그먼트 정보})을 삭제한다.
	 * @param fragmentPK {프래그먼트 정보} primary key(FragmentPK) Object
	 * @param cascade 상위 Master Primary Key 에 종속된 데이터를 삭제할 것인지 말 것인지에 대한 여부
	 * @throws BaseException
	 */
	@Override
	public void deleteChildren(FragmentPK fragmentPK, boolean cascade) throws BaseException {
		try {
			PagePK pagePK = new PagePK();
			pagePK.setPageId(fragmentPK.getPageId());
			// Preferences of the fragment's children, or of every fragment on the page when the key
			// names no fragment, are collected and deleted before the child fragments themselves.
			List results = (fragmentPK.getFragmentId() != 0) ? fragmentDAO.findChildren(fragmentPK) : fragmentDAO.findByMaster(pagePK);
			
			// {프래그먼트 정보}의 속성들 삭제.
			List removePrefKeys = fragmentPreferenceService.findByMasters(results);
			fragmentPreferenceService.delete(removePrefKeys, true);
			
			fragmentDAO.deleteChildren(fragmentPK);
			
		} catch (Exception e) {
			throw new BaseException(e);
		}
	}

	/**
	 * {프래그먼트 정보}의 *Preferences 을 Cascade 삭제한다.
	 * @param fragmentPK {프래그먼트 정보} primary key(FragmentPK) Object
	 * @param cascade 상위 Master Primary Key 에 종속된 데이터를 삭제할 것인지 말 것인지에 대한 여부
	 * @throws BaseException
	 */
	@Override
	public void removeFragmentPreference(FragmentPK fragmentPK, boolean cascade) throws BaseException {
		try {
			// Only this fragment is loaded, and its preferences are deleted.
			// The fragment row itself is kept.
			List results = new ArrayList();
			FragmentVO fragmentVO = fragmentDAO.detail(fragmentPK);
			if (fragmentVO != null) results.add(fragmentVO);
			
			List removePrefKeys = fragmentPreferenceService.findByMasters(results);
			fragmentPreferenceService.delete(removePrefKeys, true);
			
		} catch (Exception e) {
			throw new BaseException(e);
		}
	}
}
