package com.nortedor.enview.admin.themeMapping.service.impl;

import com.nortedor.enview.Enview;
import com.nortedor.enview.admin.themeMapping.service.ThemeMappingPK;
import com.nortedor.enview.admin.themeMapping.service.ThemeMappingService;
import com.nortedor.enview.admin.themeMapping.service.ThemeMappingVO;
import com.nortedor.enview.decoration.ThemeMapping;
import com.nortedor.enview.decoration.ThemeMappingImpl;
import com.nortedor.enview.exception.BaseException;
import com.nortedor.enview.idgenerator.IdGenerator;
import com.nortedor.enview.util.ResultSetList;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * ThemeMapping ServiceImpl Class
 *
 */
public class ThemeMappingServiceImpl implements ThemeMappingService {

	/**
	 * Logger.
	 */
	private final Log log = LogFactory.getLog(getClass());

	private IdGenerator idGenerator = null;

	/**
	 * Default constructor.
	 */
	public ThemeMappingServiceImpl() {
		// The generator is looked up when the service is built, so the component manager must be
		// ready before construction; nothing here uses it yet.
		idGenerator = (IdGenerator) Enview.getComponentManager()
		                .getComponent("IdGenerator");
	}

	private ThemeMappingDAO themeMappingDAO;
	public void setThemeMappingDAO(ThemeMappingDAO themeMappingDAO) {
		this.themeMappingDAO = themeMappingDAO;
	}
	/**
	 * Retrieves all theme mappings from the data source.
	 *
	 * @return   List of <code>ThemeMapping</code> objects.
	 * @throws BaseException
	 */
	public List findAll() throws BaseException
	{
		List resultList = new ArrayList();
		try {
			List result = themeMappingDAO.findAll();
			for (Iterator it = result.iterator(); it.hasNext();) {
				ThemeMappingVO themeMappingVO = (ThemeMappingVO)it.next();
				ThemeMapping themeMapping = new ThemeMappingImpl();
				// Values go through the VO getters, so null season, page type and theme name turn
				// into empty strings here while groupId may stay null.
				themeMapping.setPrincipalId(themeMappingVO.getPrincipalId());
				themeMapping.setSeasonType(themeMappingVO.getSeasonType());
				themeMapping.setPageType(themeMappingVO.getPageType());
				themeMapping.setThemeName(themeMappingVO.getThemeName());
				themeMapping.setGroupId(themeMappingVO.getGroupId());
				resultList.add(themeMapping);
			}
		} catch (Exception e) {
			//Wrap exception in the BaseException
			throw new BaseException(e);
		}
		return resultList;
	}

	/**
	 * Retrieve a <code>ThemeMapping</code> from the data source for the
	 * specified Theme Name with the given parameter.
	 *
	 * @param principalId the identification of component
	 * @param seasonType  the identification of season
	 * @param pageType    the identification of page
	 * @return A <code>ThemeMapping</code> object.
	 * @throws BaseException
	 */
	public ThemeMapping getThemeMapping(String principalId, String seasonType, String pageType) throws BaseException
	{
		ThemeMapping themeMapping = null;
		try {
			ThemeMappingPK themeMappingPK = new ThemeMappingPK();
			// A principalId that is not a number throws NumberFormatException, which the catch
			// turns into a BaseException.
			themeMappingPK.setPrincipalId(Integer.valueOf(principalId));
			// The key setters ignore null or empty strings, leaving those key fields null for the
			// lookup.
			themeMappingPK.setSeasonType(seasonType);
			themeMappingPK.setPageType(pageType);
			ThemeMappingVO themeMappingVO = themeMappingDAO.detail(themeMappingPK);

			themeMapping = new ThemeMappingImpl();
			// The returned mapping echoes the caller's arguments rather than the stored row; only
			// theme name and group come from the data source.
			themeMapping.setPrincipalId(Integer.valueOf(principalId));
			themeMapping.setSeasonType(seasonType);
			themeMapping.setPageType(pageType);
			// When no row matches, detail returns null and this line throws, so a missing mapping
			// is reported as a BaseException, not a null result.
			themeMapping.setThemeName(themeMappingVO.getThemeName());
			themeMapping.setGroupId(themeMappingVO.getGroupId());
		} catch (Exception e) {
			//Wrap exception in the BaseException.
			throw new BaseException(e);
		}
		return themeMapping;
	}

	/**
	 * Retrieve list of ThemeMapping based on the Page keys in the
	 * specified criteria.
	 *
	 * @param criteria   criteria of the Page.
	 * @return   A collection of serializable <code>ThemeMapping</code> objects
	 *           for the specified Page.
	 * @throws  BaseException   The exception description.
	 */
	public Collection findByPage(Map criteria) throws BaseException {
		ResultSetList resultList = new ResultSetList();
		try {
			// count query
			int totalCount = themeMappingDAO.getTotalCount(criteria);

			// data query
			List keys = themeMappingDAO.findByPage(criteria);
			for (Iterator it = keys.iterator(); it.hasNext();) {
				// One detail query runs per key, so a page of n keys costs n + 2 queries; a key
				// whose row has vanished adds a null entry.
				resultList.add(themeMappingDAO.detail((ThemeMappingPK)it.next()));
			}
			resultList.setTotalCount(totalCount);
		} catch (Exception e) {
			//Wrap exception in the BaseException
			throw new BaseException(e);
		}
		return resultList;
	}

	/**
	 * Retrieve a <code>ThemeMapping</code> from the data source for the
	 * specified primary key.
	 *
	 * @param themeMappingPK   Primary-Key of the Object.
	 * @return   Return the serialized format of ThemeMapping.
	 * @throws  BaseException    The exception description.
	 */
	public ThemeMappingVO detail(ThemeMappingPK themeMappingPK, boolean returnAssociations) throws BaseException {
		ThemeMappingVO themeMappingVO = null;
		try {
			themeMappingVO = themeMappingDAO.detail(themeMappingPK);
		} catch (Exception e) {
			throw new BaseException(e);
		}
		return themeMappingVO;
	}

	/**
	 * Insert the ThemeMapping in the data source.
	 *
	 * @param themeMapping   An object of type 'ThemeMappingVO'.
	 * @throws  BaseException
	 */
	public void insert(ThemeMappingVO themeMapping) throws BaseException {

		try {
			themeMappingDAO.insert(themeMapping);
		} catch(Exception e) {
			throw new BaseException(e);
		}
	} // end of insert(ThemeMappingVO)

	/**
	 * Updates the ThemeMapping in the data source.
	 *
	 * @param themeMapping   An object of type 'ThemeMappingVO'.
	 * @throws  BaseException
	 */
	public void update(ThemeMappingVO themeMapping) throws BaseException {

		try {
			themeMappingDAO.update(themeMapping);
		} catch(Exception e) {
			throw new BaseException(e);
		}
	} // end of update(ThemeMappingVO)

	/**
	 * Remove the ThemeMapping object in the data source.
	 *
	 * @param themeMappingVO   An object of type 'ThemeMappingVO'.
	 * @throws  BaseException
	 */
	public void delete(ThemeMappingVO themeMappingVO) throws BaseException {
		try {
			// Only the key fields of the VO are used to pick the row to delete.
			themeMappingDAO.delete(themeMappingVO.getPrimaryKey());
		} catch(Exception e) {
			throw new BaseException(e);
		}
	}

	/**
	 * Remove the ThemeMapping object in the data source.
	 *
	 * @param themeMappingPK   Primary-Key value of the Object.
	 * @throws  BaseException
	 */
	public void delete(ThemeMappingPK themeMappingPK, boolean deleteRelation) throws BaseException {
		try {
			// The deleteRelation flag is ignored; children are not removed here even though the
			// DAO offers deleteChildren.
			themeMappingDAO.delete(themeMappingPK);
		} catch(Exception e) {
			throw new BaseException(e);
		}
	}

	/**
	 * Remove the list of ThemeMapping object in the data source.
	 *
	 * @param removeKeys   Primary-Key List of ThemeMapping Objects.
	 * @throws  BaseException
	 */
	public void delete(List removeKeys, boolean deleteRelation) throws BaseException
	 {
		try {
			themeMappingDAO.delete(removeKeys);
		} catch(Exception e) {
			throw new BaseException(e);
		}
	}

	/**
	 * Verify the ThemeMapping in the data source.
	 *
	 * @param themeMapping   An object of type 'ThemeMappingVO'.
	 * @return   An object of type boolean.
	 * @throws  BaseException
	 */
	public boolean exist(ThemeMappingVO themeMapping) throws BaseException {
		// Not wrapped like the other methods, so DAO exceptions reach the caller unchanged instead
		// of as BaseException.
		return themeMappingDAO.exist(themeMapping);
	}
}
