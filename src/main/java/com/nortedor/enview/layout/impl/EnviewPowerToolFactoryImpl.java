package com.nortedor.enview.layout.impl;

import com.nortedor.enview.layout.EnviewPowerToolFactory;

/**
 * The "Powertools" bean the page aggregator looks up; the layouts of this portal use no tool.
 */
public class EnviewPowerToolFactoryImpl implements EnviewPowerToolFactory {
}
