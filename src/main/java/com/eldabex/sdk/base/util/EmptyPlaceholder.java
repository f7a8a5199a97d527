/*
 * Declares an empty public class with no fields, methods or behavior.
 */
package com.eldabex.sdk.base.util;

public class EmptyPlaceholder {
}
