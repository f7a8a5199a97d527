/*
 * Turns the raw JSON reply for the deposit top-up form into a screen. When STATUS is "1", the
 * ETC_HTML content is stored on MainActivity.currentUrl and opened in NewWebViewActivity under the
 * "form" extra, titled for topping up the deposit. Any other status, or a request failure, shows a
 * toast with MSG or the failure message.
 */
package com.eldabex.etc.android.activity;

import android.content.Intent;

import com.eldabex.sdk.base.http.callback.ResponseCallback;
import com.eldabex.sdk.base.util.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

class DepositFormCallback extends ResponseCallback<String> {

    final MainActivity mainActivity;

    DepositFormCallback(MainActivity mainActivity) {
        this.mainActivity = mainActivity;
    }

    @Override
    public void onSuccess(String result) {
        try {
            // JSONObject.getString throws JSONException for a missing key. A reply lacking STATUS,
            // or lacking ETC_HTML on success or MSG on failure, lands in the catch block, so no
            // screen opens and no toast appears.
            JSONObject jsonObject = new JSONObject(result);
            String status = jsonObject.getString("STATUS");
            if("1".equals(status)) {
                mainActivity.currentUrl = jsonObject.getString("ETC_HTML");
                Intent bondIntent = new Intent(mainActivity,NewWebViewActivity.class);
                bondIntent.putExtra("title","补足保证金");
                bondIntent.putExtra("form",mainActivity.currentUrl);
                mainActivity.startActivity(bondIntent);
            } else {
                ToastUtils.showShortToast(mainActivity.getBaseContext(), "获取缴纳保证金form表单失败-" + jsonObject.getString("MSG"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onFailure(int code, String message) {
        ToastUtils.showShortToast(mainActivity.getBaseContext(), "获取缴纳保证金form表单失败-" + message);
    }
}
