/*
 * Handles marker clicks on the map in `ServiceDotActivity`. It reads the dot index stored in the
 * marker's extra info and records it as the selection. It then shows a centered toast with the
 * dot's name and fills and shows the info panel with name, address and distance.
 */
package com.eldabex.etc.android.activity;

import android.content.Intent;
import android.widget.Toast;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.Marker;
import com.eldabex.etc.android.entity.ServiceDotVo;

class ServiceDotMarkerClickListener implements BaiduMap.OnMarkerClickListener {
    final ServiceDotActivity activity;

    ServiceDotMarkerClickListener(ServiceDotActivity serviceDotActivity) {
        this.activity = serviceDotActivity;
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        new Intent();
        // The stored `id` must be a valid index into `dotList`; the same entry feeds both the
        // toast and the panel.
        int i = marker.getExtraInfo().getInt("id");
        this.activity.selectedIndex = i;
        Toast makeText = Toast.makeText(this.activity, "当前点击服务网点是：" + ((ServiceDotVo) this.activity.dotList.get(i)).getSecondChannel(), 0);
        makeText.setGravity(17, 0, 0);
        makeText.show();
        this.activity.dotInfoLayout.setVisibility(0);
        this.activity.dotNameText.setText(this.activity.dotList.get(i).getSecondChannel());
        this.activity.dotAddressText.setText(this.activity.dotList.get(i).getAddress());
        this.activity.dotDistanceText.setText(this.activity.dotList.get(i).getDistance() + "km");
        this.activity.dotSelected = true;
        // Returns false, so the click is not reported as consumed.
        return false;
    }
}
