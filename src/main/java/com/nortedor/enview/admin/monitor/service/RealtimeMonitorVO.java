/*
 * An empty value object with only a no-argument constructor and no state.
 */
package com.nortedor.enview.admin.monitor.service;

public class RealtimeMonitorVO{

	public RealtimeMonitorVO(){	}

}
