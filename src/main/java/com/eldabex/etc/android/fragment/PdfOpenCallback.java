/*
 * Bridge handler that reads title and url from JSON text and builds the PDF stream path with url
 * as the fileName query. It asks the fragment to download when both the title and the file name
 * are non-empty. Bad JSON or a missing key only prints a stack trace.
 */
package com.eldabex.etc.android.fragment;

import org.json.JSONException;
import org.json.JSONObject;

import com.eldabex.sdk.base.util.StringUtils;
import com.eldabex.etc.android.activity.b.BridgeCallback;
import com.eldabex.etc.android.activity.b.BridgeHandler;

class PdfOpenCallback implements BridgeHandler{
    final MyFragment parent;
    PdfOpenCallback(MyFragment parent) { this.parent = parent; }
    @Override
    public void handle(Object data, BridgeCallback function) {
        try {
            JSONObject jb = new JSONObject(data.toString());
            String title = jb.getString("title");
            String url = jb.getString("url");
            url = "download/pdf/pdfStreamHandeler.do?fileName=" + url;
            // Takes the text after the first "=", which is the original url: "a.pdf" gives the
            // path ending "?fileName=a.pdf" and protocol "a.pdf", while an empty url gives an
            // empty protocol and no download.
            String protocol = url.substring(url.indexOf("=")+1);
            if (StringUtils.isNotEmpty(title) && StringUtils.isNotEmpty(protocol)) {
                parent.downloadPdf(title, url);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
