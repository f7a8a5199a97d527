/*
 * Declares an empty package-private interface with no methods.
 */
package com.eldabex.sdk.base.login.callback;

interface Callback {
}
