/*
 * Drives the home screen. It sizes the side and bottom menus from the screen height, fills the
 * banner pager and adds the side-menu fragment. It also starts continuous location updates and
 * runs an update check behind a loading dialog that cannot be cancelled. The update manager,
 * location listener, dialogs and login request report through helper classes that each receive
 * this activity. saveLoginInfo copies a login result into the application singleton, preferences
 * and the record store. Back presses and HomeEvent bus events both open the same exit confirmation
 * dialog.
 */
package com.eldabex.etc.android.activity.account;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.view.Display;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.eldabex.basic.util.ConfirmDialogUtils;
import com.eldabex.basic.util.DialogUtils;
import com.eldabex.basic.util.SpUtils;
import com.eldabex.etc.R;
import com.eldabex.etc.android.activity.base.BaseActivity;
import com.eldabex.etc.android.adapter.HomePagerAdapter;
import com.eldabex.etc.android.data.store.RecordStore;
import com.eldabex.etc.android.fragment.CardFragment;
import com.eldabex.etc.android.fragment.MenuFragment;
import com.eldabex.etc.android.entity.login.LoginInfoVo;
import com.eldabex.etc.android.entity.login.ProductVo;
import com.eldabex.etc.android.state.HomeEvent;
import com.eldabex.etc.android.view.CustomViewpagerView;
import com.eldabex.etc.application.MyApplication;
import com.eldabex.etc.utils.AssetUtil;
import com.eldabex.sdk.base.core.app.DeviceControl;
import com.eldabex.sdk.base.http.Request;
import com.google.gson.Gson;

import app.update.manager.UpdateManager;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeActivity extends BaseActivity {
    private CustomViewpagerView bannerPager;
    private HomePagerAdapter bannerAdapter;
    private Dialog loadingDialog;

    private int screenWidth;
    private int screenHeight;
    /**
     * Set to one fifth of the screen height by readScreenSize; the side menu is six of these units
     * wide.
     */
    private int unitSize;
    private int navWidth;
    private LinearLayout sideMenu;
    private LinearLayout bottomMenu;
    private LinearLayout bottomTab;

    private AMapLocationClient locationClient = null;

    private AMapLocationClientOption locationOption = new AMapLocationClientOption();

    /**
     * The helper listener and handler both receive this activity, so their callbacks can reach its
     * package-visible methods.
     */
    AMapLocationListener locationListener = new HomeLocationListener(this);

    private Handler messageHandler = new HomeMessageHandler(this);


    private void applyLayoutSizes() {
        // Needs unitSize, so readScreenSize must run first, as initView does. For example, with a
        // height of 1920 the unit is 384 and the side menu becomes 2304 px wide.
        LinearLayout.LayoutParams leftLayoutParams = (LinearLayout.LayoutParams) sideMenu.getLayoutParams();
        leftLayoutParams.width = unitSize * 6;
        sideMenu.setLayoutParams(leftLayoutParams);

        // The side menu's height as declared in the layout params is used as the banner height.
        int bannerHeight = leftLayoutParams.height;

        LinearLayout.LayoutParams bottomMenuParam = (LinearLayout.LayoutParams) bottomMenu.getLayoutParams();
        // The bottom menu's bottom margin is the banner height minus its own height, for example
        // 600 - 120 = 480 px.
        bottomMenuParam.setMargins(0, 0, 0, bannerHeight - bottomMenuParam.height);
        bottomMenu.setLayoutParams(bottomMenuParam);
    }


    private void destroyLocationClient() {
        if (locationClient != null) {
            locationClient.onDestroy();
            locationClient = null;
            // The option field is cleared along with the client, but only when a client exists.
            locationOption = null;
        }
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_home;
    }

    @Override
    protected void initListeners() {
        // Location updates start from this hook, together with the listener setup.
        startLocation();
    }

    @Override
    protected void initData() {
        // The pager's pages go through the support fragment manager. The side menu is added to
        // homeContainerLayout through the framework fragment manager.
        bannerAdapter = new HomePagerAdapter(getSupportFragmentManager());
        bannerPager.setAdapter(bannerAdapter);
        MenuFragment leftMenu = MenuFragment.newInstance();
        getFragmentManager()
                .beginTransaction()
                .add(R.id.homeContainerLayout, leftMenu)
                .commit();
        // Runs last, after the pager and menu exist, because it shows the loading dialog over
        // them.
        startWebSession();
    }

    final void dismissLoadingDialog() {
        // Does nothing if the dialog was never created or is already closed.
        if (loadingDialog != null && loadingDialog.isShowing()) loadingDialog.dismiss();
    }

    @Override
    protected void initView() {
        readScreenSize();

        bannerPager = (CustomViewpagerView) findViewById(R.id.bannerPager);
        sideMenu = (LinearLayout) findViewById(R.id.leftLayout);
        bottomMenu = (LinearLayout) findViewById(R.id.ll_menu_bg);
        bottomTab = (LinearLayout) findViewById(R.id.ll_menu);
        applyLayoutSizes();
    }

    /**
     * 加载本地json资源中的产品列表
     */
    public List<ProductVo> loadProductList() {
        // Each entry of the resFile array is turned back into a string and parsed by Gson into a
        // ProductVo. If a JSONException occurs, the entries already added are kept and the list is
        // returned as it stands, which may be empty.
        List<ProductVo> products = new ArrayList<>();
        String json = AssetUtil.readAsset(getApplicationContext(), "data/json/resourceData.json");
        JSONObject resJson = null;
        try {
            resJson = new JSONObject(json);
            JSONArray resArray = resJson.getJSONArray("resFile");
            for (int i = 0; i < resArray.length(); i++) {
                JSONObject obj = resArray.getJSONObject(i);
                Gson gson = new Gson();
                ProductVo loginInfo = gson.fromJson(obj.toString(), ProductVo.class);
                products.add(loginInfo);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return products;
    }


    public void checkAppUpdate() {
        // This local dialog is separate from the loadingDialog field, so dismissLoadingDialog has
        // no effect on it.
        ProgressDialog loadingDialog = DialogUtils.createLoadingDialog(activity, getString(R.string.system_init));
        loadingDialog.show();
        DeviceControl deviceControl = new DeviceControl(this);
        deviceControl.logout();
        // The dialog is shown and closed within this call once logout returns, and only then does
        // onLogout run.
        if (loadingDialog != null) loadingDialog.dismiss();
        onLogout();
    }

    @Override
    public void onBackPressed() {
        showExitConfirmDialog();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        destroyLocationClient();
    }

    /**
     * 启动定位服务
     */
    private void startLocation() {
        // The client is built on the application context. Its option object comes from
        // createLocationOption, not from the locationOption field.
        locationClient = new AMapLocationClient(getApplicationContext());
        locationClient.setLocationOption(createLocationOption());
        locationClient.setLocationListener(locationListener);
        locationClient.startLocation();
    }

    /**
     * 配置定位参数
     */
    private AMapLocationClientOption createLocationOption() {
        // 配置定位参数
        AMapLocationClientOption option = new AMapLocationClientOption();
        option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);

        // 是否第一次返回后是否需要GPS定位信息
        option.setGpsFirst(false); //false

        // 设置网络请求超时时间
        option.setHttpTimeOut(30000L); //30000

        // 设置定位间隔
        option.setInterval(20000L);

        // 是否返回地址信息
        option.setNeedAddress(true);

        // 是否单次定位
        option.setOnceLocation(false);

        // 是否等待wifi刷新
        option.setOnceLocationLatest(false);
        //设置是否使用传感器
        option.setSensorEnable(false);
        //设置是否开启wifi扫描
        option.setWifiScan(true);

        // 设置是否使用缓存定位
        option.setLocationCacheEnable(true);

        // 设置定位协议，可选HTTP或HTTPS
        AMapLocationClientOption.setLocationProtocol(AMapLocationClientOption.AMapLocationProtocol.HTTP);

        // With single location off and a 20000 ms interval, the client delivers a fix about every
        // 20 seconds until it is destroyed. The protocol is set through a static method, so it
        // applies to all clients, not just this option.
        return option;
    }

    /**
     * 读取屏幕尺寸
     */

    private void readScreenSize() {
        Display display = ((WindowManager) activity.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        screenWidth = display.getWidth(); // 屏幕宽度
        screenHeight = display.getHeight(); // 屏幕高度
        // For example, a 1080x1920 display gives a unit of 384.
        unitSize = screenHeight / 5;
        navWidth = unitSize;
    }

    /**
     * 是否退出系统
     */
    private void showExitConfirmDialog() {
        // Both the confirm and dismiss listeners receive this activity, so they can act on it.
        ConfirmDialogUtils.show(
                new ExitConfirmListener(this),
                new HomeDialogDismissListener(this),
                "提示",
                "是否退出系统?",
                activity);
    }


    /**
     * 启动请求
     */
    private void startWebSession() {
        // The dialog is stored in the field so dismissLoadingDialog can close it later, and it
        // cannot be cancelled with the back key.
        loadingDialog = DialogUtils.createLoadingDialog(activity, getString(R.string.system_init));
        loadingDialog.setCancelable(false);
        loadingDialog.show();
        UpdateManager updateManager = new UpdateManager(this, messageHandler);// 进行app升级
        // The app id is the package name with ".web" added to the end.
        updateManager.setAppId(getPackageName() + ".web");
        // Requires the application to already hold a login user; its user number is passed to the
        // update check.
        updateManager.setUserLogin(MyApplication.getInstance().getLoginUser().getUSER_NO());
        updateManager.checkUpdate();
    }

    /**
     * Runs on the main thread because this handler shows a dialog.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventHome(HomeEvent obj) {
        // Any HomeEvent opens the same prompt as the back key.
        showExitConfirmDialog();
    }

    void saveLoginInfo(LoginInfoVo resBean) {
        // Only products whose RES_TYPE is "0" are kept from the login result. A null result or a
        // null list leaves this empty.
        List<ProductVo> mdmProducts = new ArrayList<>();
        if (resBean != null) {
            List<ProductVo> productList = resBean.getResFile();
            if (productList != null) {
                for (ProductVo item : productList) {
                    if (item.getRES_TYPE().equals("0")) {
                        mdmProducts.add(item);
                    }
                }
            }
        }
        MyApplication.getInstance().setUserName(MyApplication.getInstance().getLoginUser().getUSER_NO());  //保存用户名
        // The counter goes up on every call, even when resBean is null.
        MyApplication.getInstance().loginCount++;
        MyApplication.getInstance().setLoggedIn(true);
        MyApplication.getInstance().setLoginInfo(resBean);

        // The application's shared list is cleared and refilled: first the bundled asset products,
        // then the filtered login products. For example, 3 asset entries and 2 type-0 items give 5
        // products.
        List<ProductVo> products = MyApplication.getInstance().getProductList();
        products.clear();
        products.addAll(loadProductList());
        products.addAll(mdmProducts);

        CardFragment.visibleFlag = true;
        SpUtils sp = SpUtils.getInstance(this);
        // The whole product list is saved as JSON under the banner key, and the user number under
        // sp_account.
        sp.putString("banner", new Gson().toJson(MyApplication.getInstance().getProductList()));
        sp = SpUtils.getInstance(activity);
        sp.putString("sp_account", MyApplication.getInstance().getLoginUser().getUSER_NO());
        // 缓存常用参数
        Gson gsonUtil = new Gson();
        // These parameters are cached only when a login result is present.
        if (resBean == null) return;
        // Each of the four values is stored as a JSON string.
        String rate = gsonUtil.toJson(resBean.getRate());
        String exRate = gsonUtil.toJson(resBean.getExRate());
        String charge = gsonUtil.toJson(resBean.getCharge());
        String menuB = gsonUtil.toJson(resBean.getMenuB());
        RecordStore rs = new RecordStore();
        // The records all go into group ydyx, each under the key named after its field, with the
        // same 0.0 and null arguments.
        rs.saveRecord("ydyx", "menuB", menuB, 0.0, null);
        rs.saveRecord("ydyx", "charge", charge, 0.0, null);
        rs.saveRecord("ydyx", "rate", rate, 0.0, null);
        rs.saveRecord("ydyx", "exRate", exRate, 0.0, null);
    }

    /**
     * 登录系统请求
     *
     * @param reqParams
     */
    void requestExpandData(String reqParams) {
        // The response is mapped to LoginInfoVo. The body string is posted exactly as the caller
        // passes it, to a relative url.
        Request request = Request.create(this, LoginInfoVo.class);
        request.setUrl("mars/login/loginExpandData.do");
        request.setBody(reqParams);
        request.post(new HomeLoginCallback(this));
    }
}
