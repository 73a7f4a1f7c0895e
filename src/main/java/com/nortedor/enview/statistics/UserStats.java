package com.nortedor.enview.statistics;

import java.net.InetAddress;

/**
 * A logged-in user with the number of sessions from one address.
 */
public interface UserStats extends Comparable {

	public String getUserid();

	public String getUsername();

	/**
	 * The one address whose sessions this entry counts.
	 */
	public InetAddress getInetAddress();
}
