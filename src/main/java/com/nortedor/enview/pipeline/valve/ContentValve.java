package com.nortedor.enview.pipeline.valve;

/**
 *
 * Interface Valve
 *
 *
 *
 */
public interface ContentValve extends Valve {
}
