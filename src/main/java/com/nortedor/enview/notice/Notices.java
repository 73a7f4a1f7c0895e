package com.nortedor.enview.notice;

/**
 * The notice repository the notice manager is built on.
 */
public interface Notices {
}
