package com.nortedor.enview.admin.statistics.service;

/**
 * <strong>PageStatisticsPK.java</strong> Class
 * <p><pre>
 * 페이지 실적 정보 테이블의 기본키
 * </pre></p>
 * 
 */

public class PageStatisticsPK {
	/**
	 * Holds no key fields yet, so every instance prints the same text.
	 */
	public PageStatisticsPK() {};
	
	/**
	 * 데이터를 출력한다.
	 */
	public String toString() {
		StringBuffer buffer = new StringBuffer();
		buffer.append("[PageStatistics] ");
		
		return buffer.toString();
	}	
}
