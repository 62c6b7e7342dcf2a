/*
 * Declares a single no-argument callback, onAction, returning nothing.
 */
package com.melvotro.utils;

public interface AICallback {
    void onAction();
}
