/*
 * A stateless key whose toString always returns "[UserStatistics] ".
 */
package com.nortedor.enview.admin.statistics.service;

public class UserStatisticsPK{

	public UserStatisticsPK(){	}
	public String toString(){
		StringBuffer buf = new StringBuffer();
		buf.append("[UserStatistics] ");
		return buf.toString();
	}

}
