/*
 * Handles the reply to a user arrears query made for MainActivity. A reply with STATUS "1" is
 * stored on the application instance. It then opens the activity's arrears dialog, or shows a
 * plain message dialog when neither flag is "1". Any other status, or a failed request, only shows
 * a short toast with the server message.
 */
package com.eldabex.etc.android.activity;

import android.app.AlertDialog;

import com.eldabex.etc.android.entity.ArrearsVo;
import com.eldabex.etc.application.MyApplication;
import com.eldabex.sdk.base.http.callback.ResponseCallback;
import com.eldabex.sdk.base.util.ToastUtils;

class ArrearsCallback2 extends ResponseCallback<ArrearsVo> {
    final MainActivity activity;
    ArrearsCallback2(MainActivity activity){this.activity = activity;}

    @Override
    public void onSuccess(ArrearsVo arrearsVo) {
        if ("1".equals(arrearsVo.getSTATUS())){
            MyApplication.getInstance().setArrearsVo(arrearsVo);
            // Either flag alone is enough to open the arrears dialog; the arrears flag is checked
            // first.
            if ("1".equals(arrearsVo.getArrears_status())){
                activity.showArrearsDialog();
            }else if ("1".equals(arrearsVo.getTollAmount_list_status())){
                activity.showArrearsDialog();
            }else {
                AlertDialog.Builder alertDialog = new AlertDialog.Builder(activity);
                alertDialog.setMessage("您的保证金充足").setNegativeButton("确定", new DismissListener(this)).show();
            }
        }else {
            ToastUtils.showShortToast(activity, "用户欠费查询失败！" + arrearsVo.getMSG());
        }
    }

    @Override
    public void onFailure(int errCode, String message) {
        ToastUtils.showShortToast(activity, "用户欠费查询失败！" + message);
    }
}
