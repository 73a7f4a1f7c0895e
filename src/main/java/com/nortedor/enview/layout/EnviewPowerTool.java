package com.nortedor.enview.layout;

/**
 * Marker for the tools handed to layout templates.
 */
public interface EnviewPowerTool {
}
