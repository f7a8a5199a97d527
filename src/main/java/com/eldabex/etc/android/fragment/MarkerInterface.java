/*
 * Declares an empty public interface that has no methods.
 */
package com.eldabex.etc.android.fragment;

public interface MarkerInterface {
}
