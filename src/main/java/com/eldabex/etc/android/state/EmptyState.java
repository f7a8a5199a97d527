/*
 * Class with no fields or methods, so an instance carries meaning only through its type.
 */
package com.eldabex.etc.android.state;

public class EmptyState {
}
