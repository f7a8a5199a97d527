/*
 * Offers a close that treats null as a no-op and swallows any Throwable, and a check that throws
 * an ApiException with the status code and message when a Response is unsuccessful.
 */
package com.eldabex.sdk.base.login.callback;

import java.io.Closeable;

public class HttpUtils {

    public static void closeQuietly(Closeable closeable) {
        try {
            if (closeable != null)
                closeable.close();
        } catch (Throwable e) {
        }
    }

    protected static void checkResponse(Response response) throws ApiException {
        if (!response.isSuccessful()) {
            throw new ApiException(response, String.format("Response was unsuccessful: %s %s", response.code(),
                    response.message()), 4);
        }
    }
}
