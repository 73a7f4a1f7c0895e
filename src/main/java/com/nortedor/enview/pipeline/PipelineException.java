package com.nortedor.enview.pipeline;

/**
 * Thrown by a valve to stop the pipeline: with a redirect URL the servlet redirects,
 * with forBreak set it stops quietly, otherwise the request fails.
 */
public class PipelineException extends Exception {

	/**
	 * Set by valves that end a request with a redirect, such as LogoutValve and
	 * PasswordCredentialValve.
	 */
	private String redirectUrl;
	private boolean forBreak;

	/**
	 * Thrown with only a redirect URL set to redirect rather than fail.
	 */
	public PipelineException() {
		super();
	}

	public PipelineException(String message) {
		super(message);
	}

	public PipelineException(Throwable cause) {
		super(cause);
	}

	public PipelineException(String message, Throwable cause) {
		super(message, cause);
	}

	public String getRedirectUrl() {
		return redirectUrl;
	}

	public void setRedirectUrl(String redirectUrl) {
		this.redirectUrl = redirectUrl;
	}

	public boolean isForBreak() {
		return forBreak;
	}

	public void setForBreak(boolean forBreak) {
		this.forBreak = forBreak;
	}
}
