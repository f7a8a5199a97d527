/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.eldabex.sdk.base.login.callback;

class Sentinel {
}
