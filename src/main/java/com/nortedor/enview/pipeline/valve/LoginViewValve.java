package com.nortedor.enview.pipeline.valve;

/**
 * 
 * Interface Valve
 *
 *
 */
public interface LoginViewValve extends Valve  {
}
