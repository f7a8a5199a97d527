/*
 * Response callback for a service-dot search on a Baidu map. On status "1" with results, it
 * replaces the activity's dotList, shows the list and drops one marker per dot on the cleared map.
 * An empty result shows a centered white-text toast and clears both the list and the map. A failed
 * status or a failed request shows a toast with the error message.
 */
package com.eldabex.etc.android.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.eldabex.etc.R;
import com.eldabex.etc.android.entity.ServiceDotListVo;
import com.eldabex.etc.android.entity.ServiceDotVo;
import com.eldabex.sdk.base.http.callback.ResponseCallback;
import com.eldabex.sdk.base.util.ToastUtils;

import java.util.List;

class ServiceDotSearchCallback extends ResponseCallback<ServiceDotListVo> {
    final ServiceDotActivity activity;
    final BitmapDescriptor markerIcon;

    ServiceDotSearchCallback(ServiceDotActivity activity, BitmapDescriptor bitmapDescriptor) {
        this.activity = activity;
        this.markerIcon = bitmapDescriptor;
    }

    @Override
    public void onSuccess(ServiceDotListVo response) {
        // Any status other than "1" skips to the error toast built from getMSG.
        if ("1".equals(response.getSTATUS())) {
            List<ServiceDotVo> lists = response.getLIST();
            // A null list and an empty list are handled the same way.
            if (lists == null || response.getLIST().size() <= 0) {
                Toast toast = Toast.makeText(this.activity.getBaseContext(), "未搜索到相关网点信息", 0);
                // The toast's view is assumed to be a LinearLayout whose first child is the
                // TextView, so that text can be recolored.
                TextView v = (TextView) ((LinearLayout) toast.getView()).getChildAt(0);
                v.setTextColor(this.activity.getResources().getColor(R.color.white));
                View toastView = toast.getView();
                toastView.setBackgroundResource(R.drawable.toast_shape);
                toast.setView(toastView);
                // Gravity 17 is CENTER, with zero x and y offsets.
                toast.setGravity(17, 0, 0);
                toast.show();
                // Old dots and markers are wiped, so results from an earlier search are not left
                // on screen.
                this.activity.dotList.clear();
                this.activity.baiduMap.clear();
                return;
            }
            // The map is cleared before any marker is added, so that marker index i matches
            // dotList position i.
            this.activity.baiduMap.clear();
            this.activity.dotList.clear();
            this.activity.dotList.addAll(response.getLIST());
            this.activity.showDotList(this.activity.dotList);
            for (int i = 0; i < response.getLIST().size(); i++) {
                // Latitude and longitude arrive as strings; a non-numeric value makes
                // Double.valueOf throw a NumberFormatException.
                LatLng latLng = new LatLng(Double.valueOf(((ServiceDotVo) response.getLIST().get(i)).getLatitude()).doubleValue(),
                        Double.valueOf(((ServiceDotVo) response.getLIST().get(i)).getLongitude()).doubleValue());
                MarkerOptions options = new MarkerOptions().position(latLng).icon(this.markerIcon);
                // The marker keeps its index in the list so a tap can find its service dot
                Bundle bundle = new Bundle();
                bundle.putInt("id", i);
                this.activity.baiduMap.addOverlay(options).setExtraInfo(bundle);
            }
            return;
        }
        ToastUtils.showShortToast(this.activity, "网点搜索失败！" + response.getMSG());
    }

    @Override
    public void onFailure(int code, String message) {
        // A transport failure shows the same prefix as a bad status, followed by the callback's
        // message.
        ToastUtils.showShortToast(this.activity, "网点搜索失败！" + message);
    }
}
