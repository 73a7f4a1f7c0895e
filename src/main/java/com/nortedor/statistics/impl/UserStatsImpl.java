/*
 * Holds one user's session statistics: id, name, session count, address and a sort mode. equals
 * matches two entries by address and username. compareTo orders entries by the field and direction
 * chosen by sortFlag.
 */
package com.nortedor.statistics.impl;

import com.nortedor.enview.statistics.UserStats;

import java.net.InetAddress;
import java.net.UnknownHostException;

public class UserStatsImpl implements UserStats
{
	private String userid;
	private String username;
	private int numberOfSessions;
	private InetAddress inetAddress;
	private int sortFlag;

	public int getNumberOfSessions() {
		return this.numberOfSessions;
	}

	public String getUserid() {
		return userid;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public String getUsername() {
		return username;
	}

	public void setNumberOfSession(int number) {
		this.numberOfSessions = number;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public InetAddress getInetAddress() {
		return inetAddress;
	}

	public void setInetAddress(InetAddress inetAddress) {
		this.inetAddress = inetAddress;
	}

	/**
	 * getByName parses a literal IP without a lookup, but a host name may need DNS resolution and
	 * fails with UnknownHostException.
	 */
	public void setInetAddressFromIp(String ip) throws UnknownHostException {
		this.inetAddress = InetAddress.getByName(ip);
	}

	public int getSortFlag() {
		return sortFlag;
	}

	public void setSortFlag(int sortFlag) {
		this.sortFlag = sortFlag;
	}

	public boolean equals(Object obj) {
		if ( ! ( obj instanceof UserStats ) ) {
			return false;
		} 
		UserStats userstat = (UserStats)obj;
		// Both inetAddress and username must be non-null here, or this throws
		// NullPointerException; userid and session count play no part in equality.
		if ( inetAddress.equals(userstat.getInetAddress()) && username.equals(userstat.getUsername()) ) {
			return true;
		}
		return false;
	}

	public int compareTo(Object object)
	{
		// A non-UserStats argument throws ClassCastException.
		UserStats otherStruct = (UserStats) object;

		int retFlag = 0; 

		// even flags sort ascending, odd flags descending
		switch(sortFlag) {
		case 0:
			retFlag = this.userid.compareTo( otherStruct.getUserid() );
			break;
		case 1:
			retFlag = this.userid.compareTo( otherStruct.getUserid() );
			retFlag *= -1;
			break;
		case 2:
			// If either username is null, the result stays 0 and the two entries count as equal.
			if ( this.username != null && otherStruct!= null && otherStruct.getUsername() != null ) {
				retFlag = this.username.compareTo( otherStruct.getUsername() );
			}
			break;
		case 3:
			if ( this.username != null && otherStruct!= null && otherStruct.getUsername() != null ) {
				retFlag = this.username.compareTo( otherStruct.getUsername() );
				retFlag *= -1;
			}
			break;
		case 4:
			retFlag = this.inetAddress.getHostAddress().compareTo ( otherStruct.getInetAddress().getHostAddress() );
			break;
		case 5:
			retFlag = this.inetAddress.getHostAddress().compareTo ( otherStruct.getInetAddress().getHostAddress() );
			retFlag *= -1;
			break;
		}

		return retFlag;
	}

}
