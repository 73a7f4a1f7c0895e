package com.nortedor.enview.pipeline.valve;

/**
 * 
 * Interface Valve
 *
 *
 */
public interface UserProfilerValve extends Valve {
}
