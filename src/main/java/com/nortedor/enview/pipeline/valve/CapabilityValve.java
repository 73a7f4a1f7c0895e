package com.nortedor.enview.pipeline.valve;

/**
 * 
 * Interface Valve
 *
 *
 */
public interface CapabilityValve extends Valve {
}
