/*
 * Probes a server on a background thread and, when it answers 200, opens the business activity at
 * the address built from the prefix and the response body.
 */
package com.eldabex.etc.android.fragment;

import android.content.Intent;

import com.eldabex.etc.android.activity.b.BusinessActivity;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

class UrlFetchTask implements Runnable {
    final MenuFragment owner;
    final String url;
    final String prefix;

    UrlFetchTask(MenuFragment owner, String url, String prefix) {
        this.owner = owner;
        this.url = url;
        this.prefix = prefix;
    }

    @Override
    public void run() {
        DefaultHttpClient httpClient = new DefaultHttpClient();
        HttpGet httpGet = new HttpGet(url);
        HttpResponse execute;
        try {
            execute = httpClient.execute(httpGet);
            // Any other status does nothing; network and read errors are only printed.
            if (execute.getStatusLine().getStatusCode() == 200) {
                InputStream content = execute.getEntity().getContent();
                int len = 0;
                byte[] data = new byte[1024];
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                // Reads the whole body in 1024-byte pieces.
                while ((len = content.read(data)) != -1) {
                    baos.write(data, 0, len);
                }
                String path = prefix+new String(baos.toByteArray());
                Intent intent = new Intent(owner.getActivity(), BusinessActivity.class);
                intent.putExtra("path", path);
                owner.startActivity(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
