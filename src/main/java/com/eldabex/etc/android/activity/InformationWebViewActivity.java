/*
 * Hosts a WebView that shows one of three sources taken from Intent extras: inline HTML content,
 * an outside URL or an HTML form. Page script reaches native code in two ways: through named
 * handlers registered on the InformationWebViewClient bridge, and through the @JavascriptInterface
 * methods exposed as "Android". Setup runs through the base activity's hooks. initViews configures
 * the WebView, initListeners wires the close and back controls, and initData builds the bridge,
 * registers handlers and loads the page. Image file inputs go through FileChooserChromeClient,
 * which stores the page's callback and launches the camera with request code 100. onActivityResult
 * and handleFileChooserResult later return the URIs to the page and clear that callback.
 */
package com.eldabex.etc.android.activity;

import android.annotation.TargetApi;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.SystemClock;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.eldabex.basic.util.SpUtils;
import com.eldabex.etc.R;
import com.eldabex.etc.android.activity.b.BusinessActivity;
import com.eldabex.etc.android.activity.b.BridgeWebViewClient;
import com.eldabex.etc.android.activity.base.BaseActivity;
import com.eldabex.etc.android.view.LoadingDialog;
import com.eldabex.etc.application.MyApplication;
import com.eldabex.etc.utils.CameraUtils;
import com.eldabex.etc.utils.StatusBarUtil;
import com.eldabex.sdk.base.util.StringUtils;
import com.eldabex.sdk.base.util.ToastUtils;
import app.cache.config.CacheType;
import app.registry.PluginRegistry;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class InformationWebViewActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout backLayout; // 标题栏返回
    private ImageView closeButton; // WebView 自定义关闭按钮
    private TextView titleView;
    private LinearLayout contentLayout; // LinearLayout 为标题栏预留位置
    private Intent intent;
    private LoadingDialog loadingDialog; // 加载对话框

    /**
     * Set in initData from the outsideUrl extra, and loaded again by onRequestPermissionsResult
     * after a grant.
     */
    private String outsideUrl;

    /**
     * Set on every onShowFileChooser call and reset to null once handleFileChooserResult delivers;
     * while it is null, results with code 100 are dropped.
     */
    private ValueCallback<Uri[]> uploadMessageArray;
    /**
     * Content URI the camera writes the photo to; it is also the fallback result when the camera
     * returns no usable data.
     */
    private Uri cameraImageUri;
    private ValueCallback<Uri> uploadMessage;

    /**
     * Created in initViews; here it serves only to delay delivery of camera results.
     */
    Handler handler;

    /**
     * Handles both page file inputs and load progress; as an inner class it writes the activity's
     * uploadMessageArray and drives the activity's loading dialog.
     */
    public class FileChooserChromeClient extends WebChromeClient {
        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
                                         FileChooserParams fileChooserParams) {
            Log.d("villa", "onShowFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture)");

            // Stored before the accept-type check, so it is replaced even when the chooser is
            // declined.
            uploadMessageArray = filePathCallback;
            boolean hasImage = false;

            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                String[] acceptTypes = fileChooserParams.getAcceptTypes();

                for (String acceptType : acceptTypes) {
                    if (acceptType.contains("image/*")) {
                        hasImage = true;
                    }
                }
            }

            // 判断有没有图片在执行下一步
            if (hasImage) {
                openCamera();
            } else {
                // Returning false leaves the callback unused, and the WebView falls back to its
                // default handling.
                return false;
            }

            return true;
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // The dialog closes at 100, and any lower value shows it again, so each new navigation
            // reopens it. The isDestroyed and isFinishing checks keep the dialog untouched once
            // the window is going away.
            if (newProgress == 100) {
                if (!isDestroyed()) {
                    loadingDialog.dismiss();
                }
            } else {
                if (!isFinishing()) {
                    loadingDialog.show();
                }
            }
        }
    }

    private WebView webView;
    private WebSettings webSettings;
    private BridgeWebViewClient jsBridge;

    @Override
    protected int getLayoutId() {
        return R.layout.app_activity_information_webview;
    }

    @Override
    protected void initViews() {
        closeButton = findViewById(R.id.btn_webview_close);
        contentLayout = findViewById(R.id.content_layout);
        webView = findViewById(R.id.webview);

        // Kept in a field because initData later changes text zoom and file-access flags for each
        // content type.
        webSettings = webView.getSettings();
        webSettings.setSavePassword(false);
        // 打开javascript支持
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAllowContentAccess(true);
        webSettings.setAllowFileAccessFromFileURLs(true);

        // 启用缓存
        webSettings.setAppCacheEnabled(true);
        webSettings.setCacheMode( WebSettings.LOAD_DEFAULT);

        // 设置 相关
        webSettings.setBuiltInZoomControls(false);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSettings.setPluginState(WebSettings.PluginState.ON);

        // 开启 dom 存储功能
        webSettings.setDomStorageEnabled(true);

        // Mixed content mode exists only from API 21; compatibility mode lets some HTTP
        // subresources load inside HTTPS pages.
        if (android.os.Build.VERSION.SDK_INT>=21) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        titleView = findViewById(R.id.tv_webview_title);
        backLayout = findViewById(R.id.back_linear_Layout);

        handler = new Handler();
        // Shown and dismissed by onProgressChanged, and dismissed again in onDestroy.
        loadingDialog = new LoadingDialog(this, R.style.Theme_CustomDialog);
    }

    final void scaleImages(){
        // Sets every img to 80% width with auto height, which keeps its aspect ratio; the
        // javascript: URL runs the function in the current page.
        String script = "javascript:(function(){var objs = document.getElementsByTagName(\'img\'); for(var i=0;i<objs.length;i++) {var img = objs[i];  img.style.width = \'80%\'; img.style.height = \'auto\'; }})()";
        this.webView.loadUrl(script);
    }


    private void openCamera() {
        // The file name is SystemClock.currentThreadTimeMillis, the calling thread's CPU time in
        // milliseconds, and the file sits in the root of external storage.
        String cameraImagePath = Environment.getExternalStorageDirectory().getPath() + "/" + SystemClock.currentThreadTimeMillis() + ".jpg";
        File file = new File(cameraImagePath);
        this.cameraImageUri = Uri.fromFile(file);
        // The FileProvider content URI replaces the file URI, so the camera app receives a content
        // URI; the same value is the fallback result later.
        this.cameraImageUri = FileProvider.getUriForFile(this, "com.eldabex.etc.fileProvider", file);

        // Request code 100 is the code that onActivityResult and handleFileChooserResult match on.
        CameraUtils.takePhoto(this, this.cameraImageUri, 100);
    }

    /////////////////js方法调用 //////////////////////////////////////////////////////////


    public int getStatusBarHeight(){
        int result = 0;
        // Looks up the platform dimension status_bar_height by name and returns 0 when the id is
        // not found. For example, 24dp at density 3 gives 72 px.
        int resourceId = this.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = this.getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    /**
     * Must run after initData creates jsBridge. Each name is what page script calls through the
     * bridge, and each maps to an Info handler that receives this activity.
     */
    public void registerJsHandlers(){

        jsBridge.registerHandler("gotoLogin", new InfoOpenLoginHandler(this));
        jsBridge.registerHandler("topBarHeight", new InfoZeroResultHandler(this));
        jsBridge.registerHandler("gotoBack", new InfoFinishJsHandler(this));
        jsBridge.registerHandler("kGetUserSession", new InfoUserInfoJsHandler(this));
        jsBridge.registerHandler("kBridgeAynchronyALLIN_USER_ID", new UserIdUpdateHandler(this));
        jsBridge.registerHandler("goServiceDot", new OpenServiceDotHandler(this));

    }

    @JavascriptInterface
    public void goLogin(){
        startActivity(new Intent(this, NewLoginActivity.class));
    }

    @JavascriptInterface
    public void goOldWebview(String url) {
        // The activity finishes first, then BusinessActivity is started with the given url.
        this.finish();
        openBusinessActivity(url);
    }

    @JavascriptInterface
    public void goServiceDot(){

        // 服务网点
        startActivity(new Intent(this, ServiceDotActivity.class));
    }

    @JavascriptInterface
    public void gotoBack(){
        this.finish();
    }

    @Override
    protected void initListeners() {
        this.closeButton.setOnClickListener(this);
        this.backLayout.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // Clears the cache, including disk files (true), before anything loads.
        this.webView.clearCache(true);
        // The bridge client must exist before registerJsHandlers runs and before it is installed
        // as the WebViewClient.
        this.jsBridge = new InformationWebViewClient(this, this, this,
                this.contentLayout, this.webView, new EmptyInfoWebJsHandler(this));
        this.registerJsHandlers();

        this.webView.setWebViewClient(this.jsBridge);
        this.webView.setWebChromeClient(new FileChooserChromeClient());
        // Exposes the @JavascriptInterface methods of this activity to page script under the name
        // "Android".
        this.webView.addJavascriptInterface(this, "Android");

        // Kept in a field because onRequestPermissionsResult rereads the same extras.
        intent = getIntent();

        if (StringUtils.isNotEmpty(intent.getStringExtra("title"))) {

            String title = intent.getStringExtra("title");
            // Decodes a fixed set of HTML entities in order. &amp; goes first, so "A &amp; B"
            // becomes "A & B", and a doubly escaped "&amp;lt;" ends as "<".
            title = title
                    .replace("&amp;","&")
                    .replace("&lt;","<")
                    .replace("&gt;",">")
                    .replace("&quot;","\"")
                    .replace("&apos;","\'")
                    .replace("&ldquo;","\u201C")
                    .replace("&rdquo;","\u201D")
                    .replace("&lsquo;","\u2018")
                    .replace("&rsquo;","\u2019");
            titleView.setText(title);
        }
        // Extras are tried in the order content, outsideUrl, form. Only the first non-empty one
        // loads; with none, the WebView stays blank.
        if (StringUtils.isNotEmpty(intent.getStringExtra("content"))) {
            // Inline content is shown at 200% text zoom inside a padded div, while the other two
            // sources use 100%.
            webSettings.setTextZoom(200);
            String contentHtml = "<div style=\"padding:10px 15px\">"+intent.getStringExtra("content")+"</div>";

            // The same decoding runs after wrapping; the wrapper holds no entities, so only the
            // extra's text changes.
            contentHtml = contentHtml
                    .replace("&amp;","&")
                    .replace("&lt;","<")
                    .replace("&gt;",">")
                    .replace("&quot;","\"")
                    .replace("&apos;","\'")
                    .replace("&ldquo;","\u201C")
                    .replace("&rdquo;","\u201D")
                    .replace("&lsquo;","\u2018")
                    .replace("&rsquo;","\u2019");
            // With a null base URL the page loads as about:blank, so relative links have no origin
            // to resolve against.
            this.webView.loadDataWithBaseURL(null, contentHtml, "text/html", "UTF-8", null);
        } else {
            if (StringUtils.isNotEmpty(intent.getStringExtra("outsideUrl"))) {
                webSettings.setTextZoom(100);
                outsideUrl = intent.getStringExtra("outsideUrl");
                this.webView.loadUrl(outsideUrl);

            } else {
                if (StringUtils.isNotEmpty(intent.getStringExtra("form"))) {
                    webSettings.setTextZoom(100);
                    // These flags override the initViews values for form pages; for example,
                    // file-URL access goes from true to false.
                    webSettings.setDomStorageEnabled(true);
                    webSettings.setAllowContentAccess(true);
                    webSettings.setAllowFileAccess(true);
                    webSettings.setAllowFileAccessFromFileURLs(false);
                    webSettings.setAllowUniversalAccessFromFileURLs(false);
                    // Stored in formHtml so that a later permission grant can load the same markup
                    // again.
                    formHtml = wrapHtml(intent.getStringExtra("form"));
                    this.webView.loadDataWithBaseURL(null, formHtml, "text/html", "UTF-8", null);

                }
            }

        }
    }

    /**
     * Wrapped form markup, null until a form extra has been loaded.
     */
    String formHtml;

    /**
     * Places the form inside a minimal document with a UTF-8 content-type meta; the form text goes
     * in unchanged.
     */
    private String wrapHtml(String form) {
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append("<html>");
        stringBuffer.append("<head>");

        stringBuffer.append("<meta http-equiv=\"Content-Type\" content=\"text/html; charset=UTF-8\"/>");
        stringBuffer.append("</head>");
        stringBuffer.append("<body>");

        stringBuffer.append(form);

        stringBuffer.append("</body>");
        stringBuffer.append("</html>");

        return stringBuffer.toString();
    }

    // 转交文件选择结果
    static void deliverFileChooserResult(InformationWebViewActivity activity, int requestCode, int resultCode, Intent intent) {
        activity.handleFileChooserResult(requestCode, resultCode, intent);
    }

    @TargetApi(21)
    void handleFileChooserResult(int requestCode, int resultCode, Intent intent) {
        Uri[] results = null;
        // Only code 100, the camera request, is handled; other codes leave the callback pending.
        if (requestCode == 100) {
            if (uploadMessageArray == null) {
                return;
            }
            // -1 is Activity.RESULT_OK. Any other result passes null to the callback, which
            // cancels the page's file input.
            if (resultCode == -1) {
                if (intent == null) {
                    // With no data Intent, the result is the photo written to cameraImageUri.
                    results = new Uri[]{this.cameraImageUri};
                } else {
                    String dataString = intent.getDataString();
                    ClipData clipData = intent.getClipData();

                    if (clipData != null) {
                        results = new Uri[clipData.getItemCount()];
                        for (int i = 0; i < clipData.getItemCount(); i++) {
                            results[i] = clipData.getItemAt(i).getUri();
                        }
                    }

                    // A data string overrides any ClipData list built above; for example, two clip
                    // items plus a data string yield one URI.
                    if (dataString != null) {
                        results = new Uri[]{Uri.parse(dataString)};
                    }
                    // With neither ClipData nor a data string, the camera URI is the fallback.
                    if (results == null) {
                        results = new Uri[]{this.cameraImageUri};
                    }
                }
            }
            uploadMessageArray.onReceiveValue(results);
            // Cleared after delivery, so a second result with code 100 stops at the null check
            // above.
            uploadMessageArray = null;
        }
    }

    @Override
    public void onClick(View v) {

        // The close button and the back area both just finish the activity.
        switch (v.getId()) {
            case R.id.btn_webview_close:
                finish();
                break;
            case R.id.back_linear_Layout:
                finish();
                break;
            default:
                break;
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Makes the status bar transparent with dark icons before super.onCreate;
        // onWindowFocusChanged then pushes the content below the bar.
        StatusBarUtil.setStatusBarTransparent(this);
        StatusBarUtil.setStatusBarDarkMode(this, true);

        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {

        super.onDestroy();

        // Dismissing here keeps the dialog from outliving the activity whose window it uses.
        loadingDialog.dismiss();
        this.webView.destroy();
    }

    @Override
    public void onPause() {
        super.onPause();

        try {
            // Looks up WebView.onPause and calls it by reflection; any failure is only printed, so
            // the activity still pauses.
            Method method = this.webView.getClass().getMethod("onPause");
            method.invoke(this.webView);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        // An empty result array, which occurs when the request is interrupted, shows the
        // camera-permission toast.
        if (grantResults == null || grantResults.length == 0) {
            ToastUtils.showLongToast(this, "需要相机权限才能继续操作，请手动打开");
        } else {
            if (requestCode == 1) {
                // 0 is PackageManager.PERMISSION_GRANTED, and only the first entry is checked. On
                // a grant the page reloads from outsideUrl or formHtml, in the same order initData
                // uses; inline content is not reloaded.
                if (grantResults[0] == 0) {
                    if (StringUtils.isNotEmpty(intent.getStringExtra("outsideUrl"))) {
                        this.webView.loadUrl(outsideUrl);
                    } else {
                        if (StringUtils.isNotEmpty(intent.getStringExtra("form"))) {
                            this.webView.loadDataWithBaseURL(null, formHtml, "text/html", "UTF-8", null);
                        }
                    }
                } else {
                    ToastUtils.showLongToast(this, "需要相机权限才能继续操作，请手动打开");
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        try {
            // Mirrors onPause: WebView.onResume is called by reflection, and failures are only
            // printed.
            Method method = this.webView.getClass().getMethod("onResume");
            method.invoke(this.webView);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Runs on every focus change and sets the content layout's top margin to the status bar
        // height, for example 72 px, so the title bar sits below the transparent bar. The cast
        // requires the parent to be a LinearLayout.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)contentLayout.getLayoutParams();
        int statusBarHeight = getStatusBarHeight();
        layoutParams.topMargin = statusBarHeight;
        contentLayout.setLayoutParams(layoutParams);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (requestCode == 100) {

            // Nothing is delivered when neither callback is pending.
            if (this.uploadMessage == null && this.uploadMessageArray == null) {
                return;
            }

            Uri result = null;

            // result is the single-URI form used by uploadMessage; the array path reads the Intent
            // again itself.
            if (intent != null && resultCode == RESULT_OK) {
                result = intent.getData();
            }
            if (this.uploadMessageArray != null) {
                // The array callback receives the raw code, result and Intent through
                // InfoActivityResultRunnable, which runs one second later on handler.
                handler.postDelayed(new InfoActivityResultRunnable(this, requestCode, resultCode, intent), 1000);
            } else if (this.uploadMessage != null) {
                this.uploadMessage.onReceiveValue(result);
                this.uploadMessage = null;
            }
        }
    }

    @JavascriptInterface
    public void syncUserInfo(String userId) {
        //        更新用户信息
        if (MyApplication.getInstance().getUserInfo() != null) {
            MyApplication.getInstance().getUserInfo().setALLIN_USER_ID(userId);
        }
        Intent myIntent = new Intent("android.intent.action.CART_BROADCAST");
        myIntent.putExtra("data", "refresh");
        LocalBroadcastManager.getInstance(this).sendBroadcast(myIntent);
        sendBroadcast(myIntent);
    }

    private void openBusinessActivity(String url) {
        SpUtils spUtils = SpUtils.getInstance(context);
        // The h5Type preference, false by default, selects the PluginRegistry cache type: ASSETS
        // when false, SQLITE when true. It is set before BusinessActivity starts.
        boolean h5Type = spUtils.getBoolean("h5Type", false);
        if (!h5Type) {
            PluginRegistry.setCacheType(CacheType.ASSETS);
        } else {
            PluginRegistry.setCacheType(CacheType.SQLITE);
        }
        Intent intent = new Intent(this, BusinessActivity.class);
        intent.putExtra("path", "http://10.10.10.10:8080/");
        intent.putExtra("url", url);
        startActivity(intent);
        // Transition animations are passed as raw resource ids.
        overridePendingTransition(2130772003, 2130772004);
    }
}
