/*
 * Applies the result of a service-dot search to the owning activity's list. A status of "1" with a
 * non-empty list replaces the contents of the activity's dotList and pushes them into its adapter.
 * A "1" with a null or empty list shows a centred toast and empties the list. Any other status, or
 * a transport failure, only shows a toast with the server message or the error text.
 */
package com.eldabex.etc.android.activity;

import android.view.Gravity;
import android.widget.Toast;

import com.eldabex.etc.android.entity.ServiceDotListVo;
import com.eldabex.sdk.base.http.callback.ResponseCallback;
import com.eldabex.sdk.base.util.ToastUtils;

class DotSearchCallback extends ResponseCallback<ServiceDotListVo> {

    final DotListActivity activity;

    DotSearchCallback(DotListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(ServiceDotListVo content) {
        String status = content.getSTATUS();
        if ("1".equals(status)) {
            // A null list and an empty list both take the else branch, so results from an earlier
            // search are cleared rather than left on screen.
            if (content.getLIST() != null && content.getLIST().size() > 0) {
                //清空原有数据
                activity.dotList.clear();
                activity.dotList.addAll(content.getLIST());
                activity.dotAdapter.setDots(activity.dotList);
                activity.dotAdapter.notifyDataSetChanged();
            } else {
                Toast toast = Toast.makeText(activity.getBaseContext(), "未搜索到相关网点信息", Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();

                //清空原有数据
                activity.dotList.clear();
                activity.dotAdapter.setDots(activity.dotList);
                activity.dotAdapter.notifyDataSetChanged();
            }
        } else {
            ToastUtils.showShortToast(activity, "网点搜索列表搜索失败！" + content.getMSG());
        }
    }

    @Override
    public void onFailure(int errorCode, String errorMessage) {
        ToastUtils.showShortToast(activity, "网点搜索列表搜索失败！" + errorMessage);
    }
}
