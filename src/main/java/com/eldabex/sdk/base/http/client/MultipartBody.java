package com.eldabex.sdk.base.http.client;

import com.squareup.okhttp.MultipartBuilder;
import com.squareup.okhttp.RequestBody;

/**
 * A multipart form: file parts and plain fields.
 */
public class MultipartBody {
    private final MultipartBuilder builder = new MultipartBuilder().type(MultipartBuilder.FORM);

    public void addFormDataPart(String name, String fileName, RequestBody body) {
        builder.addFormDataPart(name, fileName, body);
    }

    public void addField(String name, Object value) {
        builder.addFormDataPart(name, String.valueOf(value));
    }

    RequestBody build() {
        return builder.build();
    }
}
