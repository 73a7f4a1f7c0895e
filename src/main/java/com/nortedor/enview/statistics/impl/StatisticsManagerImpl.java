/*
 * Passes content-usage statistics records to a StatisticsServiceDAC component that the constructor
 * fetches from Enview's component manager. Every store method forwards its argument unchanged and
 * catches any Exception, logging it with its stack trace, so a failed write never reaches the
 * caller. The component manager must be able to return the service when the object is built, since
 * no store method looks it up again.
 */
package com.nortedor.enview.statistics.impl;

import com.nortedor.enview.Enview;
import com.nortedor.enview.statistics.StatisticsManager;
import com.nortedor.enview.statistics.StatisticsServiceDAC;

import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.beans.BeansException;
import org.springframework.beans.factory.BeanFactory;
import org.springframework.beans.factory.BeanFactoryAware;

/**
 * 컨텐츠 사용 통계 저장 구현체
 * 
 */
public class StatisticsManagerImpl implements StatisticsManager, BeanFactoryAware {
    /**
     * logger
     */
    private static final Log log = LogFactory.getLog(StatisticsManagerImpl.class);
    
    private BeanFactory beanFactory;
    private StatisticsServiceDAC statisticsServiceDAC;
	
	/**
	 * Neither argument is read; statisticsServiceDAC is looked up as in the two-argument constructor.
	 */
	public StatisticsManagerImpl(String repositoryPath) {
		this(repositoryPath, null);
	}
    
	public StatisticsManagerImpl(String repositoryPath, String dbType) {
        // The lookup runs once per instance under a fixed component name, and the cast fails with
        // ClassCastException if that component has another type.
        statisticsServiceDAC = (StatisticsServiceDAC)Enview.getComponentManager().getComponent("com.nortedor.enview.admin.statistics.service.StatisticsService");
	}
    
    public void setBeanFactory(BeanFactory beanFactory) throws BeansException {
        this.beanFactory = beanFactory;
    }
    
    public void storeUserRecord(Object logRecord) {
        try {
            statisticsServiceDAC.storeUserRecord( logRecord);
        } catch (Exception e) {
            log.error( e.getMessage(), e);
        }
    }
    
    public void storePortletRecord(List logRecords) {
        try {
            statisticsServiceDAC.storePortletRecord( logRecords);
        } catch (Exception e) {
            log.error( e.getMessage(), e);
        }
        
    }
    
    public void storePageRecord(Object logRecord) {
        try {
            statisticsServiceDAC.storePageRecord( logRecord);
        } catch (Exception e) {
            log.error( e.getMessage(), e);
        }
    }
    
	/**
	 * Chosen over the Object overload only when the argument's static type is List, so a list held
	 * in an Object variable goes to the single-record method.
	 */
	public void storePageRecord(List logRecords) {
		try {
            statisticsServiceDAC.storePageRecord( logRecords);
        } catch (Exception e) {
            log.error( e.getMessage(), e);
        }
	}
}
