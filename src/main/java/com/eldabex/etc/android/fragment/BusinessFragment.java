/*
 * Hosts a WebView page whose JavaScript talks to native code through a bridge client: named
 * handlers answer navigation, session and dialog calls, and a set of plugins is registered under
 * their own names. onCreateView captures the activity, builds the views and loading dialog, then
 * calls setupWebView, which creates the bridge, registers every handler and plugin, applies the
 * WebView settings and loads the page named by the "url" argument. A global layout listener is
 * attached to the outer layout, and onKeyboardChanged turns visible-height changes into messages
 * for a handler. A popWindow call from the page reaches the ResultCallback set through
 * setCallback.
 */
package com.eldabex.etc.android.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.eldabex.etc.R;
import com.eldabex.etc.android.activity.b.BridgeWebViewClient;
import com.eldabex.etc.android.activity.b.BridgeCallback;
import com.eldabex.etc.android.activity.b.BridgeHandler;
import com.eldabex.etc.android.view.LoadingDialog;
import com.eldabex.sdk.base.util.ToastUtils;

import app.bridge.AresEventPlugin;
import app.bridge.BarCodePlugin;
import app.bridge.CameraPlugin;
import app.bridge.DatabasePlugin;
import app.bridge.DeviceInfoPlugin;
import app.bridge.DraftBoxPlugin;
import app.bridge.FileUploadPlugin;
import app.bridge.HttpRequestPlugin;
import app.bridge.MatePlugin;
import app.bridge.MsgIdPlugin;
import app.bridge.NoticeTipsPlugin;
import app.bridge.PatchBoxPlugin;
import app.bridge.PluginBase;
import app.bridge.PluginCallback;
import app.bridge.QrCodePlugin;
import app.bridge.SignPlugin;
import app.bridge.UserSessionPlugin;
import app.bridge.device.CachePlugin;
import hybrid.container.android.base.plugin.time.TradeTimePlugin;

public class BusinessFragment extends Fragment {
    private String logTag = "BusinessFrament";
    Activity activity;
    WebView webView;
    LinearLayout container;
    BridgeWebViewClient bridge;
    /**
     * Set by setCallback; ResultForwarder hands popWindow data to it and drops the data while it
     * is null.
     */
    ResultCallback callback;
    AlertDialog.Builder hostCallback;

    /**
     * Receives the keyboard messages posted by onKeyboardChanged.
     */
    private Handler handler = new KeyboardHeightHandler(this);
    /**
     * Despite its name, holds the last visible window height measured in onKeyboardChanged;
     * starting at 0 means the first measurement always counts as a change.
     */
    private int keyboardHeight;
    private String currentUrl;
    private LoadingDialog loadingDialog;

    public static BusinessFragment newInstance() {
        return new BusinessFragment();
    }

    public interface ResultCallback {
        void onResult(Object obj);
    }

    /**
     * Must run after webView and activity are set, since the bridge is built from both; it returns
     * without loading anything when the fragment has no arguments.
     */
    private void setupWebView() {
        // Creates bridge first, so setWebViewClient below installs the client that owns every
        // registered handler.
        registerBridgeHandlers();
        WebSettings webSettings = webView.getSettings();
        webSettings.setSavePassword(false);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webSettings.setSupportZoom(false);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setAllowFileAccessFromFileURLs(true);
        webSettings.setAllowContentAccess(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setSupportMultipleWindows(true);

        webSettings.setDomStorageEnabled(true);
        webSettings.setDatabaseEnabled(true);
        webView.setWebViewClient(this.bridge);
        Bundle args = getArguments();
        if (args == null) return;

        // The bundle is expected to carry a non-null "url"; a null value would fail at startsWith.
        String url = args.getString("url");
        // Dropping one leading slash keeps the join with the base address to a single slash:
        // "/a/b.html" becomes "a/b.html".
        if (url.startsWith("/"))//如果url以/开头
            url = url.substring(1);

        Log.e("BusinessFrament-------", url);
        // Remembered so a camera permission grant can reload the same page.
        currentUrl = url;
        webView.loadUrl("https://www.business-portal.example/" + url, null);

    }

    private void registerBridgeHandlers() {
        // Clears the WebView cache, including disk files, before any handler is registered.
        webView.clearCache(true);

        bridge = new WebViewBridge(this, getContext(), activity, null, webView, new BridgeHandler() { // default handler
            @Override
            public void handle(Object data, BridgeCallback callback) {
            }
        });

        // Always reports a height of 0 to the page.
        this.bridge.registerHandler("topBarHeight", new BridgeHandler() { // Javascript为了知道topBar的高度，进行调用
            @Override
            public void handle(Object data, BridgeCallback callback) {
                callback.onResult(0);
            }
        });

        this.bridge.registerHandler("gotoBack", new FinishJsHandler(this));

        this.bridge.registerHandler("pushWindow", new LoadUrlJsHandler(this));

        // Lets the page hand a result back to whoever set the ResultCallback.
        this.bridge.registerHandler("popWindow", new ResultForwarder(this));

        this.bridge.registerHandler("AresGoRoot", new FinishListener(this));


        this.bridge.registerHandler("kGetUserSession", new UserInfoHandler(this));

        this.bridge.registerHandler("gotoLogin", new LoginRedirectHandler(this));       //跳转到登录界面

        this.bridge.registerHandler("kBridgeAynchronyALLIN_USER_ID", new AllinIdHandler(this));

        this.bridge.registerHandler("alertinfo", new DialogMessageHandler(this));

        this.bridge.registerHandler("gotoNewWebview", new UserInfoJsHandler(this));

        this.bridge.registerHandler("init", new SessionJsHandler(this));

        // Plugins are added last, once the bridge exists.
        registerPlugins();
    }

    /**
     * Requires the host activity to implement PluginCallback; it becomes the shared static
     * listener of every PluginBase before the plugins are built, and each plugin is then
     * registered as a handler under its own plugin name.
     */
    private void registerPlugins() {
        if (activity instanceof PluginCallback) {
            PluginBase.listener = (PluginCallback) this.activity;

            this.registerPlugin(new MsgIdPlugin(this.activity));
            this.registerPlugin(new AresEventPlugin(this.activity));
            this.registerPlugin(new TradeTimePlugin(this.activity));
            this.registerPlugin(DatabasePlugin.openAppDatabase(this.activity));
            this.registerPlugin(DatabasePlugin.openUserDatabase(this.activity));
            this.registerPlugin(new UserSessionPlugin(this.activity));
            this.registerPlugin(new HttpRequestPlugin(this.activity));
            this.registerPlugin(new DeviceInfoPlugin(this.activity));
            this.registerPlugin(new MatePlugin(this.activity));
            this.registerPlugin(new CameraPlugin(this.activity));
            this.registerPlugin(new FileUploadPlugin(this.activity));
            this.registerPlugin(new CachePlugin(this.activity));
            this.registerPlugin(new SignPlugin(this.activity));
            this.registerPlugin(new NoticeTipsPlugin(this.activity));
            this.registerPlugin(new DraftBoxPlugin(this.activity));
            this.registerPlugin(new BarCodePlugin(this.activity));
            this.registerPlugin(new PatchBoxPlugin(this.activity));
            this.registerPlugin(new QrCodePlugin(this.activity));

        } else {
            // Any other host fails here, during onCreateView.
            throw new RuntimeException("activity 必须实现PluginCreaterListener");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Captured before setupWebView because the bridge and the plugins are created from it.
        activity = getActivity();
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.ares_etc_android_fragment_business, container, false);

        this.webView = (WebView) view.findViewById(R.id.webView);

        this.container = (LinearLayout) view.findViewById(R.id.ll_level);  //获取最外层布局

        ViewTreeObserver observer = this.container.getViewTreeObserver();
        observer.addOnGlobalLayoutListener(new ViewTreeLayoutListener(this));

        loadingDialog = new LoadingDialog(getContext(), R.style.loading_dialog);
        // The loading dialog exists before setupWebView starts the page load.
        setupWebView();

        return view;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // A null or empty result is treated as a refusal and shows the camera toast.
        if (grantResults == null || grantResults.length == 0) {
            ToastUtils.showLongToast(activity, "需要相机权限才能继续操作，请手动打开");
            return;
        }
        switch (requestCode) {
            //相机权限
            case 1:
                // Only the first grant is checked; a grant reloads the page remembered in
                // currentUrl.
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    webView.loadUrl("https://www.business-portal.example/" + currentUrl, null);
                } else {
                    ToastUtils.showLongToast(activity, "需要相机权限才能继续操作，请手动打开");
                }
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.d(logTag, "onResume: BusinessFragment");
    }

    @Override
    public void onStop() {
        super.onStop();
        Log.d(logTag, "onStop: BusinessFragment");
        // Drops the WebView cache each time the fragment stops; the null check covers a stop
        // before the view was created.
        if (webView != null) webView.clearCache(true); // 清楚缓存
    }

    public BridgeWebViewClient getBridge() {
        return bridge;
    }


    /**
     * Compares the visible window height with the value from the previous call and reports only
     * changes: with a root view of 2000 and a visible height of 1200, diff is 800, more than a
     * quarter (500), so message 0x10 carries dpToPx(800) in arg1; a visible height of 1900 gives
     * diff 100 and sends message 0x20.
     */
    void onKeyboardChanged(View contentView) {
        int height = getVisibleHeight(contentView);
        if (height != this.keyboardHeight) {
            int rootViewHeight = contentView.getRootView().getHeight();
            int diff = rootViewHeight - height;
            if (diff > rootViewHeight / 4) {
                Handler handler = this.handler;
                handler.sendMessage(handler.obtainMessage(0x10, dpToPx(this.getActivity(), diff), 0));
            } else {
                this.handler.sendMessage(handler.obtainMessage(0x20));
            }
            // Stored after sending, so later passes with the same height send nothing.
            this.keyboardHeight = height;
        }
    }

    public void setCallback(ResultCallback callback) {
        this.callback = callback;
    }

    /**
     * Height of the window area left visible, as reported by getWindowVisibleDisplayFrame.
     */
    private int getVisibleHeight(View contentView) {
        Rect r = new Rect();
        contentView.getWindowVisibleDisplayFrame(r);

        return r.bottom - r.top;
    }

    /**
     * Divides by the display density and rounds half up: 800 at density 2.0 gives 400.5, cast to
     * 400.
     */
    public static int dpToPx(Context context, float dp) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dp / scale + 0.5f);
    }

    /**
     * The plugin itself is the handler, keyed by getPluginName().
     */
    private void registerPlugin(PluginBase plugin) {
        this.bridge.registerHandler(plugin.getPluginName(), plugin);
    }

}
