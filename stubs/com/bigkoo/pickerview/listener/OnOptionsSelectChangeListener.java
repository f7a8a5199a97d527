/*
 * Stand-in for the picker library's listener of a changing choice (Android-PickerView, not served).
 */
package com.bigkoo.pickerview.listener;

public interface OnOptionsSelectChangeListener {
    void onOptionsSelectChanged(int options1, int options2, int options3);
}
