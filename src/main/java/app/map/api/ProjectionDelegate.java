/*
 * Declares conversions between map coordinates and screen or map points, plus the map area
 * currently in view.
 */
package app.map.api;

import android.graphics.Point;
import android.graphics.PointF;

import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.VisibleRegion;

public interface ProjectionDelegate {
    public LatLng fromScreenLocation(Point point);

    public Point toScreenLocation(LatLng latLng);

    public VisibleRegion getVisibleRegion();

    public PointF toMapLocation(LatLng latLng);
}
