/*
 * Declares the calls a map fragment forwards to its implementation: the Android fragment lifecycle
 * events from onInflate through onDestroy, plus onLowMemory, and access to the map and its
 * AMapOptions. onCreateView returns the view the fragment shows, and getMap returns the
 * MapDelegate behind it.
 */
package app.map.api;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.amap.api.maps2d.AMapOptions;

public interface MapFragmentDelegate {
    public void setContext(Context context);

    public void onInflate(Activity activity, AMapOptions options, Bundle savedInstanceState);

    public void onCreate(Bundle savedInstanceState);

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    public void onResume();

    public void onPause();

    public void onSaveInstanceState(Bundle outState);

    public void onDestroyView();

    public void onDestroy();

    public void onLowMemory();

    public MapDelegate getMap();

    public void setOptions(AMapOptions options);
}
