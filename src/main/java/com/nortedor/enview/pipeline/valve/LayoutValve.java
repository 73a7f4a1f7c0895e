package com.nortedor.enview.pipeline.valve;

/**
 * 
 * Interface Valve
 *
 *
 */
public interface LayoutValve extends Valve {
}
