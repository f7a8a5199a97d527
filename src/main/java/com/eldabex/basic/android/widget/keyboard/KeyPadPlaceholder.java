/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.eldabex.basic.android.widget.keyboard;

class KeyPadPlaceholder {
}
