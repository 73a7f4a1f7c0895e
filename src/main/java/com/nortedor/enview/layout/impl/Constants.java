package com.nortedor.enview.layout.impl;

/**
 * Constants shared by the layout actions.
 */
public interface Constants {
}
