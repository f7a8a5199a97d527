/*
 * Hosts a general WebView screen that shows inline HTML content, an external URL or an HTML form,
 * whichever the launching intent carries. initViews configures the view and its settings. initData
 * installs the bridge client, the Chrome client and the "Android" JavaScript interface, registers
 * every named bridge handler and plugin, then chooses what to load. URL and form pages wait for
 * camera permission through loadPendingContent and onRequestPermissionsResult. Page file-chooser
 * requests go to the camera or gallery under FILECHOOSER_RESULTCODE, and onActivityResult hands
 * the captured or picked Uri back to the waiting WebView callback.
 */
package com.eldabex.etc.android.activity;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.SystemClock;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.eldabex.basic.util.SpUtils;
import com.eldabex.etc.R;
import com.eldabex.etc.android.activity.b.BridgeWebViewClient;
import com.eldabex.etc.android.activity.b.BusinessActivity;
import com.eldabex.etc.android.activity.base.BaseActivity;
import com.eldabex.etc.android.view.LoadingDialog;
import com.eldabex.etc.application.MyApplication;
import com.eldabex.etc.utils.CameraUtils;
import com.eldabex.sdk.base.util.StringUtils;
import com.eldabex.sdk.base.util.ToastUtils;
import app.bridge.AresEventPlugin;
import app.bridge.CameraPlugin;
import app.bridge.DatabasePlugin;
import app.bridge.DeviceInfoPlugin;
import app.bridge.DraftBoxPlugin;
import app.bridge.FileUploadPlugin;
import app.bridge.HttpRequestPlugin;
import app.bridge.MatePlugin;
import app.bridge.NoticeTipsPlugin;
import app.bridge.PatchBoxPlugin;
import app.bridge.PluginBase;
import app.bridge.PluginCallback;
import app.bridge.QrCodePlugin;
import app.bridge.SignPlugin;
import app.bridge.UserSessionPlugin;
import app.bridge.BarCodePlugin;
import app.bridge.device.CachePlugin;
import hybrid.container.android.base.plugin.time.TradeTimePlugin;
import app.registry.PluginRegistry;
import app.cache.config.CacheType;

import java.io.File;

/**
 * 通用WebView页面
 * <p/>
 * 1.直接加载HTML内容
 * 2.加载URL
 * 3.支持js调用android native功能
 */
public class WebViewActivity extends BaseActivity implements View.OnClickListener, PluginCallback {

    /**
     * One request code is shared by camera capture and gallery pick, so onActivityResult routes
     * both back to the pending file-chooser callback.
     */
    private static final int FILECHOOSER_RESULTCODE = 100;
    private WebSettings webSettings;
    private ValueCallback<Uri> uploadCallback;
    /**
     * Pending multi-Uri callback set by onShowFileChooser. It is nulled after being answered in
     * handleFileChooserResult, or immediately when the chooser request is declined.
     */
    private ValueCallback<Uri[]> uploadCallbacks;
    private TextView titleText;
    private LinearLayout backLayout;
    private BridgeWebViewClient jsBridge;
    private LoadingDialog loadingDialog;
    private ImageView backIcon;
    /**
     * Inspected when a page finishes loading to decide the loading layout's visibility and whether
     * to hide the top bar. The empty default leaves the layout visible.
     */
    String currentUrl = "";
    private String previousUrl = "";

    /**
     * Ties load progress to the loading dialog and layout, copies page titles into the header, and
     * routes image file-chooser requests to the camera or gallery.
     */
    public class WebViewChromeClient extends WebChromeClient {
        final WebViewActivity activity = WebViewActivity.this;

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // Only a full load runs the finishing steps. Any lower progress keeps the dialog shown
            // unless the activity is finishing.
            if (newProgress == 100) {
                if (!isDestroyed()) {
                    String url = currentUrl;
                    // A URL containing any of these markers, or starting with tel:, hides the
                    // loading layout. Any other URL, including an empty one, shows it.
                    if (StringUtils.isNotEmpty(url) && (url.contains("rw-market-base") || url.contains("unaccountedETC") || url.contains("accountedETC") || url.contains("wvjbscheme://__WVJB_QUEUE_MESSAGE__") || url.startsWith("tel:"))) {
                        if (loadingLayout != null) {
                            loadingLayout.setVisibility(View.GONE);
                        }
                    } else {
                        if (loadingLayout != null) {
                            loadingLayout.setVisibility(View.VISIBLE);
                        }
                    }

                    if (StringUtils.isNotEmpty(currentUrl)) {
                        if (currentUrl.contains("EfastBaseInfoServlet")) {
                            ((Activity) view.getContext()).runOnUiThread(new HideTopBarRunnable(this));
                        }
                    }
                    // The dialog shown during loading is closed once the page reaches 100,
                    // whichever URL was loaded.
                    loadingDialog.dismiss();
                }
            } else {
                if (!isFinishing()) {
                    loadingDialog.show();
                }
            }
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            // Skips a title that is a substring of the page URL, such as a title that just echoes
            // the address, so the header keeps its previous text.
            if (title != null && !view.getUrl().contains(title)) {
                titleText.setText(title);
            }
        }

        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
                                         FileChooserParams fileChooserParams) {
            Log.d("villa", "onShowFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture)");
            uploadCallbacks = filePathCallback;
            boolean allImage = false, containImage = false;
            if (Build.VERSION.SDK_INT >= 21) {
                for (String type : fileChooserParams.getAcceptTypes()) {
                    if (type.contains("image/*")) {
                        allImage = true;
                    } else if (type.contains("image/")) {
                        containImage = true;
                    }
                }
            }

            if (allImage) {
                takePhotoForUpload();
            } else if (containImage) {
                pickImageFromGallery();
            } else {
                uploadCallbacks = null;
                return false;
            }
            return true;
        }
    }

    LinearLayout loadingLayout;
    WebView webView;
    /**
     * Created on the main thread in initViews; used to delay delivery of file-chooser results.
     */
    Handler handler;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_web_view;
    }

    @Override
    protected void initListeners() {
        backIcon.setOnClickListener(this);
        backLayout.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // Clears the cache, disk files included, each time this screen initialises.
        webView.clearCache(true);

        // The bridge client has to exist before registerJsHandlers, which registers everything on
        // jsBridge.
        jsBridge = new PageTrackingWebClient(this, this, this, loadingLayout, webView, new EmptyWebCallback(this));
        registerJsHandlers();
        webView.setWebViewClient(jsBridge);
        webView.setWebChromeClient(new WebViewChromeClient());
        // Exposes this activity's @JavascriptInterface methods to page script under the name
        // "Android".
        webView.addJavascriptInterface(this, "Android");

        // Kept in a field because loadPendingContent and onRequestPermissionsResult read the same
        // extras again later.
        launchIntent = getIntent();

        if (StringUtils.isNotEmpty(launchIntent.getStringExtra("title"))) {
            String title = launchIntent.getStringExtra("title");
            // Undoes HTML entity escaping. "&amp;" is replaced first, so "&amp;lt;" becomes "&lt;"
            // and then "<".
            title = title.replace("&amp;", "&").replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"")
                    .replace("&apos;", "'").replace("&ldquo;", "“").replace("&rdquo;", "”");
            titleText.setText(title);
        }

        // The branches are exclusive in this order: content wins over outsideUrl, which wins over
        // form.
        if (StringUtils.isNotEmpty(launchIntent.getStringExtra("content"))) {
            webSettings.setTextZoom(200);
            String html = launchIntent.getStringExtra("content");
            html = html.replace("&amp;", "&").replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"")
                    .replace("&apos;", "'").replace("&ldquo;", "“").replace("&rdquo;", "”");
            html = "<div style=\"padding:10px 15px\">" + html + "</div>";

            // Inline content loads at once with a null base URL and does not wait for camera
            // permission.
            webView.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);
        } else if (StringUtils.isNotEmpty(launchIntent.getStringExtra("outsideUrl"))) {
            webSettings.setTextZoom(100);
            // Stored before loadPendingContent, which may defer the load until camera permission
            // is granted.
            outsideUrl = launchIntent.getStringExtra("outsideUrl");
            loadPendingContent();
        } else if (StringUtils.isNotEmpty(launchIntent.getStringExtra("form"))) {
            webSettings.setTextZoom(100);
            webSettings.setDomStorageEnabled(true);
            webSettings.setAllowContentAccess(true);
            webSettings.setAllowFileAccess(true);
            webSettings.setAllowFileAccessFromFileURLs(false);
            // Form pages keep DOM storage and file access, but file URLs may not read other files
            // or origins; this overrides the file-URL setting applied in initViews.
            webSettings.setAllowUniversalAccessFromFileURLs(false);

            // The wrapped page is kept in htmlContent so the permission callback can load the same
            // markup later.
            htmlContent = buildHtmlPage(launchIntent.getStringExtra("form"));
            loadPendingContent();
        }
    }

    String htmlContent;

    /**
     * Wraps the fragment in a minimal UTF-8 html/head/body document without escaping it, so the
     * form markup is rendered as given.
     */
    private String buildHtmlPage(String content) {
        StringBuffer sb = new StringBuffer();
        sb.append("<html>").append("<head>")
                .append("<meta http-equiv=\"Content-Type\" content=\"text/html; charset=UTF-8\"/>").append("</head>")
                .append("<body>").append(content).append("</body>").append("</html>");

        return sb.toString();
    }

    @Override
    protected void initViews() {
        // initData relies on webView, webSettings, loadingLayout and loadingDialog being assigned
        // here, so this has to run first.
        backIcon = (ImageView) findViewById(R.id.tv_go_back);
        loadingLayout = (LinearLayout) findViewById(R.id.loading_layout);

        webView = (WebView) findViewById(R.id.webView);
        webSettings = webView.getSettings();
        webSettings.setSavePassword(false);
        //true支持js
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAllowContentAccess(true);
        //跨域读取本地文件
        webSettings.setAllowFileAccessFromFileURLs(true);
        //设置是否启用应用程序的缓存API。
        webSettings.setAppCacheEnabled(true);
        //缓存模式
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webSettings.setBuiltInZoomControls(false);
        // A wide viewport with overview mode scales pages down to fit the screen width.
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSettings.setDomStorageEnabled(true);

        titleText = (TextView) findViewById(R.id.tv_title);
        backLayout = (LinearLayout) findViewById(R.id.tv_go_back_view);

        handler = new Handler();
        loadingDialog = new LoadingDialog(this, R.style.CustomDialogTheme);
    }

    /**
     * Looks up the platform dimension status_bar_height by name. A returned id of 0 means it was
     * not found, and the method then returns 0.
     */
    public int getStatusBarHeight() {
        int statusBarHeight = 0;
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            statusBarHeight = getResources().getDimensionPixelSize(resourceId);
        }
        return statusBarHeight;
    }

    /**
     * Registers two kinds of handler on one bridge: handler objects under the k* names, and
     * plugins under the name each plugin reports. Must run after jsBridge is created in initData.
     */
    public void registerJsHandlers() {
        jsBridge.registerHandler(kGotoLogin, new WebViewLoginHandler(this));
        jsBridge.registerHandler(kGetTopBarHeight, new WebViewStatusBarHandler(this));
        jsBridge.registerHandler(kFinishWebActivity, new WebViewFinishHandler(this));
        jsBridge.registerHandler(kGetUserSession, new WebViewUserInfoHandler(this));
        jsBridge.registerHandler(kUploadALLINID, new UserIdCallback(this));
        jsBridge.registerHandler(kGotoServiceDotList, new ServiceDotOpenCallback(this));
        jsBridge.registerHandler(kCallBackKeyNatvieCallJs, new WebViewEventForwarder(this));
        jsBridge.registerHandler(kFlutterComponentPushJs, new EtcRedirectListener(this));
        jsBridge.registerHandler(kWeChatShare, new ShareCallback(this));
        jsBridge.registerHandler(kGoAllinWalletCenter, new WebWalletCallback(this));

        //    新 JS Bridge 接口都在这里注册
        registerHandler(new AresEventPlugin(this));
        registerHandler(new TradeTimePlugin(this));
        // Two DatabasePlugin instances, one for the app database and one for the user database,
        // each registered under the name it reports.
        registerHandler(DatabasePlugin.openAppDatabase(this));
        registerHandler(DatabasePlugin.openUserDatabase(this));

        registerHandler(new UserSessionPlugin(this));
        registerHandler(new HttpRequestPlugin(this));
        registerHandler(new DeviceInfoPlugin(this));
        registerHandler(new MatePlugin(this));
        registerHandler(new CameraPlugin(this));
        registerHandler(new FileUploadPlugin(this));

        registerHandler(new CachePlugin(this));
        registerHandler(new SignPlugin(this));
        registerHandler(new NoticeTipsPlugin(this));
        registerHandler(new DraftBoxPlugin(this));
        registerHandler(new BarCodePlugin(this));
        registerHandler(new PatchBoxPlugin(this));
        registerHandler(new QrCodePlugin(this));
    }

    @JavascriptInterface
    public void goLogin() {
        Intent intent = new Intent(WebViewActivity.this, NewLoginActivity.class);
        startActivity(intent);
    }

    @JavascriptInterface
    public void goOldWebview(String url) {
        // This screen is finished before BusinessActivity is started with the given url.
        finish();
        openBusinessActivity(url);
    }


    @JavascriptInterface
    public void goServiceDot() {
        Intent intent = new Intent(WebViewActivity.this, ServiceDotActivity.class);
        startActivity(intent);
    }

    @JavascriptInterface
    public void gotoBack() {
        finish();
    }

    /**
     * Only FILECHOOSER_RESULTCODE is handled, and a result with no pending callback is dropped.
     * The multi-Uri callback's request code, result code and intent go to ActivityResultRunnable
     * after a one-second delay. The single-Uri callback is answered immediately and cleared.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (requestCode == FILECHOOSER_RESULTCODE) {
            if (uploadCallback == null && uploadCallbacks == null) {
                return;
            }
            Uri uri = null;
            // A cancelled result, or one without an intent, leaves uri null, which tells the page
            // no file was chosen.
            if (intent != null && resultCode == RESULT_OK) {
                uri = intent.getData();
            }

            if (uploadCallbacks != null) {
                handler.postDelayed(new ActivityResultRunnable(this, requestCode, resultCode, intent), 1000);
            } else if (uploadCallback != null) {
                uploadCallback.onReceiveValue(uri);
                uploadCallback = null;
            }
        }
    }

    /**
     * Content Uri the camera writes to; it becomes the result when the camera returns without
     * intent data.
     */
    private Uri cameraImageUri;

   private Intent launchIntent;
    /**
     * Holds URL and form loads until camera permission is granted, using request code 1, which
     * onRequestPermissionsResult matches. When permission is already held, it loads immediately.
     * Its two branches repeat those in onRequestPermissionsResult and must stay in step with them.
     */
    private void loadPendingContent() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, 1);
        } else {
            if (StringUtils.isNotEmpty(launchIntent.getStringExtra("outsideUrl"))) {
                webView.loadUrl(outsideUrl);
            } else if (StringUtils.isNotEmpty(launchIntent.getStringExtra("form"))) {
                webView.loadDataWithBaseURL(null, htmlContent, "text/html", "UTF-8", null);
            }
        }
    }

    private String outsideUrl;

    private void takePhotoForUpload() {
        // The file goes in the root of external storage, named after the current thread's CPU time
        // in milliseconds.
        File photoFile = new File(Environment.getExternalStorageDirectory().getPath() + "/"
                + SystemClock.currentThreadTimeMillis() + ".jpg");
        cameraImageUri = Uri.fromFile(photoFile);
        // The FileProvider authority must match a provider declared by the app. This content Uri
        // is what the camera receives and what later becomes the upload result.
        cameraImageUri = FileProvider.getUriForFile(this, "com.eldabex.etc.fileProvider", photoFile);

        CameraUtils.takePhoto(this, cameraImageUri, FILECHOOSER_RESULTCODE);
    }

    private void pickImageFromGallery() {
        CameraUtils.pickImage(this, FILECHOOSER_RESULTCODE);
    }

    /**
     * Builds the Uri array for the pending multi-Uri callback and always clears the callback
     * afterwards. Any result other than RESULT_OK passes null. A null intent means the camera
     * wrote to cameraImageUri.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    void handleFileChooserResult(int requestCode, int resultCode, Intent intent) {
        if (requestCode == FILECHOOSER_RESULTCODE && uploadCallbacks != null) {
            Uri[] results = null;

            if (resultCode == Activity.RESULT_OK) {
                if (intent == null) {
                    results = new Uri[]{cameraImageUri};
                } else {
                    String dataString = intent.getDataString();
                    ClipData clipData = intent.getClipData();
                    if (clipData != null) {
                        results = new Uri[clipData.getItemCount()];
                        for (int i = 0; i < clipData.getItemCount(); i++) {
                            ClipData.Item item = clipData.getItemAt(i);
                            results[i] = item.getUri();
                        }
                    }
                    // The data string is checked after clip data and overwrites it: two clip items
                    // plus a data string yield only the one parsed Uri. With neither present, the
                    // camera Uri is the fallback.
                    if (dataString != null) {
                        results = new Uri[]{Uri.parse(dataString)};
                    }
                    if (results == null && cameraImageUri != null) {
                        results = new Uri[]{cameraImageUri};
                    }
                }
            }
            uploadCallbacks.onReceiveValue(results);
            uploadCallbacks = null;
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_go_back_view:
            case R.id.tv_go_back:
                // Both back views walk the WebView history first and finish the screen only when
                // there is none.
                if (webView.canGoBack()) {
                    webView.goBack();
                } else {
                    finish();
                }
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The dialog is dismissed so it does not outlive the activity's window.
        loadingDialog.dismiss();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed only when the WebView has history; otherwise default handling
        // finishes the screen.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
            webView.goBack();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // An empty grant array, as when the request is interrupted, shows the camera toast
        // whatever the request code.
        if (grantResults != null && grantResults.length != 0) {
            if (requestCode == 1) {
                // 0 is PackageManager.PERMISSION_GRANTED. Granting performs the load that
                // loadPendingContent deferred; denial shows a toast and loads nothing.
                if (grantResults[0] == 0) {

                    if (StringUtils.isNotEmpty(launchIntent.getStringExtra("outsideUrl"))) {
                        webView.loadUrl(outsideUrl);
                    } else if (StringUtils.isNotEmpty(launchIntent.getStringExtra("form"))) {
                        webView.loadDataWithBaseURL(null, htmlContent, "text/html", "UTF-8", null);
                    }

                } else {
                    ToastUtils.showLongToast(this, "需要相机权限才能继续操作，请手动打开");
                }
            }
        } else {
            ToastUtils.showLongToast(this, "需要相机权限才能继续操作，请手动打开");
        }
    }

    /**
     * Plugin completion needs no action in this activity.
     */
    @Override
    public void onPluginFinished(PluginBase plugin) {

    }

    @JavascriptInterface
    public void syncUserInfo(String userId) {
        // Unlike the bridge handler path, a null userId is stored as is. The cart refresh is
        // broadcast both locally and system-wide even when no user info exists.
        if (MyApplication.getInstance().getUserInfo() != null) {
            MyApplication.getInstance().getUserInfo().setALLIN_USER_ID(userId);
        }
        Intent intent = new Intent("android.intent.action.CART_BROADCAST");
        intent.putExtra("data", "refresh");
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
        sendBroadcast(intent);
    }

    /**
     * Names under which page script reaches the handlers registered in registerJsHandlers. The
     * string values are what pages send, so changing one breaks those calls.
     */
    static final String kGoAllinWalletCenter = "goAllinWalletCenter";
    static final String kWeChatShare = "share";
    static final String kFlutterComponentPushJs = "gotoNewWebview";
    static final String kCallBackKeyNatvieCallJs = "callFlutter";
    static final String kGotoServiceDotList = "goServiceDot";
    static final String kUploadALLINID = "kBridgeAynchronyALLIN_USER_ID";
    static final String kGetUserSession = "kGetUserSession";
    static final String kFinishWebActivity = "gotoBack";
    static final String kGetTopBarHeight = "topBarHeight";
    static final String kGotoLogin = "gotoLogin";

    private void openBusinessActivity(String url) {
        SpUtils sp = SpUtils.getInstance(context);
        // A false or missing "h5Type" flag selects bundled assets as the plugin cache source; true
        // selects SQLite.
        boolean bf = sp.getBoolean("h5Type", false);

        if (!bf) {
            PluginRegistry.setCacheType(CacheType.ASSETS);
        } else {
            PluginRegistry.setCacheType(CacheType.SQLITE);
        }

        Intent intent = new Intent(this, BusinessActivity.class);
        intent.putExtra("path", "http://10.10.10.10:8080/");
        intent.putExtra("url", url);
        // BusinessActivity receives a fixed base path and the given url, then slides in from the
        // right.
        startActivity(intent);

        overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
    }

    /**
     * Registers a plugin on the bridge under the name that the plugin reports through
     * getPluginName.
     */
    private void registerHandler(PluginBase plugin) {
        jsBridge.registerHandler(plugin.getPluginName(), plugin);
    }
}
