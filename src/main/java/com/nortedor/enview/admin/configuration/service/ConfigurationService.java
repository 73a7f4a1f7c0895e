package com.nortedor.enview.admin.configuration.service;

import com.nortedor.enview.administration.ConfigurationServiceDAC;
import com.nortedor.enview.exception.BaseException;

import java.util.Collection;
import java.util.List;
import java.util.Map;

/**
 * 시스템 기본 설정 ConfigurationService
 */
public interface ConfigurationService extends ConfigurationServiceDAC {

    /**
     * 시스템 기본 설정 목록을 조회한다.(paginatedList).
     * 
     * @return Collection
     * @throws BaseException
     */
    public Collection findByPage(Map paramMap) throws BaseException;

    /**
     * 시스템 기본 설정 한 건을 가져온다.
     * 
     * @return ConfigurationVO
     * @throws BaseException
     */
    public ConfigurationVO detail(ConfigurationPK configurationPK, boolean lazyRetrieve) throws BaseException;

    /**
     * 시스템 기본 설정 조재하는지 여부를 확인한다.
     * 
     * @return boolean
     * @throws BaseException
     */
    public boolean exist(ConfigurationVO configurationVO) throws BaseException;

    /**
     * 시스템 기본 설정 신규 등록.
     * 
     * @param configurationVO
     *            ConfigurationVO
     * @throws BaseException
     */
    public void insert(ConfigurationVO configurationVO) throws BaseException;

    /**
     * 시스템 기본 설정 갱신.
     * 
     * @param configurationVO
     *            ConfigurationVO
     * @throws BaseException
     */
    public void update(ConfigurationVO configurationVO) throws BaseException;

    /**
     * 시스템 기본 설정 삭제.
     * 
     * @param configurationVO
     *            ConfigurationVO
     * @throws BaseException
     */
    public void delete(ConfigurationVO configurationVO) throws BaseException;

    /**
     * 시스템 기본 설정 삭제.
     * 
     * @param configurationPK
     *            ConfigurationPK
     * @throws BaseException
     */
    public void delete(ConfigurationPK configurationPK, boolean cascade) throws BaseException;

    /**
     * 시스템 기본 설정 삭제.
     * 
     * @param removeKeys
     *            List
     * @throws BaseException
     */
    public void delete(List removeKeys, boolean cascade) throws BaseException;

}
