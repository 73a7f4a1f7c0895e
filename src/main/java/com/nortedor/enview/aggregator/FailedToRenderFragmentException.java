package com.nortedor.enview.aggregator;

/**
 * A fragment could not be rendered.
 */
public class FailedToRenderFragmentException extends Exception {
}
