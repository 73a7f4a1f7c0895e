package com.nortedor.enview.layout;

/**
 * Factory of the layout power tools (bean "Powertools").
 */
public interface EnviewPowerToolFactory {
}
