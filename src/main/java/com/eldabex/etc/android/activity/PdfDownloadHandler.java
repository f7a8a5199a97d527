/*
 * Lets page script ask `MainActivity` to download a PDF. The payload must be JSON with `title` and
 * `url`, and the `url` becomes the `fileName` query of a relative download path. A missing key
 * throws and is only printed.
 */
package com.eldabex.etc.android.activity;

import com.eldabex.sdk.base.util.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

import com.eldabex.etc.android.activity.b.BridgeHandler;
import com.eldabex.etc.android.activity.b.BridgeCallback;

class PdfDownloadHandler implements BridgeHandler {
    final MainActivity activity;

    PdfDownloadHandler(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override // com.eldabex.etc.android.activity.b.BridgeHandler
    public void handle(Object obj, BridgeCallback bridgeCallback) {
        try {
            JSONObject json = new JSONObject(obj.toString());
            String title = json.getString("title");
            String str = "download/pdf/pdfStreamHandeler.do?fileName=" + json.getString("url");
            // The text after the first `=` is exactly the `url` value, e.g. url `a.pdf` gives
            // `a.pdf`; an empty url or title means no download is started.
            String fileName = str.substring(str.indexOf("=") + 1);
            if (StringUtils.isNotEmpty(title) && StringUtils.isNotEmpty(fileName)) {
                this.activity.downloadPdf(title, str);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
