package com.eldabex.sdk.base.config;

/**
 * SDK state that the app's screens read; loginStatus is "1" while a saved login is to be restored.
 */
public class SdkConfig {
    public static String loginStatus;
}
