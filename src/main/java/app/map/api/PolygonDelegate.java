/*
 * Declares a polygon overlay's state: its LatLng vertex list, stroke width and colour, fill
 * colour, and a test of whether a point lies inside it.
 */
package app.map.api;

import com.amap.api.maps2d.model.LatLng;

import java.util.List;

public interface PolygonDelegate extends OverlayDelegate {
    public void setPoints(List<LatLng> points);

    public List<LatLng> getPoints();

    public void setStrokeWidth(float width);

    public float getStrokeWidth();

    public void setStrokeColor(int color);

    public int getStrokeColor();

    public void setFillColor(int color);

    public int getFillColor();

    public boolean contains(LatLng point);
}
