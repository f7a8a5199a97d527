/*
 * Stand-in for Baidu's map (the Baidu map SDK, whose renderer is native, is not served): it keeps
 * the markers and places each one's image in the MapView by its coordinates, within the area that
 * all markers span; no map tiles are drawn.
 */
package com.baidu.mapapi.map;

import android.view.View;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {
    private final MapView view;
    private final List<Marker> markers = new ArrayList<>();
    private OnMarkerClickListener markerClickListener;

    BaiduMap(MapView view) {
        this.view = view;
        view.addOnLayoutChangeListener((v, l, t, r, b, ol, ot, or, ob) -> place());
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    public Marker addOverlay(MarkerOptions options) {
        ImageView image = new ImageView(view.getContext());
        if (options.icon != null) {
            image.setImageResource(options.icon.resourceId);
        }
        Marker marker = new Marker(image, options.position);
        image.setOnClickListener(v -> {
            if (markerClickListener != null) {
                markerClickListener.onMarkerClick(marker);
            }
        });
        markers.add(marker);
        view.addView(image);
        place();
        return marker;
    }

    public void clear() {
        for (Marker marker : markers) {
            view.removeView(marker.view);
        }
        markers.clear();
    }

    /** North up, east right, the markers' span fitted to the view. */
    private void place() {
        double minLat = Double.MAX_VALUE, maxLat = -Double.MAX_VALUE, minLng = Double.MAX_VALUE, maxLng = -Double.MAX_VALUE;
        for (Marker m : markers) {
            minLat = Math.min(minLat, m.getPosition().latitude);
            maxLat = Math.max(maxLat, m.getPosition().latitude);
            minLng = Math.min(minLng, m.getPosition().longitude);
            maxLng = Math.max(maxLng, m.getPosition().longitude);
        }
        for (Marker m : markers) {
            View image = m.view;
            double x = maxLng > minLng ? (m.getPosition().longitude - minLng) / (maxLng - minLng) : 0.5;
            double y = maxLat > minLat ? (maxLat - m.getPosition().latitude) / (maxLat - minLat) : 0.5;
            image.setX((float) (x * Math.max(0, view.getWidth() - image.getWidth())));
            image.setY((float) (y * Math.max(0, view.getHeight() - image.getHeight())));
        }
    }
}
