/*
 * Key for a CPU monitor record, made of a single IP address string. The setter ignores null or
 * empty input and keeps the earlier address, and toString formats the key for logging.
 */
package com.nortedor.enview.admin.monitor.service;

public class CpuMonitorPK
{

	private java.lang.String ipAddress = null;


	public CpuMonitorPK()
	{
	}

	public CpuMonitorPK(String ipAddress)
	{
		this();
		this.ipAddress = ipAddress;
	}

	public java.lang.String getIpAddress()
	{
		return this.ipAddress;
	}

	public void setIpAddress(java.lang.String ipAddress)
	{
		if (ipAddress != null && ipAddress.length() > 0)
			this.ipAddress = ipAddress;
	}

	public String toString()
	{
		StringBuffer buffer = new StringBuffer();

		buffer.append("[CpuMonitor] ");

		buffer.append(" IpAddress=\"").append(this.ipAddress).append("\"");

		return buffer.toString();
	}
}
