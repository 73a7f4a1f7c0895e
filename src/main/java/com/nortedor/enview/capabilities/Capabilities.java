package com.nortedor.enview.capabilities;

/**
 * User-Agent로 클라이언트의 CapabilityMap을 찾는다.
 */
public interface Capabilities {

	/** user agent에 맞는 첫 클라이언트(evalOrder 순)의 CapabilityMap, 없으면 null */
	CapabilityMap getCapabilityMap(String userAgent);

	/**
	 * Returns null when no media type has that name.
	 */
	MediaType getMediaType(String mediaTypeName);

	/** user agent에 맞는 클라이언트 이름, 없으면 user agent 그대로 */
	String getShortAgent(String userAgent);
}
