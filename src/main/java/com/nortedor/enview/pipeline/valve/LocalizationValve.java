package com.nortedor.enview.pipeline.valve;

/**
 * 
 * Interface Valve 
 *
 *
 */
public interface LocalizationValve extends Valve {
}
