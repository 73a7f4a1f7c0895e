package com.nortedor.enview.admin.statistics.service;

/**
 * <strong>PageStatisticsVO.java</strong> Class
 * <p><pre>
 * 페이지 실적 정보 테이블의 VO 객체
 * </pre></p>
 * 
 */

public class PageStatisticsVO {
	/**
	 * One row of page statistics; the string getters return JSON-escaped text and never return
	 * null.
	 */
	public PageStatisticsVO() {}
	
	/**
	 * domain_id
	 */
	private int domainId = 0;

	/**
	 * domain명 
	 */
	private String domainNm = null;
	
	/**
	 * 페이지 타이틀
	 */
	private String title = null;
	
	/**
	 * path 정보
	 */
	private String path = null;
	
	/**
	 * hit
	 */
	private Integer hits = 0;
	
	/**
	 * 최대 시간
	 */
	private Integer maxTime = 0;

	/**
	 * 최소 시간
	 */
	private Integer minTime = 0;

	/**
	 * 평균 시간
	 */
	private Integer averageTime = 0;

	/**
	 * 세션 수
	 */
	private Integer totalSession = 0;
	
	/**
	 * 총 조회 수
	 */
	private Integer totalHits = 0;
	
	/**
	 * 총 최대 시간
	 */
	private Integer totalMaxTime = 0;

	/**
	 * 총 최소 시간
	 */
	private Integer totalMinTime = 0;
	
	/**
	 * 총 평균 시간
	 */
	private Integer totalAverageTime = 0;

	/**
	 * @return the domainId
	 */
	public int getDomainId() {
		return this.domainId;
	}


	/**
	 * @param domainId the domainId to set
	 */
	public void setDomainId(int domainId) {
		this.domainId = domainId;
	}
	
	/**
	 * @return the domainNm
	 */
	public String getDomainNm() {
		// A null name comes back as "" so it can be written straight into JSON output.
		return domainNm != null ? forJSON(domainNm) : "";
	}

	/**
	 * @param domainNm the domainNm to set
	 */
	public void setDomainNm(String domainNm) {
		this.domainNm = domainNm;
	}
	
	/**
	 * @return the title
	 */
	public String getTitle() {
		return title != null ? forJSON(title) : "";
	}

	/**
	 * @param title the title to set
	 */
	public void setTitle(String title) {
		this.title = title;
	}

	/**
	 * @return the path
	 */
	public String getPath() {
		return path != null ? forJSON(path) : "";
	}


	/**
	 * @param path the path to set
	 */
	public void setPath(String path) {
		this.path = path;
	}

	/**
	 * @return the hits
	 */
	public Integer getHits() {
		return hits;
	}

	/**
	 * @param hits the hits to set
	 */
	public void setHits(Integer hits) {
		this.hits = hits;
	}


	/**
	 * @return the maxTime
	 */
	public Integer getMaxTime() {
		return maxTime;
	}

	/**
	 * @param maxTime the maxTime to set
	 */
	public void setMaxTime(Integer maxTime) {
		this.maxTime = maxTime;
	}

	/**
	 * @return the minTime
	 */
	public Integer getMinTime() {
		return minTime;
	}

	/**
	 * @param minTime the minTime to set
	 */
	public void setMinTime(Integer minTime) {
		this.minTime = minTime;
	}

	/**
	 * @return the averageTime
	 */
	public Integer getAverageTime() {
		return averageTime;
	}

	/**
	 * @param averageTime the averageTime to set
	 */
	public void setAverageTime(Integer averageTime) {
		this.averageTime = averageTime;
	}

	/**
	 * @return the totalSession
	 */
	public Integer getTotalSession() {
		return totalSession;
	}

	/**
	 * @param totalSession the totalSession to set
	 */
	public void setTotalSession(Integer totalSession) {
		this.totalSession = totalSession;
	}

	/**
	 * @return the totalHits
	 */
	public Integer getTotalHits() {
		return totalHits;
	}

	/**
	 * @param totalHits the totalHits to set
	 */
	public void setTotalHits(Integer totalHits) {
		this.totalHits = totalHits;
	}

	/**
	 * @return the totalMaxTime
	 */
	public Integer getTotalMaxTime() {
		return totalMaxTime;
	}

	/**
	 * @param totalMaxTime the totalMaxTime to set
	 */
	public void setTotalMaxTime(Integer totalMaxTime) {
		this.totalMaxTime = totalMaxTime;
	}

	/**
	 * @return the totalMinTime
	 */
	public Integer getTotalMinTime() {
		return totalMinTime;
	}

	/**
	 * @param totalMinTime the totalMinTime to set
	 */
	public void setTotalMinTime(Integer totalMinTime) {
		this.totalMinTime = totalMinTime;
	}

	/**
	 * @return the totalAverageTime
	 */
	public Integer getTotalAverageTime() {
		return totalAverageTime;
	}

	/**
	 * @param totalAverageTime the totalAverageTime to set
	 */
	public void setTotalAverageTime(Integer totalAverageTime) {
		this.totalAverageTime = totalAverageTime;
	}

	/**
	 * JSON 출력에 쓰는 문자열 변환. JSON 문자열 안에 들어갈 수 있도록 특수 문자를 이스케이프한다.
	 * @param str
	 * @return
	 */
	public String forJSON(String str) {
		if (str == null) return null;
		StringBuffer sb = new StringBuffer(str.length());
		for (int i = 0; i < str.length(); i++) {
			char c = str.charAt(i);
			switch (c) {
			case '"': sb.append("\\\""); break;
			case '\\': sb.append("\\\\"); break;
			case '\b': sb.append("\\b"); break;
			case '\f': sb.append("\\f"); break;
			case '\n': sb.append("\\n"); break;
			case '\r': sb.append("\\r"); break;
			case '\t': sb.append("\\t"); break;
			default:
				if (c < 0x20 || c == '<' || c == '>' || c == '&' || c == '\'' || c == 0x2028 || c == 0x2029) {
					String hex = Integer.toHexString(c);
					sb.append("\\u");
					for (int k = hex.length(); k < 4; k++) sb.append('0');
					sb.append(hex);
				} else {
					sb.append(c);
				}
			}
		}
		return sb.toString();
	}

	/**
	 * 데이터를 출력한다.
	 */
	public String toString() {
		StringBuffer buffer = new StringBuffer();
		buffer.append("[PageStatistics] ");
		buffer.append(" DomainId=\"").append(domainId).append("\"");
		buffer.append(" DomainNm=\"").append(domainNm).append("\"");
		buffer.append(" Title=\"").append(title).append("\"");
		buffer.append(" Path=\"").append(path).append("\"");
		buffer.append(" Hits=\"").append(hits).append("\"");
		buffer.append(" MaxTime=\"").append(maxTime).append("\"");
		buffer.append(" MinTime=\"").append(minTime).append("\"");
		buffer.append(" AverageTime=\"").append(averageTime).append("\"");
		buffer.append(" TotalSession=\"").append(totalSession).append("\"");
		buffer.append(" TotalHits=\"").append(totalHits).append("\"");
		buffer.append(" TotalMaxTime=\"").append(totalMaxTime).append("\"");
		buffer.append(" TotalMinTime=\"").append(totalMinTime).append("\"");
		buffer.append(" TotalAverageTime=\"").append(totalAverageTime).append("\"");
		
		return buffer.toString();
	}	
}
