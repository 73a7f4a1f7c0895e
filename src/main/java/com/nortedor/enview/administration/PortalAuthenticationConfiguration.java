package com.nortedor.enview.administration;

/**
 * Authentication settings handed to the session check valve (no member is read).
 */
public interface PortalAuthenticationConfiguration {
}
