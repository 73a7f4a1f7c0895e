package com.nortedor.enview.admin.themeMapping.service;

import com.nortedor.enview.decoration.ThemeMappingServiceDAC;
import com.nortedor.enview.exception.BaseException;

import java.util.Collection;
import java.util.List;
import java.util.Map;

/**
 * ThemeMapping ServiceDelegate Interface
 *
 */
public interface ThemeMappingService extends ThemeMappingServiceDAC {

	/**
	 * Retrieve list of ThemeMapping based on the Page keys in the specified criteria.
	 *
	 * @param   criteria    criteria
	 * @return  collection of <code>ThemeMapping</code> objects in serialized format for the specified Page.
	 * @throws  BaseException
	 */
	public Collection findByPage(Map criteria) throws BaseException;

	/**
	 * Retrieve a <code>ThemeMapping</code> from the data source for the specified primary key.
	 *
	 * @param   themeMappingPK Primary-Key of the Object.
	 * @return  Return the serialized format of ThemeMapping.
	 * @throws  BaseException
	 */
	public ThemeMappingVO detail(ThemeMappingPK themeMappingPK, boolean retrieveReference) throws BaseException;

	/**
	 * Insert the ThemeMapping in the data source.
	 *
	 * @param   themeMappingVO   An object of type 'ThemeMappingVO'.
	 * @throws  BaseException
	 */
	public void insert(ThemeMappingVO themeMappingVO) throws BaseException;

	/**
	 * Update the ThemeMapping in the data source.
	 *
	 * @param   themeMappingVO   An object of type 'ThemeMappingVO'.
	 * @throws  BaseException
	 */
	public void update(ThemeMappingVO themeMappingVO) throws BaseException;

	/**
	 * Remove the ThemeMapping object in the data source.
	 *
	 * @param   themeMappingVO   An object of type 'ThemeMappingVO'.
	 * @throws  BaseException
	 */
	public void delete(ThemeMappingVO themeMappingVO) throws BaseException;

	/**
	 * Remove the ThemeMapping object in the data source.
	 *
	 * @param   themeMappingPK Primary-Key of the Object.
	 * @throws  BaseException
	 */
	public void delete(ThemeMappingPK themeMappingPK, boolean deleteRelation) throws BaseException;

	/**
	 * Remove the list of ThemeMapping object in the data source.
	 *
	 * @param   removeKeys   Primary-Key List of the Objects.
	 * @throws  BaseException
	 */
	public void delete(List removeKeys, boolean deleteRelation) throws BaseException;

	/**
	 * Verify the ThemeMapping is existing in the data source.
	 *
	 * @param   themeMappingVO   An object of type 'ThemeMappingVO'.
	 * @throws  BaseException
	 */
	public boolean exist(ThemeMappingVO themeMappingVO) throws BaseException;

}// close the interface
