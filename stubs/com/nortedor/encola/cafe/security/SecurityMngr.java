/*
 * Stand-in for com.nortedor.encola.cafe.security.SecurityMngr of the maker's community (cafe)
 * module, which is not available: only the prefix of the login-information key under which a
 * cafe member (CmntMmbrVO) is kept, followed by "." and the cafe id.
 */
package com.nortedor.encola.cafe.security;

public class SecurityMngr {

	public static final String KEY_CMNT_MMBR = "cmntMmbr";
}
