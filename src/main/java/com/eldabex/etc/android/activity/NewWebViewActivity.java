/*
 * Hosts a WebView that shows one of three things, chosen from the launch extras: inline "content"
 * HTML, an "outsideUrl", or a "form" HTML string. initViews configures the WebView settings.
 * initData then wires up the bridge client with its named JS handlers, the chrome client and the
 * window.Android interface, and picks what to load. URL and form loading wait for camera
 * permission, either already granted or granted through onRequestPermissionsResult. Page file
 * inputs go through onShowFileChooser, which opens the camera or a picker with request code 100.
 * The reply comes back through onActivityResult and handleFileResult into the pending WebView
 * callback.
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

import app.cache.config.CacheType;
import app.registry.PluginRegistry;

import com.eldabex.basic.util.SpUtils;
import com.eldabex.etc.R;
import com.eldabex.etc.android.activity.b.BusinessActivity;
import com.eldabex.etc.android.activity.b.BridgeWebViewClient;
import com.eldabex.etc.android.activity.base.BaseActivity;
import com.eldabex.etc.android.view.LoadingDialog;
import com.eldabex.etc.application.MyApplication;
import com.eldabex.etc.utils.CameraUtils;
import com.eldabex.sdk.base.util.StringUtils;
import com.eldabex.sdk.base.util.ToastUtils;

import java.io.File;

public class NewWebViewActivity extends BaseActivity implements View.OnClickListener {
    WebView webView;
    private ImageView backImage;
    private TextView titleView;
    /**
     * Starts empty. The progress handler treats an empty value like an unmatched URL and shows the
     * loading view.
     */
    String currentUrl = "";

    LinearLayout loadingView;

    private LinearLayout closeLayout;
    private LoadingDialog progressDialog;
    private Intent launchIntent;
    private WebSettings wSet;

    private BridgeWebViewClient bridgeWebViewClient;

    /**
     * Pending WebView file-chooser callback. It is answered once and then set to null, and a new
     * chooser request replaces it.
     */
    private ValueCallback<Uri[]> uploadMessageArray;
    /**
     * Content URI of the photo file handed to the camera. handleFileResult returns it when the
     * camera reply carries no data.
     */
    private Uri cameraImageUri;
    private ValueCallback<Uri> uploadMessage;

    private String pendingText = "";

    @Override
    protected int getLayoutId() {
        return R.layout.activity_new_webview;
    }

    @Override
    protected void initListeners() {
        backImage.setOnClickListener(this);
        closeLayout.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // Relies on initViews having already assigned webView, wSet, loadingView and titleView.
        webView.clearCache(true);
        bridgeWebViewClient = new NewWebViewClient(this, this, this, loadingView, webView, new EmptyWebJsHandler(this));
        // Must follow the client's creation on the line above, because registration goes through
        // bridgeWebViewClient.
        registerJsHandlers();
        webView.setWebViewClient(bridgeWebViewClient);
        webView.setWebChromeClient(new NewWebViewActivity.WebChromeHandler());
        // Exposes the @JavascriptInterface methods below to page script as window.Android.
        webView.addJavascriptInterface(this, "Android");

        Intent intent = getIntent();
        launchIntent = intent;
        // Decodes only these seven named entities, in this sequence. For example, "A &amp; B"
        // becomes "A & B", while other entities such as &nbsp; stay literal.
        if (StringUtils.isNotEmpty(intent.getStringExtra("title"))) {
            String title = intent.getStringExtra("title")
                    .replace("&amp;", "&")
                    .replace("&lt;", "<")
                    .replace("&gt;", ">")
                    .replace("&quot;", "\"")
                    .replace("&apos;", "'")
                    .replace("&ldquo;", "“")
                    .replace("&rdquo;", "”");
            titleView.setText(title);
        }
        // The extras are checked in the order content, outsideUrl, form, and the first non-empty
        // one wins. With none of them set, nothing is loaded.
        if (StringUtils.isNotEmpty(intent.getStringExtra("content"))) {
            // Inline content is shown at double text size, compared with 100 for URLs and forms.
            wSet.setTextZoom(200);
            String content = intent.getStringExtra("content")
                    .replace("&amp;", "&")
                    .replace("&lt;", "<")
                    .replace("&gt;", ">")
                    .replace("&quot;", "\"")
                    .replace("&apos;", "'")
                    .replace("&ldquo;", "“")
                    .replace("&rdquo;", "”");
            content = "<div style=\"padding:10px 15px\">" + content + "</div>";
            // With a null base URL the document gets about:blank as its base, so relative links in
            // the content don't resolve against any site.
            webView.loadDataWithBaseURL(null, content, "text/html", "UTF-8", null);
        } else if (StringUtils.isNotEmpty(intent.getStringExtra("outsideUrl"))) {
            /* 加载外部链接 */
            wSet.setTextZoom(100);
            // Kept in a field so both loadPendingContent and the permission callback can load it.
            outsideUrl = intent.getStringExtra("outsideUrl");
            loadPendingContent();
        } else if (StringUtils.isNotEmpty(intent.getStringExtra("form"))) {
            /* 加载表单 */
            wSet.setTextZoom(100);
            // For forms, file access is enabled, but pages loaded from file URLs lose the file-URL
            // access granted in initViews.
            wSet.setDomStorageEnabled(true);
            wSet.setAllowContentAccess(true);
            wSet.setAllowFileAccess(true);
            wSet.setAllowFileAccessFromFileURLs(false);
            wSet.setAllowUniversalAccessFromFileURLs(false);
            // Stored in formHtml so that a later permission grant can load it.
            formHtml = wrapHtml(intent.getStringExtra("form"));
            loadPendingContent();
        }
    }

    // 通用 HTML 包装
    private String wrapHtml(String body) {
        // The meta tag declares UTF-8 so the body decodes as UTF-8. The body is inserted exactly
        // as given, without escaping.
        StringBuffer data = new StringBuffer();
        data.append("<html>")
                .append("<head>")
                .append("<meta http-equiv=\"Content-Type\" content=\"text/html; charset=UTF-8\"/>")
                .append("</head>")
                .append("<body>")
                .append(body)
                .append("</body>")
                .append("</html>");
        return data.toString();
    }

    @Override
    protected void initViews() {
        backImage = (ImageView) findViewById(R.id.back_img);
        loadingView = (LinearLayout) findViewById(R.id.ll_loading_view);
        webView = (WebView) findViewById(R.id.my_webView);
        wSet = webView.getSettings();
        wSet.setSavePassword(false);
        wSet.setJavaScriptEnabled(true);
        // 支持webview访问文件
        wSet.setAllowContentAccess(true);
        // Set to true here; the form branch of initData turns it back off.
        wSet.setAllowFileAccessFromFileURLs(true);
        wSet.setAppCacheEnabled(true);
        wSet.setCacheMode(WebSettings.LOAD_DEFAULT);

        /*
         * 缩放操作
         */
        wSet.setBuiltInZoomControls(false);
        wSet.setUseWideViewPort(true); // 将图片调整到适合webview的大小
        wSet.setLoadWithOverviewMode(true); // 缩放至屏幕的大小
        wSet.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);

        // 缓存
        wSet.setDomStorageEnabled(true);

        titleView = (TextView) findViewById(R.id.txt_bar_title);
        closeLayout = (LinearLayout) findViewById(R.id.webview_close);

        // Bound to the looper of the thread running initViews. onActivityResult uses it to delay
        // the file reply.
        handler = new Handler();
        progressDialog = new LoadingDialog(this, R.style.Custom_Progress);
    }

    Handler handler;

    /**
     * 获取顶部状态栏高度
     */
    public int getStatusBarHeight() {
        int result = 0;
        // Looks up the platform's status_bar_height dimen by name. It returns 0 when no resource
        // id is found, otherwise the size in pixels.
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }


    public class WebChromeHandler extends WebChromeClient {
        final NewWebViewActivity activity = NewWebViewActivity.this;

        @Override
        // 用作进度条加载
        public void onProgressChanged(WebView view, int newProgress) {
            // At 100%, the loading overlay is hidden only for URLs with those markers, wvjbscheme
            // queue messages or tel: links. It is shown for every other URL, including an empty
            // currentUrl. Below 100%, the progress dialog is shown instead.
            if (newProgress == 100) {
                if (!isDestroyed()) {
                    if (StringUtils.isNotEmpty(currentUrl) &&
                            (
                                    currentUrl.contains("rw-market-base")
                                            || currentUrl.contains("unaccountedETC")
                                            || currentUrl.contains("accountedETC")
                                            || currentUrl.contains("wvjbscheme://__WVJB_QUEUE_MESSAGE__")
                                            || currentUrl.startsWith("tel:")
                            )
                    ) {
                        if (loadingView != null) {
                            loadingView.setVisibility(View.GONE);
                        }
                    } else {
                        if (loadingView != null) {
                            loadingView.setVisibility(View.VISIBLE);
                        }
                    }
                    if (StringUtils.isNotEmpty(currentUrl) && currentUrl.contains("EfastBaseInfoServlet")) {
                        // The cast assumes the WebView was created with an Activity context.
                        Activity hostActivity = (Activity) view.getContext();
                        hostActivity.runOnUiThread(new HideTopBarRunnable2(this));
                    }
                    progressDialog.dismiss();
                }
            } else {
                // isFinishing is checked so no dialog is shown on an activity that is already
                // closing.
                if (!isFinishing()) {
                    progressDialog.show();
                }
            }
        }

        @Override
        public void onReceivedTitle(WebView view, String title1) {
            super.onReceivedTitle(view, title1);
            // Skips any title that is a substring of the page's current URL, so an address
            // reported as the title does not replace the bar text.
            if (title1 != null && !view.getUrl().contains(title1)) {
                titleView.setText(title1);
            }
        }


        @Override
        // For Android Version 5.0+
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
                                         FileChooserParams fileChooserParams) {
            Log.d("villa", "onShowFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture)");
            // Kept so handleFileResult can answer later. Returning true below commits the app to
            // call onReceiveValue exactly once.
            uploadMessageArray = filePathCallback;
            boolean openCamera = false;
            boolean openImage = false;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                String[] acceptTypes = fileChooserParams.getAcceptTypes();
                for (String acceptType : acceptTypes) {
                    if (acceptType.contains("image/*")) {
                        openCamera = true;
                    } else if (acceptType.contains("image/")) {
                        openImage = true;
                    }
                }
            }
            if (openCamera) {
                captureImage();
            } else if (openImage) {
                pickImage();
            } else {
                // With no image type, this answers null right away so the page's file input is not
                // left waiting.
                filePathCallback.onReceiveValue(null);
                uploadMessageArray = null;
            }

            return true;
        }
    }

    private void captureImage() {
        // The file is named after SystemClock.currentThreadTimeMillis, the calling thread's
        // running time in ms, and placed in the external storage root.
        File capturedFile = new File(Environment.getExternalStorageDirectory().getPath()+"/"+SystemClock.currentThreadTimeMillis()+".jpg");
        cameraImageUri = Uri.fromFile(capturedFile);

        // The authority must match a FileProvider configured for this path, otherwise
        // getUriForFile throws.
        cameraImageUri = FileProvider.getUriForFile(this,"com.eldabex.etc.fileProvider",capturedFile);
        // Request code 100 is what onActivityResult and handleFileResult filter on. pickImage uses
        // the same code.
        CameraUtils.takePhoto(this, cameraImageUri, 100);
    }
    private void pickImage() {
        CameraUtils.pickImage(this, 100);
    }

    public void registerJsHandlers() {
        // These strings are the bridge message names that page script calls. Renaming one breaks
        // pages that still send the old name.
        bridgeWebViewClient.registerHandler("gotoLogin", new OpenLoginHandler(this));
        bridgeWebViewClient.registerHandler("topBarHeight", new CurrentStateCallbackHandler(this));
        bridgeWebViewClient.registerHandler("gotoBack", new FinishNewWebJsHandler(this));
        bridgeWebViewClient.registerHandler("kGetUserSession", new UserInfoJsHandler(this));
        bridgeWebViewClient.registerHandler("kBridgeAynchronyALLIN_USER_ID", new UserIdBroadcastHandler(this));
        bridgeWebViewClient.registerHandler("goServiceDot", new ServiceDotPageHandler(this));
        bridgeWebViewClient.registerHandler("callFlutter", new EventBusHandler(this));
        bridgeWebViewClient.registerHandler("share", new WeChatShareHandler(this));
        bridgeWebViewClient.registerHandler("goAllinWalletCenter", new WalletAccountCheckHandler(this));
        bridgeWebViewClient.registerHandler("MarsHttpRequest", new JsBridgeDispatchHandler(this));
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////////////////////
    // 以下是通过 window.Android 注册给JS的方法, 使用 @JavascriptInterface 注解
    ////////////////////////////////////////////////////////////////////////////////////////////////////////////////

    @JavascriptInterface
    public void goLogin() {
        // @JavascriptInterface methods run on the WebView's bridge thread, not the UI thread.
        // Starting activities and calling finish work from there, but touching views does not.
        Intent toLogin = new Intent(NewWebViewActivity.this, NewLoginActivity.class);
        startActivity(toLogin);
    }

    @JavascriptInterface
    public void syncUserInfo(String jsonString) {
        if (MyApplication.getInstance().getUserInfo() != null) {
            // The raw string from script is stored as ALLIN_USER_ID without parsing. With no
            // logged-in user it is dropped, but the refresh broadcast still goes out.
            MyApplication.getInstance().getUserInfo().setALLIN_USER_ID(jsonString);
        }
        Intent cartBroadcast = new Intent("android.intent.action.CART_BROADCAST");
        cartBroadcast.putExtra("data", "refresh");
        LocalBroadcastManager.getInstance(this).sendBroadcast(cartBroadcast);
        sendBroadcast(cartBroadcast);
    }

    @JavascriptInterface
    public void goOldWebview(String jsonString) {
        // finish only schedules closing, so the business page below is still launched from this
        // activity.
        finish();
        openBusinessPage(jsonString);
    }

    @JavascriptInterface
    public void goServiceDot() {
        Intent serviceDotIntent = new Intent(this, ServiceDotActivity.class);
        startActivity(serviceDotIntent);
    }

    @JavascriptInterface
    public void gotoBack() {
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // With finishOnBack set, Back closes the screen even when the page has history. Otherwise
        // Back steps back through the page history, and only when no history is left does it fall
        // to the default handling.
        if (finishOnBack && keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        }
        if (!finishOnBack && keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack(); // 返回上一页面
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 100 covers both camera and picker results.
        if(requestCode == 100) {
            if (uploadMessage == null && uploadMessageArray == null) {
                return;
            }

            Uri result = data == null || resultCode != RESULT_OK ? null : data.getData();

            if (uploadMessageArray != null) {
                // The array callback is not answered here. Instead, ActivityResultRunnable2 is
                // posted on handler to run one second later.
                handler.postDelayed(new ActivityResultRunnable2(this, requestCode, resultCode, data), 1000);
            } else if (uploadMessage != null) {
                uploadMessage.onReceiveValue(result);
                uploadMessage = null;
            }
        }
    }

    // For Android 5.0+
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    void handleFileResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 100 && uploadMessageArray != null) {
            Uri[] results = null;
            if (resultCode == Activity.RESULT_OK) {
                // A reply with neither a data string nor clip data is treated as the camera case,
                // so a successful photo yields [cameraImageUri].
                if (data == null || (data.getDataString() == null && data.getClipData() == null)) {
                    results = new Uri[]{cameraImageUri};
                } else {
                    String dataString = data.getDataString();
                    ClipData clipData = data.getClipData();
                    if (clipData != null) {
                        results = new Uri[clipData.getItemCount()];
                        for (int i = 0; i < clipData.getItemCount(); i++) {
                            results[i] = clipData.getItemAt(i).getUri();
                        }
                    }
                    // When both are present, the single data string replaces the clip list, so the
                    // result is one URI.
                    if (dataString != null) {
                        results = new Uri[]{Uri.parse(dataString)};
                    }
                }
            }
            // A cancelled or failed result passes null, which tells the page no file was chosen.
            // The field is then cleared so the next chooser starts fresh.
            uploadMessageArray.onReceiveValue(results);
            uploadMessageArray = null;
        }
    }

    @Override
    public void onClick(View view) {
        // Both the close area and the back image finish the screen whatever finishOnBack holds.
        switch (view.getId()) {
            case R.id.webview_close:
                if (finishOnBack) {
                    finish();
                } else {
                    finish();
                }
                break;
            case R.id.back_img:
                if (finishOnBack) {
                    finish();
                } else {
                    finish();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dismisses the progress dialog that onProgressChanged may have left showing.
        progressDialog.dismiss();
    }

    /**
     * Starts false, so by default Back walks the page history before leaving the screen.
     */
    boolean finishOnBack = false;
    private String outsideUrl;
    String formHtml;

    private void openBusinessPage(String url) {
        // Reads the "h5Type" preference, defaulting to false. False selects the ASSETS cache type
        // and true selects SQLITE on PluginRegistry. BusinessActivity is then launched with the
        // url passed from script.
        boolean isURL = SpUtils.getInstance(context).getSp().getBoolean("h5Type", false);
        if(!isURL){
            PluginRegistry.setCacheType(CacheType.ASSETS);
        } else {
            PluginRegistry.setCacheType(CacheType.SQLITE);
        }
        Intent intent = new Intent(NewWebViewActivity.this, BusinessActivity.class);
        String path = "http://10.10.10.10:8080/";
        intent.putExtra("path", path);
        intent.putExtra("url", url);
        startActivity(intent);
        NewWebViewActivity.this.overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
    }


    // 先检查相机权限，已授权时再加载外部链接或表单
    private void loadPendingContent() {
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            // Request code 1 ties the answer to onRequestPermissionsResult, which repeats the load
            // choice. Nothing loads until permission is granted.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, 1);
        } else {
            // Re-checks the launch extras rather than the stored fields, with outsideUrl winning
            // over form as in initData.
            if (StringUtils.isNotEmpty(launchIntent.getStringExtra("outsideUrl"))) {
                webView.loadUrl(outsideUrl);
            } else if (StringUtils.isNotEmpty(launchIntent.getStringExtra("form"))) {
                webView.loadDataWithBaseURL(null, formHtml, "text/html", "UTF-8", null);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(
            int requestCode, String[] permissions, int[] grantResults) {
        // An empty result means the request was interrupted. It is treated as a denial for any
        // request code.
        if (grantResults == null || grantResults.length == 0) {
            ToastUtils.showLongToast(this,"需要相机权限才能继续操作，请手动打开");
            return;
        }
        if (requestCode == 1) {
            // Only the first result is checked, matching the single CAMERA permission requested.
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                if (StringUtils.isNotEmpty(launchIntent.getStringExtra("outsideUrl"))) {
                    webView.loadUrl(outsideUrl);
                } else if (StringUtils.isNotEmpty(launchIntent.getStringExtra("form"))) {
                    webView.loadDataWithBaseURL(null, formHtml, "text/html", "UTF-8", null);
                }
            } else {
                ToastUtils.showLongToast(this,"需要相机权限才能继续操作，请手动打开");
            }
        }
    }
}
