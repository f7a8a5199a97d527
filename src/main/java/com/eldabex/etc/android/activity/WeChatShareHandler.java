/*
 * Bridge handler that turns a JSON share request from the web page into a WeChat webpage share. It
 * parses title, description, webpageUrl, type and thumbImage from the payload's string form. It
 * shares only when webpageUrl is non-empty, always using the bundled share_icon drawable as the
 * thumbnail. A missing key or malformed JSON raises JSONException, which is printed and ends the
 * call without sharing.
 */
package com.eldabex.etc.android.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import org.json.JSONException;
import org.json.JSONObject;

import com.eldabex.etc.R;
import com.eldabex.etc.utils.WeChatShareUtil;
import com.eldabex.etc.android.activity.b.BridgeHandler;
import com.eldabex.etc.android.activity.b.BridgeCallback;

class WeChatShareHandler implements BridgeHandler {

    final NewWebViewActivity activity;

    WeChatShareHandler(NewWebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handle(Object o, BridgeCallback jsCallback) {
        try {
            JSONObject jsonObject = new JSONObject(o.toString());
            String title = jsonObject.getString("title");
            String description = jsonObject.getString("description");
            String webpageUrl = jsonObject.getString("webpageUrl");
            String type = jsonObject.getString("type");
            String thumbImage = jsonObject.getString("thumbImage");
            if (webpageUrl != null && !webpageUrl.isEmpty()) {
                Bitmap myBitmap = BitmapFactory.decodeResource(activity.getResources(),
                        R.drawable.share_icon);
                WeChatShareUtil.shareWebpage(activity.getBaseContext(), "YOUR_WECHAT_APP_ID", webpageUrl, title, description, myBitmap, type);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
