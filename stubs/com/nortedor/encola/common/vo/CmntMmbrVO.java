/*
 * Stand-in for com.nortedor.encola.common.vo.CmntMmbrVO of the maker's community (cafe) module,
 * which is not available: a cafe member as the board reads it from the login information.
 */
package com.nortedor.encola.common.vo;

public class CmntMmbrVO {

	private String userNick;

	public String getUserNick() {
		return userNick;
	}
}
