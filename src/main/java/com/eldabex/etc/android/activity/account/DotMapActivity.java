/*
 * Shows a map with the device's location layer and two draggable markers, and opens a popup menu
 * from the title option button. onCreate binds the views, gives the saved state to the MapView and
 * builds the map once. After that, each lifecycle call is passed on to the MapView. Turning on the
 * location layer makes the map call activate, which creates one location client. That client
 * reports to onLocationChanged, which sends good fixes back to the map and logs failures. Both
 * deactivate and onDestroy release the client.
 */
package com.eldabex.etc.android.activity.account;

import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.LocationSource;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.maps2d.model.MyLocationStyle;
import com.eldabex.basic.log.AppLogger;
import com.eldabex.etc.R;
import com.eldabex.etc.android.activity.base.BaseActivity;
import com.eldabex.etc.utils.LocationJsonUtils;
import com.yuyh.library.AnchorPopup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

public class DotMapActivity extends BaseActivity implements LocationSource, AMapLocationListener,
        AMap.OnMarkerClickListener, AMap.OnInfoWindowClickListener,
        AMap.OnMarkerDragListener, AMap.OnMapLoadedListener, AMap.InfoWindowAdapter {

    private AMap aMap;
    private MapView mapView;
    /**
     * Set in activate and cleared in deactivate; onLocationChanged sends fixes on only while it is
     * non-null.
     */
    private LocationSource.OnLocationChangedListener mapLocationListener;
    private AMapLocationClient locationClient;
    private AMapLocationClientOption locationOption;

    @BindView(R.id.optionBtn)
    TextView anchorView;
    private LatLng markerPosOne = new LatLng(31.849965, 117.204612);
    /**
     * addMarkers places its two markers at markerPosTwo and markerPosThree.
     */
    private LatLng markerPosTwo = new LatLng(31.848965, 117.20361199999999);
    private LatLng markerPosThree = new LatLng(31.850965000000002, 117.205612);

    @Override
    protected int getLayoutId() {
        return R.layout.activity_map_dot;
    }

    @Override
    protected void initListeners() {
    }

    @Override
    protected void initData() {
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binding fills anchorView from the current content view, so the layout must already be
        // set.
        ButterKnife.bind(this);
        mapView = (MapView) findViewById(R.id.map);
        // The MapView must receive onCreate with the saved bundle before initMapIfNeeded calls
        // getMap.
        mapView.onCreate(savedInstanceState);
        initMapIfNeeded();
    }

    @Override
    protected void initView() {
        ((TextView) ButterKnife.findById(this, R.id.titleText)).setText("网点地图");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The MapView is destroyed and then the location client, in case deactivate did not
        // already release it.
        mapView.onDestroy();
        destroyLocationClient();
    }

    /**
     * 销毁定位
     */
    private void destroyLocationClient() {
        if (locationClient != null) {
            // Nulling the field makes a second call do nothing and lets activate create a new
            // client later.
            locationClient.onDestroy();
            locationClient = null;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The MapView needs onResume, onPause and onSaveInstanceState passed on from the activity
        // to render and keep its state.
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    private void initMapIfNeeded() {
        // The null check makes sure the style, listeners and markers are set up only once per
        // activity instance.
        if (aMap == null) {
            aMap = mapView.getMap();
            setupMapUi();
            addMarkers();
        }
    }

    private void setupMapUi() {
        MyLocationStyle myLocationStyle = new MyLocationStyle();
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.drawable.gps_point));// 设置小蓝点的图标
        myLocationStyle.strokeColor(Color.parseColor("#77DCE3EB"));// 设置圆形的边框颜色
        myLocationStyle.radiusFillColor(Color.parseColor("#77DCE3EB"));// 设置圆形的填充颜色
        myLocationStyle.strokeWidth(1.0f);// 设置圆形的边框粗细
        aMap.setMyLocationStyle(myLocationStyle);

        // The source has to be registered before the location layer is turned on below, because
        // turning it on is what makes the map call activate.
        aMap.setLocationSource(this);// 设置定位监听
        aMap.getUiSettings().setMyLocationButtonEnabled(true);// 设置默认定位按钮是否显示
        aMap.setMyLocationEnabled(true);// 设置为true表示显示定位层并可触发定位，false表示隐藏定位层并不可触发定位，默认是false
        aMap.moveCamera(CameraUpdateFactory.zoomTo(25f));  //设置地图可视缩放大小
        aMap.setOnMarkerDragListener(this);// 设置marker可拖拽事件监听器
        aMap.setOnMapLoadedListener(this);// 设置amap加载成功事件监听器
        aMap.setOnMarkerClickListener(this);// 设置点击marker事件监听器
        aMap.setOnInfoWindowClickListener(this);// 设置点击infoWindow事件监听器
        aMap.setInfoWindowAdapter(this);// 设置自定义InfoWindow样式
    }

    private void addMarkers() {
        // An anchor of 0.5 on both axes centres each icon on its point. Both markers share the
        // same title and snippet and can be dragged.
        aMap.addMarker(new MarkerOptions()
                .anchor(0.5f, 0.5f)
                .position(markerPosTwo)
                .title("成都市")
                .snippet("成都市:30.679879, 104.064855")
                .icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_map_gray_point))
                .draggable(true));

        aMap.addMarker(new MarkerOptions()
                .anchor(0.5f, 0.5f)
                .position(markerPosThree)
                .title("成都市")
                .snippet("成都市:30.679879, 104.064855")
                .icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_map_gray_point))
                .draggable(true));
    }

    /**
     * 设置自定义InfoWindow样式
     */
    @Override
    public View getInfoContents(Marker marker) {
        return null;
    }

    @Override
    public View getInfoWindow(Marker marker) {
        // Returning a view here supplies the whole info window. The same inflated layout is used
        // for every marker, so the marker's own title and snippet are not shown.
        return getLayoutInflater().inflate(R.layout.infowindow_marker, null);
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        // Returning false leaves the map's default marker-click behaviour in place.
        return false;
    }

    /**
     * 监听点击infowindow窗口事件回调
     */
    @Override
    public void onInfoWindowClick(Marker marker) {
    }

    /**
     * 监听拖动marker时事件回调
     */
    @Override
    public void onMarkerDrag(Marker marker) {
    }

    /**
     * 监听拖动marker结束事件回调
     */
    @Override
    public void onMarkerDragEnd(Marker marker) {
    }

    /**
     * 监听开始拖动marker事件回调
     */
    @Override
    public void onMarkerDragStart(Marker marker) {
    }

    /**
     * 监听amap地图加载成功事件回调
     */
    @Override
    public void onMapLoaded() {
    }

    /**
     * 定位系列
     */
    @Override
    public void activate(LocationSource.OnLocationChangedListener listener) {
        // The listener is replaced on every call, but a client is created only when none exists,
        // so repeated activation does not start a second one.
        mapLocationListener = listener;
        if (locationClient == null) {
            //初始化定位
            locationClient = new AMapLocationClient(this);
            //初始化定位参数
            locationOption = new AMapLocationClientOption();
            //设置定位监听
            locationClient.setLocationListener(this);
            //设置定位模式为高精度模式
            locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            //设置定位参数
            locationClient.setLocationOption(locationOption);
            locationClient.startLocation();//启动定位
        }
    }

    @Override
    public void deactivate() {
        // The listener is cleared first, so no fix is passed on while the client stops.
        mapLocationListener = null;
        if (locationClient != null) {
            locationClient.stopLocation();
            locationClient.onDestroy();
        }
        // Nulling the field lets the next activate build a fresh client.
        locationClient = null;
    }

    /**
     * 定位结果回调
     * @param amapLocation 位置信息类
     */
    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        // Fixes that arrive after deactivate are dropped here, because the listener is null by
        // then.
        if (mapLocationListener != null && amapLocation != null) {
            // An error code of 0 counts as success; any other code is logged together with its
            // error text.
            if (amapLocation != null && amapLocation.getErrorCode() == 0) {
                mapLocationListener.onLocationChanged(amapLocation);// 显示系统提供的小蓝点
                AppLogger.info("定位成功：", LocationJsonUtils.formatLocation(amapLocation));
            } else {
                String errText = "定位失败," + amapLocation.getErrorCode() + ": " + amapLocation.getErrorInfo();
                Log.e("AmapErr", errText);
            }
        }
    }

    @OnClick({R.id.titleBackBtn, R.id.optionBtn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.titleBackBtn: {
                finish();
            }
            break;
            case R.id.optionBtn: {
                // A new popup is built on each tap and shown under the option button with no
                // offset.
                AnchorPopup menuWindow = new AnchorPopup(this);
                View view2 = LayoutInflater.from(this).inflate(R.layout.popwindow_dot_map, null);
                menuWindow.setContentView(view2);
                menuWindow.showAtAnchor(anchorView, Gravity.BOTTOM, 0.0f);
            }
            break;
        }
    }
}
