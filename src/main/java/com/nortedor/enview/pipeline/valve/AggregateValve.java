package com.nortedor.enview.pipeline.valve;

/**
 * 
 * Interface Valve
 *
 *
 */
public interface AggregateValve extends Valve {
}
