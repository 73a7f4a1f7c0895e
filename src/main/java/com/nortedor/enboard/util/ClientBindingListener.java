package com.nortedor.enboard.util;

import java.io.Serializable;

import javax.servlet.http.HttpSessionBindingEvent;
import javax.servlet.http.HttpSessionBindingListener;

/**
 * Class Name : ClientBindingListener.java Description : Session binding
 * listener that keeps the client count in ClientMngr up to date.
 */
public class ClientBindingListener implements HttpSessionBindingListener, Serializable {
    /**
     * Increments the client count when bound to a session.
     */
    public void valueBound(HttpSessionBindingEvent event) {
        // Each bind adds one client, so binding the same instance under several attribute names or
        // sessions counts it once per bind.
        ClientMngr.getInstance().add();
    }

    /**
     * Decrements the client count when unbound from a session.
     */
    public void valueUnbound(HttpSessionBindingEvent event) {
        // Session invalidation or timeout unbinds the value too, so an expired session also lowers
        // the count here.
        ClientMngr.getInstance().remove();
    }
}
