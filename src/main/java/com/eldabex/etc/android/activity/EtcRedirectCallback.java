/*
 * Acts on the MyETCVo reply to the request that EtcRedirectListener sends. It reaches the
 * WebViewActivity that started the request through that listener's field.
 */
package com.eldabex.etc.android.activity;

import android.content.Intent;

import com.eldabex.etc.android.entity.MyETCVo;
import com.eldabex.sdk.base.http.callback.ResponseCallback;
import com.eldabex.sdk.base.util.ToastUtils;

class EtcRedirectCallback extends ResponseCallback<MyETCVo> {

    final EtcRedirectListener listener;

    EtcRedirectCallback(EtcRedirectListener listener) {
        this.listener = listener;
    }

    @Override
    public void onSuccess(MyETCVo myETCVo) {
        // On STATUS "1", the returned ETC_HTML opens in NewWebViewActivity and the current
        // WebViewActivity then finishes, so Back from the new page skips it. Any other status
        // leaves the page open and toasts MSG.
        if ("1".equals(myETCVo.getSTATUS())) {
            // 浙江ETC网页
            Intent etcIntent = new Intent(listener.webViewActivity.getBaseContext(), NewWebViewActivity.class);
            etcIntent.putExtra("title", "浙江ETC");
            etcIntent.putExtra("form", myETCVo.getETC_HTML());
            listener.webViewActivity.startActivity(etcIntent);
            listener.webViewActivity.finish();
        } else {
            ToastUtils.showShortToast(listener.webViewActivity.getBaseContext(), "我的ETC请求失败------------" + myETCVo.getMSG());
        }
    }

    @Override
    public void onFailure(int code, String message) {
        ToastUtils.showShortToast(listener.webViewActivity.getBaseContext(), "我的ETC请求失败------------" + message);
    }
}
