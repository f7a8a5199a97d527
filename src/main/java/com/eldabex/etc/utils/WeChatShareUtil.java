/*
 * Shares a web page link to WeChat through the open SDK, either to a chat or to Moments, after
 * checking that the app is installed.
 */
package com.eldabex.etc.utils;

import android.content.Context;
import android.graphics.Bitmap;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 微信帮助类
 */
public class WeChatShareUtil {
    /**
     * @param context
     * @param app_id        应用ID
     * @param shareUrl      跳转地址
     * @param shareTitle    分享消息标题
     * @param shareDescribe 分享消息描述
     * @param bmp           缩略图
     * @param type          分享 0 分享 1 朋友圈
     */
    public static void shareWebpage(Context context, String app_id, String shareUrl, String shareTitle, String shareDescribe, Bitmap bmp, String type) {
        // A fresh API object is created on every call with the given app id.
        final IWXAPI api = WXAPIFactory.createWXAPI(context, app_id);
        if (!api.isWXAppInstalled()) {
            // Returns before the message is built, so nothing is sent.
            ToastUtils.showToast(context, "您还没有安装微信");
            return;
        }

        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = shareUrl;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = shareTitle;
        msg.description = shareDescribe;
        msg.setThumbImage(bmp);

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = "webpage";
        req.message = msg;

        // Only "0" picks a chat; any other value, including null, posts to Moments.
        if ("0".equals(type))
            req.scene = SendMessageToWX.Req.WXSceneSession;
        else
            req.scene = SendMessageToWX.Req.WXSceneTimeline;

        api.sendReq(req);
    }

}
