/*
 * Decides, for a method invocation that threw, whether to run it again.
 */
package com.nortedor.enview.util.interceptors;

import org.aopalliance.intercept.MethodInvocation;

public interface MethodReplayDecisionMaker {
	
	boolean shouldReplay(
		MethodInvocation methodInvocation,
		Exception e
	);
}
