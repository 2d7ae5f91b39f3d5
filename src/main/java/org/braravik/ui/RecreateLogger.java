package org.braravik.ui;

/**
 * Implemented by the screens that keep a logger, so that it can be created anew.
 */
public interface RecreateLogger {
    void recreateLogger();
}
