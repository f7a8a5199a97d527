/*
 * Handles the wallet-status reply that opens the personal center. A STATUS of "1" launches
 * NewWebViewActivity titled "我的中心", with the response's MYCENTER_FORM as the form extra. Any other
 * status does nothing, and a failed request shows a toast with the error.
 */
package com.eldabex.etc.android.fragment;

import android.content.Intent;

import com.eldabex.etc.android.activity.NewWebViewActivity;
import com.eldabex.etc.android.entity.WalletIsOpenVo;
import com.eldabex.sdk.base.http.callback.ResponseCallback;
import com.eldabex.sdk.base.util.ToastUtils;

class MyCenterCallback extends ResponseCallback<WalletIsOpenVo> {
    final MyFragment parent;
    MyCenterCallback(MyFragment parent) { this.parent = parent; }

    @Override
    public void onSuccess(WalletIsOpenVo response) {
        // A null STATUS counts as not successful, because the constant is on the left of equals.
        if ("1".equals(response.getSTATUS())){
            Intent intent = new Intent(parent.getActivity(), NewWebViewActivity.class);
            intent.putExtra("title", "我的中心");
            intent.putExtra("form", response.getMYCENTER_FORM());
            parent.startActivity(intent);
        } else {
            if (response.getMSG() != null){

            }else{

            }
        }
    }

    @Override
    public void onFailure(int reqCode, String errMsg) {
        ToastUtils.showShortToast(parent.getContext(),
                "是否开通钱包账户请求失败" + errMsg);
    }
}
