/*
 * Bridge handler that shares a web page to WeChat when the page calls it. The page's data is read
 * as a JSON object with title, description, webpageUrl, type and thumbImage. The thumbnail is
 * always decoded from the bundled wx_share drawable.
 */
package com.eldabex.etc.android.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.eldabex.etc.R;
import com.eldabex.etc.utils.WeChatShareUtil;

import org.json.JSONException;
import org.json.JSONObject;
import com.eldabex.etc.android.activity.b.BridgeHandler;
import com.eldabex.etc.android.activity.b.BridgeCallback;

class ShareCallback implements BridgeHandler {

    final WebViewActivity webViewActivity;

    ShareCallback(WebViewActivity webViewActivity) {
        this.webViewActivity = webViewActivity;
    }

    @Override
    public void handle(Object data, BridgeCallback callback) {
        try {

            // data.toString() must give JSON text. Malformed text or any missing key, thumbImage
            // included, throws JSONException, which is only printed, so nothing is shared.
            JSONObject jsonObject = new JSONObject(data.toString());
            String shareTitle = jsonObject.getString("title");
            String description = jsonObject.getString("description");
            String webpageUrl = jsonObject.getString("webpageUrl");
            String share2Type = jsonObject.getString("type");
            String shareImage = jsonObject.getString("thumbImage"); // 暂不处理
            // An empty webpageUrl skips sharing without any message to the user or to the page.
            if (webpageUrl != null && !webpageUrl.isEmpty()){
                Bitmap thumbBmp = BitmapFactory
                        .decodeResource(webViewActivity.getResources(),
                                R.drawable.wx_share);
                WeChatShareUtil.shareWebpage(webViewActivity.getBaseContext(),
                        "YOUR_WECHAT_APP_ID",
                        webpageUrl, shareTitle, description, thumbBmp, share2Type);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
