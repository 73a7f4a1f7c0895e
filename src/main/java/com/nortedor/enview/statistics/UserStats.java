package com.nortedor.enview.statistics;

import java.net.InetAddress;
import java.net.UnknownHostException;

/**
 * A logged-in user with the number of sessions from one address.
 */
public interface UserStats extends Comparable {

	public int getNumberOfSessions();

	public void setNumberOfSession(int number);

	public String getUserid();

	public void setUserid(String userid);

	public String getUsername();

	public void setUsername(String username);

	public InetAddress getInetAddress();

	public void setInetAddress(InetAddress inetAddress);

	public void setInetAddressFromIp(String ip) throws UnknownHostException;

	public int getSortFlag();

	public void setSortFlag(int sortFlag);
}
