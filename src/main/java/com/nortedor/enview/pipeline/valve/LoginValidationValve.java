package com.nortedor.enview.pipeline.valve;

/**
 * 
 * Interface valve
 *
 *
 */
public interface LoginValidationValve extends Valve {
}
