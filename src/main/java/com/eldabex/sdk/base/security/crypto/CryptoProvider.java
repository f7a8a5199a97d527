package com.eldabex.sdk.base.security.crypto;

import com.eldabex.sdk.base.config.HttpClient2;

/**
 * Encrypts what the app sends before it has a session, under the app key that the SDK was started
 * with and that the server holds for the app.
 */
public class CryptoProvider {
    private static final CryptoProvider instance = new CryptoProvider();

    public static CryptoProvider getInstance() {
        return instance;
    }

    public String encrypt(String text) {
        return ResponseDecoder.encrypt(HttpClient2.appKey, text);
    }
}
