package com.eldabex.basic.util.callback;

/**
 * Marks a holder of a screen that an action reports back to.
 */
public interface ActionCallback {
}
