package com.nortedor.enview.multiresource;

/**
 * One message text: its language kind, its key within the domain and its text.
 */
public interface MultiResource {

	public String getKind();

	/**
	 * Key of the text within its domain.
	 */
	public String getCacheKey();

	public String getDesc();
}
