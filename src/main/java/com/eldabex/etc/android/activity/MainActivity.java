/*
 * Hosts the home screen with three bottom tabs and shows two modal web dialogs: a privacy
 * agreement page wired to a JavaScript bridge, and an arrears notice built as inline HTML. Work is
 * driven by sticky EventBus NamedValue events, which open the arrears dialog, run a login check,
 * query arrears or forward a message to Flutter. Network calls go through Request, with callbacks
 * that receive this activity so they can call back into it. checkAgreement shows the agreement
 * whenever the stored isAgreed flag is false. The back key needs two presses within 2.5 seconds to
 * finish every activity and end the process.
 */
package com.eldabex.etc.android.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.eldabex.basic.android.activity.base.ActivityStack;
import com.eldabex.basic.util.SpUtils;
import com.eldabex.etc.R;
import com.eldabex.etc.android.BottomBar;
import com.eldabex.etc.android.NamedValue;
import com.eldabex.etc.android.activity.b.BridgeWebViewClient;
import com.eldabex.etc.android.activity.base.BaseActivity;
import com.eldabex.etc.android.entity.ArrearsVo;
import com.eldabex.etc.android.entity.TollArrearsVo;
import com.eldabex.etc.android.fragment.BannerFragment;
import com.eldabex.etc.android.fragment.HomeFragment3;
import com.eldabex.etc.android.fragment.MyFragment;
import com.eldabex.etc.application.MyApplication;
import com.eldabex.etc.utils.FlutterBridge;
import com.eldabex.etc.utils.StatusBarUtil;
import com.eldabex.sdk.base.http.Request;

import org.greenrobot.eventbus.Subscribe;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class MainActivity extends BaseActivity {


    private BottomBar bottomBar;

    /**
     * Buttons of the arrears dialog, looked up anew each time showArrearsDialog builds it.
     */
    private ImageView closeButton;

    private TextView actionButton;

    /**
     * 上次按下返回键的时间
     */
    private long lastBackPressTime = 0L;

    /**
     * 双击返回退出的提示
     */
    private Toast toast;
    /**
     * Each web view lives inside its dialog's inflated layout and is replaced whenever that dialog
     * is rebuilt.
     */
    private WebView agreementWebView;
    private WebView arrearsWebView;

    private ScrollView scrollView;

    private Dialog loadingDialog;


    /**
     * Both dialogs are built from scratch on every call to their show methods, so these fields
     * point at the most recent one.
     */
    Dialog arrearsDialog;
    Dialog agreementDialog;
    private View dialogView;
    private WebSettings agreementSettings;
    private WebSettings arrearsSettings;
    /**
     * True only on the very first check of isFirstUseH5, because checkAgreement writes that flag
     * false right after reading it.
     */
    private boolean firstUse;
    private BridgeWebViewClient jsBridge;
    /**
     * Arrears data read from the application in showArrearsDialog; when it is null the dialog is
     * still built but never shown.
     */
    ArrearsVo arrears;
    String message = "";
    /** The deposit form the server gave last, opened in the web screen. */
    String currentUrl;
    /**
     * Created with the instance, so the handler already exists before onCreate runs.
     */
    private Handler handler = new MainHandler(this);
    /**
     * 双击返回退出，第二次按下时返回true
     */
    private boolean confirmDoubleBackExit() {
        long currentTime = System.currentTimeMillis();
        // Example: presses at 10000 and 11800 ms differ by 1800, so the second returns true;
        // presses at 10000 and 12600 differ by 2600, so the toast shows again and the window
        // restarts. Because lastBackPressTime starts at 0, the first press always takes this
        // branch.
        if (currentTime - lastBackPressTime > 2500L) {
            // One Toast is made lazily and reused for every later press.
            if (toast == null) {
                toast = Toast.makeText(this, "再按一次退出客户端", Toast.LENGTH_SHORT);
            }
            toast.show();
            lastBackPressTime = currentTime;
            return false;
        }
        return true;
    }

    /**
     * Does nothing when no loading dialog exists or it is already hidden.
     */
    final void dismissLoadingDialog() {
        if (loadingDialog != null) {
            if (loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
        }
    }


    /**
     * Must run after showArrearsDialog has looked up arrearsWebView, since every setting below is
     * applied to that instance.
     */
    private void setupArrearsWebView() {
        arrearsSettings = arrearsWebView.getSettings();
        arrearsSettings.setSavePassword(false);
        //设置支持javascript
        arrearsSettings.setJavaScriptEnabled(true);
        arrearsSettings.setAllowContentAccess(true); // 是否可访问Content Provider的资源
        arrearsSettings.setAllowFileAccessFromFileURLs(true); //是否允许通过file url加载的Javascript读取其他的本地文件
        //开启application Cache功能
        arrearsSettings.setAppCacheEnabled(true);
        arrearsSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        //不显示缩放控件
        arrearsSettings.setBuiltInZoomControls(false);
        //自适应屏幕
        arrearsSettings.setUseWideViewPort(true);
        arrearsSettings.setLoadWithOverviewMode(true);
        arrearsSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        //开启 DOM storage 功能
        arrearsSettings.setDomStorageEnabled(true);

        // The cache is cleared on each setup, so every rebuilt dialog starts without cached
        // content.
        arrearsWebView.clearCache(true);
        // MainWebViewClient gets this activity, so page events in the dialog can reach it.
        arrearsWebView.setWebViewClient(new MainWebViewClient(this));

    }

    private void setupAgreementWebView() {
        agreementSettings = agreementWebView.getSettings();
        agreementSettings.setSavePassword(false);
        //设置支持javascript
        agreementSettings.setJavaScriptEnabled(true);
        agreementSettings.setAllowContentAccess(true); // 是否可访问Content Provider的资源
        agreementSettings.setAllowFileAccessFromFileURLs(true); //是否允许通过file url加载的Javascript读取其他的本地文件
        //开启application Cache功能
        agreementSettings.setAppCacheEnabled(true);
        agreementSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        //不显示缩放控件
        agreementSettings.setBuiltInZoomControls(false);
        //自适应屏幕
        agreementSettings.setUseWideViewPort(true);
        agreementSettings.setLoadWithOverviewMode(true);
        agreementSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        //开启 DOM storage 功能
        agreementSettings.setDomStorageEnabled(true);
        // Pinning text zoom at 100 percent makes the agreement page ignore the system font size,
        // unlike the arrears view.
        agreementSettings.setTextZoom(100);
        agreementWebView.clearCache(true);

        //webView注册桥
        jsBridge = new BridgeWebViewClient(this, this, null, agreementWebView, new EmptyMainCallback(this));
        registerJsHandlers();
        agreementWebView.setWebViewClient(jsBridge);

    }

    /**
     * Builds a fresh arrears dialog on every call: reads the arrears data, sizes the window and
     * its scroll area per case, writes inline HTML listing the amounts, and shows it only when at
     * least one status is "1".
     */
    final void showArrearsDialog() {


        arrears = MyApplication.getInstance().getArrearsVo();

        arrearsDialog = new Dialog(this, R.style.MyDialogStyle);
        dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_arrears, null, false);

        scrollView = dialogView.findViewById(R.id.scrollView);
        // These params are changed in place per case and applied to the scroll view further down.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) scrollView.getLayoutParams();
        arrearsWebView = dialogView.findViewById(R.id.arrears_web);
        actionButton = dialogView.findViewById(R.id.tv_action);
        closeButton = dialogView.findViewById(R.id.iv_close);

        actionButton.setOnClickListener(new ArrearsActionListener(this));
        closeButton.setOnClickListener(new DismissClickListener2(this));

        setupArrearsWebView();

        Window window = arrearsDialog.getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams params = window.getAttributes();
        // Width is 13/16 of the screen, divided first: 1080 px gives 1080 / 16 = 67, times 13 =
        // 871 px.
        params.width = (getApplication().getResources().getDisplayMetrics().widthPixels / 16) * 13;
        // Despite its name this string holds HTML markup; each case below appends a body and the
        // closing tags.
        String url = "<!DOCTYPE html>\n" +
                "<html lang=\"utf-8\">\n" +
                "<head>\n" +
                "\t<title></title>\n" +
                "    <meta http-equiv=\"Content-Type\" content=\"text/html; charset=UTF-8\">\n" +
                "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, maximum-scale=1.0, minimum-scale=1.0, user-scalable=0\">\n" +
                "</head>\n" +
                "<body style=\"font-size: 15px;overflow:hidden;\">\n\n";

        // Statuses are compared with the constant first, so a null status just fails the match;
        // only the three listed combinations of the two statuses add a body.
        if (arrears != null) {
            if ("1".equals(arrears.getArrears_status()) && "0".equals(arrears.getTollAmount_list_status())) {
                //仅保证金欠费
                actionButton.setText("去补足保证金");
                // Height is 11/32 of the screen and the scroll area 3/12 of that: 2340 px gives 73
                // × 11 = 803, then 803 / 12 = 66, times 3 = 198.
                params.height = (getApplication().getResources().getDisplayMetrics().heightPixels / 32) * 11;
                layoutParams.height = (params.height / 12) * 3;
                url += "    <div class=\"baozhengjin\">\n" +
                        "        <div style=\"text-align: center; font-size: 15px\">您的<b>保证金</b>已欠费<span class=\"arrears\" style=\"color:#ce2424\">"
                        + arrears.getArrears()
                        + "</span>元，</div>\n" +
                        "    <div style=\"text-align: center; font-size: 15px\">为不影响您正常通行，请立刻前往补足。</div>\n" +
                        "</div>\n\n\n\n</body>\n\n</html>\n";
            } else {
                if ("0".equals(arrears.getArrears_status()) && "1".equals(arrears.getTollAmount_list_status())) {
                    //仅通行费欠费
                    actionButton.setText("查看通行记录");
                    // Height is 12/32 of the screen and the scroll area 4/12 of that: 2340 px
                    // gives 73 × 12 = 876, then 876 / 12 = 73, times 4 = 292.
                    params.height = (getApplication().getResources().getDisplayMetrics().heightPixels / 32) * 12;
                    layoutParams.height = (params.height / 12) * 4;
                    url += "<div class=\"tongxingfei\">\n\n";
                    // One centred line per toll item, in list order, with its license code and
                    // amount; each item is cast to TollArrearsVo.
                    for (int i = 0; i < arrears.getTollAmount_list().size(); i++) {
                        url += "<div style=\"text-align: center;\"><b>"
                                + ((TollArrearsVo) arrears.getTollAmount_list().get(i)).getLicenseCode()
                                + "</b>通行费欠费<span style=\"color:#ce2424\">"
                                + ((TollArrearsVo) arrears.getTollAmount_list().get(i)).getAmount()
                                + "</span>元</div>\n";
                    }
                    url += "\n<div style=\"text-align: center;font-size: 14px; margin-top: 15px\">请确保扣款银行卡中余额充足，系统将自动扣款</div>\n</div>\n\n\n\n" +
                            "</body>\n\n</html>\n";
                } else if ("1".equals(arrears.getArrears_status()) && "1".equals(arrears.getTollAmount_list_status())) {
                    //保证金和通行费都欠费
                    actionButton.setText("去补足保证金");
                    // Both debts get the tallest dialog, 31/64 of the screen with a scroll area of
                    // 15/32 of it: 2340 px gives 36 × 31 = 1116, then 1116 / 32 = 34, times 15 =
                    // 510.
                    params.height = (getApplication().getResources().getDisplayMetrics().heightPixels / 64) * 31;
                    layoutParams.height = (params.height / 32) * 15;
                    url += "    <div class=\"baozhengjin\">\n" +
                            "        <div style=\"text-align: center; font-size: 15px\">您的<b>保证金</b>已欠费<span class=\"arrears\" style=\"color:#ce2424\">"
                            + arrears.getArrears()
                            + "</span>元，</div>\n" +
                            "    <div style=\"text-align: center; font-size: 15px\">为不影响您正常通行，请立刻前往补足。</div>\n" +
                            "</div>\n\n\n\n" +
                            "<div class=\"tongxingfei\" style=\"margin-top: 28px\">\n\n";
                    // Here the toll list is checked for null and empty, so the deposit section
                    // still renders when the list is absent.
                    if (arrears.getTollAmount_list() != null && arrears.getTollAmount_list().size() > 0) {
                        for (int i = 0; i < arrears.getTollAmount_list().size(); i++) {
                            url += "<div style=\"text-align: center;\"><b>"
                                    + ((TollArrearsVo) arrears.getTollAmount_list().get(i)).getLicenseCode()
                                    + "</b>通行费欠费<span style=\"color:#ce2424\">"
                                    + ((TollArrearsVo) arrears.getTollAmount_list().get(i)).getAmount()
                                    + "</span>元</div>\n";
                        }
                    }

                    url += "\n<div style=\"text-align: center;font-size: 14px; margin-top: 15px\">请确保扣款银行卡中余额充足，系统将自动扣款</div>\n" +
                            "</div>\n" +
                            "\n\n\n" +
                            "</body>\n" +
                            "\n" +
                            "</html>\n";
                }
            }
        }

        // The window is 90 percent opaque and centred; its attributes and the scroll height are
        // set before the content view is attached.
        params.alpha = 0.9f;
        params.gravity = Gravity.CENTER;
        scrollView.setLayoutParams(layoutParams);
        window.setAttributes(params);
        arrearsDialog.setContentView(dialogView);
        // Not cancelable, so the back key and outside taps do not close it, leaving the two button
        // listeners as the way to act on it.
        arrearsDialog.setCancelable(false);
        // The markup is loaded only after the dialog is shown, and setArrearsShown(true) is
        // recorded only on this path.
        if (arrears != null && ("1".equals(arrears.getArrears_status()) || "1".equals(arrears.getTollAmount_list_status()))) {
            arrearsDialog.show();
            // A null base URL loads the markup as inline UTF-8 data, so the Chinese text renders
            // as written.
            arrearsWebView.loadDataWithBaseURL(null, url, "text/html", "UTF-8", null);
            MyApplication.getInstance().setArrearsShown(true);
        }
    }

    /**
     * Posts the stored user ID to the login-check endpoint with a Map result type; NoticeCallback
     * receives both this activity and the same ID.
     */
    private void checkLoginState() {
        String userid = MyApplication.getInstance().getUserInfo().getUSER_ID();
        Map<String,Object> param = new HashMap();
        param.put("userId", userid);
        Request request = Request.create(getApplicationContext(), Map.class);
        request.setUrl("busi/findAmount/loginCheck.do");
        request.setParams(param);
        request.post(new NoticeCallback(this, userid));

    }

    /**
     * Builds and shows a non-cancelable privacy dialog whose web view is bridged, so the page can
     * call handlers such as alertButton.
     */
    private void showUserSecretDialog() {
        agreementDialog = new Dialog(this, R.style.MyDialogStyle);
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_user_secret, null, false);

        agreementWebView = view.findViewById(R.id.wvWeb);
        setupAgreementWebView();
        Window window = agreementDialog.getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams params = window.getAttributes();
        // Width is 3/4 of the screen and height 80 percent of that: 1080 px gives 270 × 3 = 810
        // wide and 810 × 8 / 10 = 648 tall.
        params.width = (getResources().getDisplayMetrics().widthPixels / 4) * 3;
        params.height = params.width*8/10;
        params.alpha = 0.9f;
        params.gravity = Gravity.CENTER;
        window.setAttributes(params);
        agreementDialog.setContentView(view);
        agreementDialog.setCancelable(false);
        agreementDialog.show();

        // The page loads only after setupAgreementWebView has installed the bridge client, so its
        // calls reach the handlers from the start.
        agreementWebView.loadUrl("https://www.toll-portal.example/rw-market-base/1.0.0/commonPage/userSecret/userSecret.html");

    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_home;
    }

    /**
     * Left empty; the views used here are created by initBottomBar and the dialog builders.
     */
    @Override
    protected void initViews() {

    }

    @Override
    protected void checkAgreement() {
        // isFirstUseH5 defaults to true, so only the first run reads true; the flag is then stored
        // false and later runs read false.
        firstUse = SpUtils.getInstance(context).getBoolean("isFirstUseH5", true);
        if (firstUse) {
            SpUtils.getInstance(context).putBoolean("isFirstUseH5", false);
        }
        // With no stored isAgreed value this reads false, so the agreement dialog appears on each
        // check until true is stored.
        boolean isAgreed = SpUtils.getInstance(context).getBoolean("isAgreed", false);
        if (!isAgreed) {
            showUserSecretDialog();
        }
    }

    @Override
    protected void initBottomBar() {
        // Three tabs in the order home, news and mine, each with an active and a default icon;
        // index 0 starts checked.
        bottomBar = (BottomBar) findViewById(R.id.bottomBar);
        bottomBar.setContainer(R.id.rb_home)
                .setTitleColor("#6B6B6B", "#303030")
                .addItem(HomeFragment3.class, "首页",  R.drawable.tab_home_active,R.drawable.tab_home_default)
                .addItem(BannerFragment.class, "资讯", R.drawable.tab_news_active,R.drawable.tab_news_default)
                .addItem(MyFragment.class, "我的", R.drawable.tab_my_active,R.drawable.tab_my_default)
                .setFirstChecked(0)
                .build();
    }

    /**
     * Binds each page-side name to a handler that receives this activity; names are matched
     * exactly as written, including kBridgeAynchronyALLIN_USER_ID, so the page must use the same
     * spelling.
     */
    public void registerJsHandlers() {
        /*跳转登录*/
        jsBridge.registerHandler("gotoLogin", new LoginRedirectCallback(this));

        /*顶部栏高度*/
        jsBridge.registerHandler("topBarHeight", new MainZeroResultHandler(this));

        /*跳转返回*/
        jsBridge.registerHandler("gotoBack", new MainFinishHandler(this));
        jsBridge.registerHandler("kGetUserSession", new MainUserInfoHandler(this));

        /*同步登录用户的信息*/
        jsBridge.registerHandler("kBridgeAynchronyALLIN_USER_ID", new MainSyncUserInfoHandler(this));

        /*跳转服务网点*/
        jsBridge.registerHandler("goServiceDot", new ServiceDotHandler(this));
        /*打开新的网页*/
        jsBridge.registerHandler("gotoNewWebview", new EtcRedirectHandler(this));
        /*分享*/
        jsBridge.registerHandler("share", new ShareWeChatHandler(this));
        /*查看PDF*/
        jsBridge.registerHandler("gotoPdfView", new PdfDownloadHandler(this));
        /*同意隐私*/
        jsBridge.registerHandler("alertButton", new PrivacyAgreeCallback(this));

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The status bar is made transparent with dark mode set before the base class's onCreate
        // runs.
        StatusBarUtil.setStatusBarTransparent(this);
        StatusBarUtil.setStatusBarDarkMode(this, true);
        super.onCreate(savedInstanceState);
    }

    @Subscribe(sticky = true)
    public void onEvent(NamedValue record) {
        if ("5".equals(record.getKey())) {
            // Forwards the value's string form to Flutter under the name callFlutter.
            FlutterBridge.getInstance().notifyFlutter("callFlutter", record.getValue().toString());
            Log.i("CALL_FLUTTER", "");
        }
        if ("1".equals(record.getKey())) {//欠费提醒
            showArrearsDialog();
        }
        if ("4".equals(record.getKey())) {//检查登录状态
            checkLoginState();
        }
        // Same request as queryArrearsList, but the ID comes from the stored user info and the
        // reply goes to ArrearsCallback2.
        if ("2".equals(record.getKey())) {//获取欠费记录
            //查询是否欠费
            Map<String,Object> param = new HashMap();
            param.put("userId", MyApplication.getInstance().getUserInfo().getUSER_ID());
            Request request = Request.create(getApplicationContext(), ArrearsVo.class);
            request.setUrl("busi/findAmount/findAmountList.do");
            request.setParams(param);
            request.post(new ArrearsCallback2(this));
        }

    }


    /**
     * 监听返回键，双击退出系统
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Any other key falls through to the default handling below.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            boolean isExit = confirmDoubleBackExit();
            if (!isExit) {
                // Consuming the first press keeps the activity open.
                return true;
            } else {
                // Every tracked activity is finished and the process ends, so the super call below
                // is never reached on exit.
                ActivityStack.getInstance().finishAll();
                System.exit(0);
            }
        }
        return super.onKeyDown(keyCode, event);
    }


    /**
     * Converts a yuan amount string to fen and posts a payment order for the current user, handled
     * by DepositFormCallback; a non-numeric string makes parseDouble throw before any request is
     * built.
     */
    final void commitPayment(String arrears) {
        // 元转分，四舍五入避免浮点误差
        long amount = Math.round(Double.parseDouble(arrears) * 100);
        String newAmountStr = String.valueOf(amount);
        Map<String,Object> param = new HashMap();
        param.put("merchantUserId", MyApplication.getInstance().getUserInfo().getUSER_ID());
        param.put("merchantMobileNo", MyApplication.getInstance().getUserInfo().getPHONE_NUM());
        param.put("orderAmount", newAmountStr);
        param.put("orderCurrency", "0");

        Request request = Request.create(getApplicationContext(), String.class);
        request.setUrl("busi/payment/commitPayment.do");
        request.setParams(param);
        request.post(new DepositFormCallback(this));
    }

    /**
     * The local name is the text after the first "=" in the path plus .pdf, and with no "="
     * indexOf gives -1 so the whole path is used. The file goes in the external storage root, and
     * the download is skipped when the resolved file would land outside it, as with a name
     * containing ../.
     */
    final void downloadPdf(String title, String path) {
        String fileUUID = path.substring(path.indexOf("=") + 1);
        File baseDir = Environment.getExternalStorageDirectory();
        File file = new File(baseDir.toString(), fileUUID + ".pdf");
        if (!isInsideDirectory(baseDir, file)) {
            return;
        }
        PdfDownloadCallback callback = new PdfDownloadCallback(this, fileUUID, title);
        Request request = Request.create(this, null);
        request.setUrl(path);
        request.setEncrypt(true);
        request.createDownloadCall(callback, file);
    }

    /**
     * Compares canonical paths, which resolve .. and symbolic links. A separator is appended to
     * the base so a sibling such as /sdcard2/a.pdf does not count as inside /sdcard. Any
     * IOException while resolving counts as outside.
     */
    private static boolean isInsideDirectory(File dir, File file) {
        try {
            String base = dir.getCanonicalPath();
            String target = file.getCanonicalPath();
            return target.startsWith(base.endsWith(File.separator) ? base : base + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Posts the given user ID to the arrears list endpoint expecting an ArrearsVo; ArrearsCallback
     * handles the reply.
     */
    final void queryArrearsList(String userId) {
        Map<String,Object> param = new HashMap();
        param.put("userId", userId);

        Request request = Request.create(getApplicationContext(), ArrearsVo.class);
        request.setUrl("busi/findAmount/findAmountList.do");
        request.setParams(param);
        request.post(new ArrearsCallback(this));
    }


}
