package com.nortedor.enview.decoration;

/**
 * portlet 제목줄의 동작(예: edit, help).
 */
public interface DecoratorAction {

	String getAction();
	String getActionName();
	String getName();
	String getTarget();
	String getAlt();
}
