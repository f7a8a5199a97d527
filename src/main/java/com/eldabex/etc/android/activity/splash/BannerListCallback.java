/*
 * Handles the banner list response. A STATUS of "1" stores the whole response map as the
 * application's config map and triggers the advert refresh broadcast on the activity reached
 * through the loader. Any other status, or a failed request, shows a short failure toast.
 */
package com.eldabex.etc.android.activity.splash;

import com.eldabex.etc.application.MyApplication;
import com.eldabex.sdk.base.http.callback.ResponseCallback;
import com.eldabex.sdk.base.util.ToastUtils;

import java.util.Map;

class BannerListCallback extends ResponseCallback<Map<String, Object>> {
    BannerListCallback(AdvertLoader loader) {
        this.loader = loader;
    }

    final AdvertLoader loader;

    /**
     * 获取Banner列表的回调
     */
    @Override
    public void onSuccess(Map<String, Object> v) {
        // Comparing from the literal means a missing or non-string STATUS value falls through to
        // the failure toast.
        if ("1".equals(v.get("STATUS"))) {

            MyApplication.getInstance().setConfigMap(v);
            loader.owner.activity.broadcastAdvertRefresh();
        } else {
            ToastUtils.showShortToast(loader.owner.activity, "Banner列表获取失败！");
        }
    }

    @Override
    public void onFailure(int code, String arg1) {
        ToastUtils.showShortToast(loader.owner.activity, "Banner列表获取失败！" + arg1);
    }
}
