/*
 * Supplies an Apache DefaultHttpClient and a way to reset it.
 */
package com.eldabex.sdk.base.http;

import org.apache.http.impl.client.DefaultHttpClient;

public interface HttpClientProvider {
    public DefaultHttpClient getClient();

    public void reset();
}
