package com.nortedor.enview.pipeline.valve;

/**
 *
 * Interface Valve
 *
 *
 *
 */
public interface CleanupValve extends Valve {
}
