/*
 * Stand-in for a marker on Baidu's map (the Baidu map SDK is not served): shown by the MapView
 * stand-in as an image at its place; a tap on it reaches the map's marker listener.
 */
package com.baidu.mapapi.map;

import android.os.Bundle;
import android.widget.ImageView;

import com.baidu.mapapi.model.LatLng;

public class Marker {
    final ImageView view;
    private final LatLng position;
    private Bundle extraInfo;

    Marker(ImageView view, LatLng position) {
        this.view = view;
        this.position = position;
    }

    public LatLng getPosition() {
        return position;
    }

    public Bundle getExtraInfo() {
        return extraInfo;
    }

    public void setExtraInfo(Bundle extraInfo) {
        this.extraInfo = extraInfo;
    }
}
