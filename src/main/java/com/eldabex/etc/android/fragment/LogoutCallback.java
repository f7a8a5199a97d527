/*
 * Reads the logout response as raw JSON text. A STATUS of "1" clears the app-wide login and
 * session flags, resets the page views to the logged-out look, sets the wallet text to "去开通",
 * clears TOKEN and REUSED, drops the login object and reloads the card list. Any other status
 * toasts the server's MSG, and a failed request toasts its error text. Malformed JSON is only
 * printed.
 */
package com.eldabex.etc.android.fragment;

import android.graphics.Color;
import android.view.View;

import com.eldabex.basic.util.SpUtils;
import com.eldabex.etc.R;
import com.eldabex.etc.android.entity.LoginVo;
import com.eldabex.etc.application.MyApplication;
import com.eldabex.sdk.base.http.callback.ResponseCallback;
import com.eldabex.sdk.base.util.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

class LogoutCallback extends ResponseCallback<String> {
    final LogoutClickListener parent;
    LogoutCallback(LogoutClickListener parent) { this.parent = parent; }

    @Override
    public void onSuccess(String response) {
        try {
            JSONObject respJo = new JSONObject(response);
            // getString throws JSONException when STATUS is absent; the exception lands in the
            // catch, and the UI is left unchanged.
            if ("1".equals(respJo.getString("STATUS"))) {
                MyApplication.getInstance().setLoggedIn(false);
                MyApplication.getInstance().setSessionValid(false);
                // parent.parent is the MyFragment whose views are reset here; these view calls
                // assume the callback is delivered on the main thread.
                parent.parent.phoneTV.setVisibility(View.INVISIBLE);
                parent.parent.avatarIV.setImageDrawable(parent.parent.getResources().getDrawable(R.drawable.p1081));
                parent.parent.exitLayout.setBackground(parent.parent.getResources().getDrawable(R.drawable.my_logined_bg));
                parent.parent.exitTV.setTextColor(Color.parseColor("#014582"));
                parent.parent.exitTV.setText("登录");
                parent.parent.exitArrowIV.setImageDrawable(parent.parent.getResources().getDrawable(R.drawable.my_arrow_under));
                parent.parent.setWalletText("去开通");
                SpUtils.getInstance(parent.parent.getContext()).putString("TOKEN", null);
                SpUtils.getInstance(parent.parent.getContext()).putString("REUSED", null);
                // The login object is set to null, so callers that read getUserInfo without a check
                // will fail after logout.
                MyApplication.getInstance().setLoginInfo((LoginVo) null);
                // The card list reloads last, after all the login state above has been cleared.
                parent.parent.refreshCardList();
            } else {
                // A missing MSG also throws JSONException, so no toast appears in that case.
                ToastUtils.showShortToast(parent.parent.getContext(),
                        "安全退出失败-" + respJo.getString("MSG"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(int reqCode, String errMsg) {
        ToastUtils.showShortToast(parent.parent.getContext(), "安全退出失败-" + errMsg);
    }
}
