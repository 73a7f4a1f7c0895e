package com.nortedor.enview.deployment.simpleregistry;

/**
 * An entry of the SimpleRegistry.
 */
public class Entry {
}
