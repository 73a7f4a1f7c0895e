/*
 * Marks security valves and defines an attribute name ending in ".ipaddress".
 */
package com.nortedor.enview.pipeline.valve;

import com.nortedor.enview.security.impl.SecurityValveImpl;

/**
 * 
 * Interface Valve 
 *
 *
 */
public interface SecurityValve extends Valve {
    
    public static final String IP_ADDRESS = SecurityValveImpl.class.getName() + ".ipaddress"; 

}
