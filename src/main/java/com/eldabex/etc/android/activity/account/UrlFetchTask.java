/*
 * Fetches a page path over HTTP for ApplyCardActivity and opens BusinessActivity with it. run()
 * performs a blocking GET, reads the whole body, adds the prefix and starts the activity. Any
 * non-200 status or exception leaves the user on the current screen.
 */
package com.eldabex.etc.android.activity.account;

import android.content.Intent;

import com.eldabex.etc.android.activity.b.BusinessActivity;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

class UrlFetchTask implements Runnable {
    final ApplyCardActivity activity;
    final String url;
    final String prefix;

    UrlFetchTask(ApplyCardActivity activity, String url, String prefix) {
        this.activity = activity;
        this.url = url;
        this.prefix = prefix;
    }

    @Override
    public void run() {
        // run() blocks on the network, and Android rejects network calls on its main thread, so it
        // has to run on a worker thread.
        HttpClient httpClient = new DefaultHttpClient();
        HttpGet request = new HttpGet(url);
        try {
            HttpResponse response = httpClient.execute(request);
            if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
                InputStream is = response.getEntity().getContent();
                // The body is copied in 1024-byte chunks until read returns -1, so bodies of any
                // length are gathered whole. The bytes are then decoded with the platform default
                // charset.
                byte[] bs = new byte[1024];
                int len;
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                while ((len = is.read(bs)) != -1) {
                    baos.write(bs, 0, len);
                }
                // the response body is the page path appended to the prefix
                String path = prefix + new String(baos.toByteArray());

                Intent it = new Intent(activity.context, BusinessActivity.class);
                it.putExtra("path", path);
                activity.startActivity(it);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
