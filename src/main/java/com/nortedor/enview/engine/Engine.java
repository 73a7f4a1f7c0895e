package com.nortedor.enview.engine;

/**
 * The portal engine.
 */
public interface Engine {

	/**
	 * EnviewEngine returns the version it was constructed with.
	 */
	public String getVersion();
}
