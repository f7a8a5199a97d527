/*
 * Lets page script in `MainActivity` share a web page to WeChat through `WeChatShareUtil`. The
 * payload must be JSON holding `title`, `description`, `webpageUrl`, `type` and `thumbImage`; a
 * missing key throws and is only printed. The thumbnail is always the bundled `cico_icon`
 * drawable, because `thumbImage` is read but not used.
 */
package com.eldabex.etc.android.activity;

import com.eldabex.etc.R;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.eldabex.etc.utils.WeChatShareUtil;

import org.json.JSONException;
import org.json.JSONObject;
import com.eldabex.etc.android.activity.b.BridgeHandler;
import com.eldabex.etc.android.activity.b.BridgeCallback;

class ShareWeChatHandler implements BridgeHandler {
    final MainActivity activity;

    ShareWeChatHandler(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override // com.eldabex.etc.android.activity.b.BridgeHandler
    public void handle(Object obj, BridgeCallback bridgeCallback) {
        try {
            JSONObject json = new JSONObject(obj.toString());
            String title = json.getString("title");
            String description = json.getString("description");
            String webpageUrl = json.getString("webpageUrl");
            String type = json.getString("type");
            json.getString("thumbImage");
            // An empty `webpageUrl` skips the share silently, and the callback is never answered
            // either way.
            if (webpageUrl != null && !webpageUrl.isEmpty()) {
                Bitmap decodeResource = BitmapFactory.decodeResource(this.activity.getResources(), R.drawable.cico_icon);
                WeChatShareUtil.shareWebpage(this.activity.getBaseContext(), "YOUR_WECHAT_APP_ID", webpageUrl, title, description, decodeResource, type);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
