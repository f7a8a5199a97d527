package com.eldabex.etc.android.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.eldabex.etc.R;
import com.eldabex.etc.android.activity.base.BaseActivity;
import com.eldabex.etc.android.entity.ServiceDotListVo;
import com.eldabex.etc.android.entity.ServiceDotVo;
import com.eldabex.etc.config.LocationHolder;
import com.eldabex.sdk.base.http.Request;
import com.eldabex.sdk.base.http.callback.ResponseCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 服务网点: the branches around the user's position as markers on the map. A tapped marker shows
 * the branch's name, address and distance; the search box looks branches up by a word, and the
 * list button lists them with their filters (DotListActivity). Asks for GPS when it is off.
 */
public class ServiceDotActivity extends BaseActivity implements View.OnClickListener, AMapLocationListener {
    /** Request code of the system's location settings. */
    static final int REQUEST_LOCATION_SETTINGS = 1315;

    private MapView mapView;
    BaiduMap baiduMap;
    private BitmapDescriptor markerIcon;
    EditText searchEdit;
    LinearLayout dotInfoLayout;
    TextView dotNameText;
    TextView dotAddressText;
    TextView dotDistanceText;
    private AMapLocationClient locationClient;

    /** The branches first loaded, and those on the map now (after a search). */
    List<ServiceDotVo> originalDotList = new ArrayList<>();
    List<ServiceDotVo> dotList = new ArrayList<>();
    /** The branch types and the cities the server has, as JSON arrays, for the list's filters. */
    String dotTypes = "";
    String cities = "";
    /** The branch of the tapped marker, shown in dotInfoLayout. */
    int selectedIndex;
    boolean dotSelected;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_service_dot;
    }

    @Override
    protected void initViews() {
        mapView = (MapView) findViewById(R.id.dot_map);
        baiduMap = mapView.getMap();
        searchEdit = (EditText) findViewById(R.id.edit_search);
        dotInfoLayout = (LinearLayout) findViewById(R.id.layout_dot_info);
        dotNameText = (TextView) findViewById(R.id.text_dot_name);
        dotAddressText = (TextView) findViewById(R.id.text_dot_address);
        dotDistanceText = (TextView) findViewById(R.id.text_dot_distance);
        markerIcon = BitmapDescriptorFactory.fromResource(R.drawable.icon_dot_marker);
    }

    @Override
    protected void initListeners() {
        findViewById(R.id.image_close).setOnClickListener(this);
        findViewById(R.id.text_list).setOnClickListener(this);
        searchEdit.setOnKeyListener(new SearchKeyListener2(this));
        baiduMap.setOnMarkerClickListener(new ServiceDotMarkerClickListener(this));
    }

    @Override
    protected void initData() {
        checkGps();
        startLocation();
        // The branches around the last known position; the location found now serves the searches.
        query(null, new ServiceDotListCallback(this));
    }

    private void checkGps() {
        LocationManager manager = (LocationManager) getSystemService(LOCATION_SERVICE);
        if (!manager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            new AlertDialog.Builder(this)
                    .setTitle("提示")
                    .setMessage("查找附近的服务网点需要开启GPS定位服务")
                    .setPositiveButton("去设置", new LocationSettingsListener(this))
                    .setNegativeButton("取消", new GpsHintDialogListener(this))
                    .setCancelable(false)
                    .show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LocationManager manager = (LocationManager) getSystemService(LOCATION_SERVICE);
        if (requestCode == REQUEST_LOCATION_SETTINGS && !manager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            new AlertDialog.Builder(this)
                    .setMessage("GPS定位服务未开启，网点距离按上次的位置计算")
                    .setPositiveButton("确定", new DismissDialogListener(this))
                    .show();
        }
    }

    private void startLocation() {
        locationClient = new AMapLocationClient(getApplicationContext());
        AMapLocationClientOption option = new AMapLocationClientOption();
        option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        option.setNeedAddress(true);
        option.setOnceLocation(true);
        locationClient.setLocationOption(option);
        locationClient.setLocationListener(this);
        locationClient.startLocation();
    }

    @Override
    public void onLocationChanged(AMapLocation location) {
        if (location != null && location.getErrorCode() == 0) {
            LocationHolder.latitude = location.getLatitude();
            LocationHolder.longitude = location.getLongitude();
            LocationHolder.address = location.getAddress();
            LocationHolder.city = location.getCity();
        }
    }

    /** Looks up the branches whose name or address holds the word, nearest first. */
    static void searchDots(ServiceDotActivity activity, String searchKey) {
        activity.query(searchKey, new ServiceDotSearchCallback(activity, activity.markerIcon));
    }

    private void query(String searchKey, ResponseCallback callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("POS_X", String.valueOf(LocationHolder.longitude));
        params.put("POS_Y", String.valueOf(LocationHolder.latitude));
        // radius large enough to cover every branch
        params.put("RADIUS", "1000000000000000");
        if (searchKey != null) {
            params.put("SearchKey", searchKey);
        }
        Request request = Request.create(getApplicationContext(), ServiceDotListVo.class);
        request.setUrl("system/branch/queryBranchList.do");
        request.setParams(params);
        request.post(callback);
    }

    /** One marker per branch of dotList; a marker keeps its branch's index. */
    void refreshDots() {
        baiduMap.clear();
        for (int i = 0; i < dotList.size(); i++) {
            LatLng latLng = new LatLng(Double.parseDouble(dotList.get(i).getLatitude()), Double.parseDouble(dotList.get(i).getLongitude()));
            Bundle bundle = new Bundle();
            bundle.putInt("id", i);
            baiduMap.addOverlay(new MarkerOptions().position(latLng).icon(markerIcon)).setExtraInfo(bundle);
        }
    }

    /** Lists the branches, with the filters of the server's cities and types. */
    void showDotList(List<ServiceDotVo> dots) {
        Intent intent = new Intent(this, DotListActivity.class);
        intent.putExtra("dotList", new ArrayList<>(dots));
        intent.putExtra("dotType", dotTypes);
        intent.putExtra("dotCity", cities);
        intent.putExtra("posX", String.valueOf(LocationHolder.longitude));
        intent.putExtra("posY", String.valueOf(LocationHolder.latitude));
        startActivity(intent);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.image_close:
                finish();
                break;
            case R.id.text_list:
                showDotList(dotList);
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Back first closes the tapped branch's details.
        if (dotSelected) {
            dotInfoLayout.setVisibility(View.GONE);
            dotSelected = false;
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        locationClient.onDestroy();
        mapView.onDestroy();
        super.onDestroy();
    }
}
