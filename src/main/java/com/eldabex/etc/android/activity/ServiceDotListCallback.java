/*
 * Handles the service-dot list response for `ServiceDotActivity`. A `STATUS` of "1" with a
 * non-empty list appends the dots to both the original and the working list. It then replaces the
 * type and city data and refreshes the display. Any other status, or a request failure, shows a
 * short toast with the server or error message.
 */
package com.eldabex.etc.android.activity;

import com.eldabex.etc.android.entity.ServiceDotListVo;
import com.eldabex.sdk.base.http.callback.ResponseCallback;
import com.eldabex.sdk.base.util.ToastUtils;

class ServiceDotListCallback extends ResponseCallback<ServiceDotListVo> {
    final ServiceDotActivity activity;

    ServiceDotListCallback(ServiceDotActivity serviceDotActivity) {
        this.activity = serviceDotActivity;
    }

    @Override
    public void onSuccess(ServiceDotListVo serviceDotListVo) {
        if ("1".equals(serviceDotListVo.getSTATUS())) {
            // A successful reply with a null or empty list changes nothing and shows no message.
            if (serviceDotListVo.getLIST() != null && serviceDotListVo.getLIST().size() > 0) {
                // Entries are appended rather than replacing what the lists already hold.
                this.activity.originalDotList.addAll(serviceDotListVo.getLIST());
                this.activity.dotList.addAll(serviceDotListVo.getLIST());
                this.activity.dotTypes = serviceDotListVo.getType();
                this.activity.cities = serviceDotListVo.getCITY();
                this.activity.refreshDots();
            }
        } else {
            ToastUtils.showShortToast(this.activity, "网点列表获取失败！" + serviceDotListVo.getMSG());
        }
    }

    @Override
    public void onFailure(int code, String str) {
        ToastUtils.showShortToast(this.activity, "网点列表获取失败！" + str);
    }
}
