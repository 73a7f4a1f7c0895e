package com.nortedor.enview.decoration;

import java.util.List;

/**
 * fragment 장식(테마). 이름과 portlet 제목줄의 동작 목록을 가진다.
 */
public interface Decoration {

	String getName();

	/** DecoratorAction 목록 */
	List getActions();
}
