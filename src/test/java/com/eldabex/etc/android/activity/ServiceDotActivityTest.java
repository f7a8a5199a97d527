package com.eldabex.etc.android.activity;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.location.LocationManager;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.eldabex.basic.util.SpUtils;
import com.eldabex.etc.R;
import com.eldabex.etc.android.entity.ServiceDotVo;
import com.eldabex.etc.config.LocationHolder;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

import appserver.EtcServer;
import appserver.ServiceArea;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The service points on the map: loaded around the position, searched, tapped, listed. */
@RunWith(RobolectricTestRunner.class)
public class ServiceDotActivityTest {
    private EtcServer server;
    private Application app;

    @Before
    public void serverWithDots() throws Exception {
        server = new EtcServer(0);
        app = RuntimeEnvironment.getApplication();
        SpUtils.getInstance(app).putString("sp_ip", server.url());
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        shadowOf(app.getSystemService(LocationManager.class)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        ServiceArea dots = server.area(ServiceArea.class);
        dots.addDot("天府大道网点", "成都市天府大道100号", "02880000001", "成都", "自营网点", 30.60, 104.07);
        dots.addDot("春熙路网点", "成都市春熙路1号", "02880000002", "成都", "合作网点", 30.66, 104.08);
        dots.addDot("绵阳网点", "绵阳市临园路5号", "08160000003", "绵阳", "自营网点", 31.47, 104.68);
        // the user is at Chunxi Road
        LocationHolder.latitude = 30.655;
        LocationHolder.longitude = 104.08;
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void tappedMarkerShowsNearestDot() throws Exception {
        ServiceDotActivity activity = Robolectric.buildActivity(ServiceDotActivity.class).setup().get();
        ViewGroup map = activity.findViewById(R.id.dot_map);
        await(() -> map.getChildCount() == 3);
        map.getChildAt(0).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.layout_dot_info).getVisibility());
        assertEquals("春熙路网点", text(activity, R.id.text_dot_name));
        assertEquals("0.56km", text(activity, R.id.text_dot_distance));
    }

    @Test
    public void searchShowsMatchesOnMapAndLists() throws Exception {
        ServiceDotActivity activity = Robolectric.buildActivity(ServiceDotActivity.class).setup().get();
        ViewGroup map = activity.findViewById(R.id.dot_map);
        await(() -> map.getChildCount() == 3);
        EditText search = activity.findViewById(R.id.edit_search);
        shadowOf(activity).setCurrentFocus(search);
        search.setText("绵阳");
        search.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        await(() -> map.getChildCount() == 1);
        Intent list = shadowOf(activity).getNextStartedActivity();
        assertEquals(DotListActivity.class.getName(), list.getComponent().getClassName());
        List<ServiceDotVo> dots = (List<ServiceDotVo>) list.getSerializableExtra("dotList");
        assertEquals("绵阳网点", dots.get(0).getSecondChannel());

        search.setText("无此网点");
        search.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        await(() -> map.getChildCount() == 0);
        assertEquals("未搜索到相关网点信息", ShadowToast.getTextOfLatestToast());
    }

    /** In the list, choosing a city asks the server again with that filter. */
    @Test
    public void listFiltersByCity() throws Exception {
        ServiceDotActivity activity = Robolectric.buildActivity(ServiceDotActivity.class).setup().get();
        await(() -> ((ViewGroup) activity.findViewById(R.id.dot_map)).getChildCount() == 3);
        activity.findViewById(R.id.text_list).performClick();
        DotListActivity list = Robolectric.buildActivity(DotListActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        assertEquals(3, list.dotAdapter.getCount());
        list.findViewById(R.id.layout_city).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
        await(() -> list.dotAdapter.getCount() == 1);
        assertEquals("绵阳", text(list, R.id.text_city));
        assertEquals("绵阳网点", ((ServiceDotVo) list.dotAdapter.getItem(0)).getSecondChannel());
    }

    /** A row's map button, then AMap (installed here), opens the route in AMap. */
    @Test
    public void listRouteOpensInInstalledAmap() throws Exception {
        PackageInfo amap = new PackageInfo();
        amap.packageName = "com.autonavi.minimap";
        shadowOf(app.getPackageManager()).installPackage(amap);
        ServiceDotActivity activity = Robolectric.buildActivity(ServiceDotActivity.class).setup().get();
        await(() -> ((ViewGroup) activity.findViewById(R.id.dot_map)).getChildCount() == 3);
        activity.findViewById(R.id.text_list).performClick();
        DotListActivity list = Robolectric.buildActivity(DotListActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        list.dotAdapter.getView(0, null, null).findViewById(R.id.tv_map).performClick();
        list.findViewById(R.id.btn_amap).performClick();
        assertEquals("com.autonavi.minimap", shadowOf(list).getNextStartedActivity().getPackage());
    }

    @Test
    public void gpsOffAsksForIt() {
        shadowOf(app.getSystemService(LocationManager.class)).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        ServiceDotActivity activity = Robolectric.buildActivity(ServiceDotActivity.class).setup().get();
        ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("android.settings.LOCATION_SOURCE_SETTINGS", shadowOf(activity).getNextStartedActivityForResult().intent.getAction());
    }

    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
        }
    }
}
