package com.nortedor.enview.velocity;

import com.nortedor.enview.layout.EnviewPowerTool;

import org.apache.velocity.context.Context;

/**
 * Power tool that also receives the Velocity context it works within.
 */
public interface EnviewVelocityPowerTool extends EnviewPowerTool{
	
	/**
	 * Sets the VelocityContext used by this PowerTool.
	 * 
	 * @param context
	 *            the VelocityContext used by this PowerTool
	 */
	void setVelocityContext(Context context);
	
	
}
