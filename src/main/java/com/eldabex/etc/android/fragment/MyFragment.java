/*
 * Builds the user-centre screen. onCreateView inflates the layout and routes clicks from every
 * setting row and the exit row to one onClick, which dispatches on the view id. It then fills in
 * the rows, mounts a Flutter route and either requests the card list or sends empty data to that
 * route. The clicks open web pages, the login screen, a wallet check, an update check, a privacy
 * dialog or a logout dialog. Shared state includes lastClickTime for the wallet double-tap guard,
 * the web view and bridge client built only when the privacy dialog opens, and appUpdateInfo,
 * which checkUpdateResult reads.
 */
package com.eldabex.etc.android.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.eldabex.basic.log.AppLogger;
import com.eldabex.basic.util.ConfirmDialogUtils;
import com.eldabex.basic.util.SpUtils;
import com.eldabex.etc.R;
import com.eldabex.etc.android.activity.NewLoginActivity;
import com.eldabex.etc.android.activity.WebViewActivity;
import com.eldabex.etc.android.activity.b.BridgeWebViewClient;
import com.eldabex.etc.android.activity.b.BusinessActivity;
import com.eldabex.etc.android.entity.AppUpdateCheckVo;
import com.eldabex.etc.android.entity.WalletIsOpenVo;
import com.eldabex.etc.android.fragment.base.BaseFragment;
import com.eldabex.etc.android.view.SettingItemView;
import com.eldabex.etc.application.MyApplication;
import com.eldabex.etc.utils.FlutterBridge;
import com.eldabex.etc.utils.StatUtil;
import com.eldabex.sdk.base.http.Request;
import com.eldabex.sdk.base.util.StringUtils;

import app.cache.config.CacheType;
import app.registry.PluginRegistry;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MyFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Stays null until showPrivacyDialog assigns the web view from its own layout; each call
     * replaces it.
     */
    private WebView webView;

    TextView phoneTV;
    ImageView avatarIV;
    LinearLayout exitLayout;

    TextView exitTV;
    ImageView exitArrowIV;
    private SettingItemView onlineServiceSettingItemView;
    private SettingItemView financeItemView, contactUsItemView, feedBackItemView;
    private SettingItemView walletSettingItemView;
    private SettingItemView aboutUsSettingItemView, versionSettingItemView;
    private SettingItemView privacySettingItemView, inviteItemView;

    private boolean loggedIn = false;

    /**
     * Built in setupWebView; registerJsHandlers dereferences it, so it must be assigned before
     * handlers are registered.
     */
    private BridgeWebViewClient webClient;

    /**
     * Time in milliseconds of the last accepted wallet tap; starting at 0 lets the first tap
     * through.
     */
    private long lastClickTime=0;
    /**
     * Created in onCreateView; onHiddenChanged and the logged-out branch of refreshCardList
     * dereference it.
     */
    FlutterBridge routeHelper;

    private AlertDialog.Builder dialogBuilder;

    String logTag = "FragmentMy";

    private WebSettings ws = null;

    /**
     * Replaced by a new dialog every time the privacy row is tapped.
     */
    Dialog privacyDialog;

    /**
     * Read by checkUpdateResult, which does nothing while it is null.
     */
    AppUpdateCheckVo appUpdateInfo;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Listens for "android.intent.action.CART_BROADCAST" through the local broadcast manager.
        // The receiver is registered here and unregistered in onDestroy.
        LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(getActivity());
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.intent.action.CART_BROADCAST");
        localReceiver = new RefreshReceiver(this);

        localBroadcastManager.registerReceiver(localReceiver, intentFilter);

    }

    /**
     * Stays null if onActivityCreated never ran, which is why onDestroy checks it before
     * unregistering.
     */
    private RefreshReceiver localReceiver;

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (localReceiver != null) {
            LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(localReceiver);
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment returns the view and the framework attaches
        // it to the container.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_my, container, false);

        phoneTV = view.findViewById(R.id.id_phone);
        avatarIV = view.findViewById(R.id.id_avatar);
        exitLayout =  view.findViewById(R.id.exitLayout);
        // Every row wired here reports to this fragment's onClick, so a new row needs both a
        // listener here and a case in the switch.
        exitLayout.setOnClickListener(this);
        exitTV =  view.findViewById(R.id.exitTV);
        exitArrowIV =  view.findViewById(R.id.exitArrowIV);


        financeItemView = (SettingItemView) view.findViewById(R.id.finance);
        financeItemView.setOnClickListener(this);
        onlineServiceSettingItemView = (SettingItemView) view.findViewById(R.id.onlineService);
        onlineServiceSettingItemView.setOnClickListener(this);
        contactUsItemView = (SettingItemView) view.findViewById(R.id.contact_us);
        contactUsItemView.setOnClickListener(this);
        walletSettingItemView = (SettingItemView) view.findViewById(R.id.wallet);
        walletSettingItemView.setOnClickListener(this);
        aboutUsSettingItemView = (SettingItemView) view.findViewById(R.id.about);
        aboutUsSettingItemView.setOnClickListener(this);
        versionSettingItemView = (SettingItemView) view.findViewById(R.id.app_update);
        versionSettingItemView.setOnClickListener(this);
        feedBackItemView = (SettingItemView) view.findViewById(R.id.feedback);
        feedBackItemView.setOnClickListener(this);

        inviteItemView = (SettingItemView) view.findViewById(R.id.invite);
        inviteItemView.setOnClickListener(this);

        privacySettingItemView= (SettingItemView) view.findViewById(R.id.privacy);
        privacySettingItemView.setOnClickListener(this);

        // Holds the login state only as it was when the view was created; later checks ask
        // MyApplication again.
        loggedIn = MyApplication.getInstance().isLoggedIn();

        // Needs every view looked up above, because it sets the title on each row and also fills
        // in the phone and exit views.
        refreshSettingItems();

        routeHelper = new FlutterBridge(MyFragment.this);

        // The map stays empty, so the Flutter route starts with no parameters.
        Map<String,Object> paramMap = new HashMap<String,Object>();
        // Mounts the "route_my" Flutter route into R.id.content_fragment with an empty parameter
        // map. refreshCardList later pushes data to the same route through routeHelper.sendInitialData.
        routeHelper.initFlutter(R.id.content_fragment,"route_my",paramMap);

        // Must come after routeHelper is built, because the logged-out branch of refreshCardList
        // calls routeHelper.sendInitialData.
        refreshCardList();

        return view;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        // Passes the new hidden state on to routeHelper; it fails if onCreateView has not built it
        // yet.
        routeHelper.onHiddenChanged(hidden);

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();

        // Only SettingItemView clicks are logged under the row's title; other clicked views go
        // straight to the switch.
        if(v instanceof SettingItemView){
            String title = ((SettingItemView)v).getTitle();
            StatUtil.logEvent(title);
        }
        Intent intent = null;
        switch (id) {
            case 0:
                JSONObject json = new JSONObject();
                if (MyApplication.getInstance().isLoggedIn()) {
                    if (MyApplication.getInstance().getUserInfo() != null) {
                        try {
                            json.put("userId", MyApplication.getInstance().getUserInfo().getUSER_ID());
                            json.put("phoneNum", MyApplication.getInstance().getUserInfo().getPHONE_NUM());
                            json.put("alliUserId", MyApplication.getInstance().getUserInfo().getALLIN_USER_ID());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    intent = new Intent(getActivity(), WebViewActivity.class);
                    intent.putExtra("title", "我的ETC");
                    intent.putExtra("outsideUrl", "https://www.app-portal.example/rw-market-base/1.0.0/truckETC/myETC/myETC.html");
                    startActivity(intent);
                } else {
                    intent = new Intent(getActivity(),NewLoginActivity.class);
                    startActivity(intent);
                }

                break;
            case R.id.wallet:
                // Worked case: with lastClickTime at 10000, a tap at 10800 gives 800, which is not
                // over 1000, so it gets the toast. A tap at 11001 gives 1001 and passes.
                long currentTime =System.currentTimeMillis();
                // ignore repeated taps within one second
                if ((currentTime-lastClickTime) > 1000){
                    if(MyApplication.getInstance().isLoggedIn()) {
                        // The server check runs only for a user with a non-empty ALLIN_USER_ID and
                        // existsFlag "0". Any other user, including one with no user info, gets
                        // the empty-wallet page instead.
                        if(MyApplication.getInstance().getUserInfo()!=null && StringUtils.isNotEmpty(MyApplication.getInstance().getUserInfo().getALLIN_USER_ID()) && "0".equals(MyApplication.getInstance().getUserInfo().getExistsFlag())){
                            Map<String,Object> params = new HashMap<String,Object>();
                            params.put("mobile",MyApplication.getInstance().getUserInfo().getPHONE_NUM());
                            params.put("userId",MyApplication.getInstance().getUserInfo().getALLIN_USER_ID());
                            Request request = Request.create(getContext(),WalletIsOpenVo.class);
                            request.setUrl("busi/account/checkOpenWalletAccount.do");
                            request.setParams(params);
                            request.post(new MyCenterCallback(MyFragment.this));

                        }else {
                            JSONObject json1 = new JSONObject();
                            try {
                                // The page receives type "0" always and mobile only when a phone
                                // number is known.
                                json1.put("type", "0");
                                if (MyApplication.getInstance().getUserInfo()!=null && StringUtils.isNotEmpty(MyApplication.getInstance().getUserInfo().getPHONE_NUM())) {
                                    json1.put("mobile", MyApplication.getInstance().getUserInfo().getPHONE_NUM());
                                }
                                Intent intent2 = new Intent(getActivity(), WebViewActivity.class);
                                intent2.putExtra("title", "我的中心");
                                intent2.putExtra("outsideUrl", "https://www.app-portal.example/rw-market-base/1.0.0/wallet/emptyWallet.html?data=" + json1.toString());
                                startActivity(intent2);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    } else {
                        intent = new Intent(getActivity(),NewLoginActivity.class);
                        startActivity(intent);
                    }
                    // Only accepted taps move lastClickTime, so rejected taps do not extend the
                    // one-second window.
                    lastClickTime = currentTime;
                }else{
                    Toast toast = Toast.makeText(getContext(), "请勿重复点击", Toast.LENGTH_SHORT);
                    // Centres the repeat-tap toast on screen instead of using the default toast
                    // position.
                    toast.setGravity(Gravity.CENTER, 0,0);
                    toast.show();
                }
                break;
            case R.id.onlineService:
                // These two rows go through BusinessActivity with a relative page path, unlike the
                // other pages, which pass a full URL to WebViewActivity.
                openBusinessPage("rw-market-base/1.0.0/onlineService/onlineService.html");
                break;
            case R.id.contact_us:
                openBusinessPage("rw-market-base/1.0.0/homePage/QA/QA.html");
                break;
            case R.id.feedback:
                // Feedback and invite need a login; a logged-out tap opens NewLoginActivity
                // instead.
                if(MyApplication.getInstance().isLoggedIn() ) {
                    intent = new Intent(getActivity(), WebViewActivity.class);
                    intent.putExtra("title", "问题反馈");
                    intent.putExtra("outsideUrl", "https://www.app-portal.example/rw-market-base/1.0.0/commonPage/errorBack/errorBack.html");
                    startActivity(intent);
                } else {
                    intent = new Intent(getActivity(),NewLoginActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.invite:
                if(MyApplication.getInstance().isLoggedIn() ) {
                    intent = new Intent(getActivity(), WebViewActivity.class);
                    intent.putExtra("title", "邀请好友");
                    intent.putExtra("outsideUrl", "https://www.app-portal.example/rw-market-base/1.0.0/etcPage/invitation/invitation1.html");
                    startActivity(intent);
                } else {
                    intent = new Intent(getActivity(),NewLoginActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.about:
                // The about page opens without any login check.
                intent = new Intent(getActivity(), WebViewActivity.class);
                intent.putExtra("title", "关于我们");
                intent.putExtra("outsideUrl", "https://www.app-portal.example/rw-market-base/1.0.0/commonPage/aboutUS/aboutUS.html");
                startActivity(intent);

                break;
            case R.id.app_update:

                // Only sends the request; the answer is handled by AppVersionCallback.
                checkAppUpdate();

                break;

            case R.id.privacy:
                showPrivacyDialog();
                break;

            case R.id.exitLayout:
                // When logged out, the exit row acts as the entry to the login screen.
                if(MyApplication.getInstance().isLoggedIn() ) {
                    showLogoutDialog();
                } else {
                    intent = new Intent(getActivity(), NewLoginActivity.class);
                    startActivity(intent);
                }

                break;
            default:


                break;

        }
    }

    /**
     * Sends the current app version twice, once as APP_VERS in the body and once as Ver in the
     * query string, along with a fixed APP_OPERATING_SYSTEM value of "2".
     */
    private void checkAppUpdate(){

        AppLogger.info(logTag,"---------应用版本检测........");
        Map<String,Object> params = new HashMap<String,Object>();
        String pkgVersion  =  MyApplication.getInstance().getAppVersion();

        params.put("APP_VERS",pkgVersion);

        params.put("APP_OPERATING_SYSTEM","2");

        Request vr = Request.create(getContext(),AppUpdateCheckVo.class);

        vr.setUrl("platform/appManage/appVersUpdate.do?Ver="+pkgVersion);
        vr.setParams(params);
        vr.post(new AppVersionCallback(this));
    }

    /**
     * Sets the title and icon of every row, shows the version as "V" plus the app version (for
     * example "1.4.2" becomes "V1.4.2"), and starts the wallet row at "去开通" before the login
     * branch may change it.
     */
    private void refreshSettingItems(){

        financeItemView.setTitle("我的理财");
        financeItemView.setTitleImage(R.drawable.shape_myfcy_icon);

        onlineServiceSettingItemView.setTitle("在线客服");
        onlineServiceSettingItemView.setTitleImage(R.drawable.shape_zxkf_icon);
        contactUsItemView.setTitle("联系客服");
        contactUsItemView.setTitleImage(R.drawable.phone_icon);
        walletSettingItemView.setTitle("我的钱包");
        walletSettingItemView.setTitleImage(R.drawable.my_wallet);

        walletSettingItemView.setRightArrowVisible(View.VISIBLE);
        walletSettingItemView.setRightTextVisible(View.VISIBLE);
        walletSettingItemView.setRightText("去开通");

        inviteItemView.setTitle("邀请好友");
        inviteItemView.setTitleImage(R.drawable.user_friend);

        aboutUsSettingItemView.setTitle("关于我们");
        aboutUsSettingItemView.setTitleImage(R.drawable.about_us_icon);

        versionSettingItemView.setTitle("版本信息");
        versionSettingItemView.setTitleImage(R.drawable.help_icon);
        versionSettingItemView.setRightArrowVisible(View.VISIBLE);
        versionSettingItemView.setRightTextVisible(View.VISIBLE);
        String pkgVersion  =  MyApplication.getInstance().getAppVersion();
        versionSettingItemView.setRightText("V" +pkgVersion);

        privacySettingItemView.setTitle("隐私协议");
        privacySettingItemView.setTitleImage(R.drawable.privacy_icon);

        feedBackItemView.setTitle("问题反馈");
        feedBackItemView.setTitleImage(R.drawable.suggest_icon);

        if(MyApplication.getInstance().isLoggedIn()){

            phoneTV.setVisibility(View.VISIBLE);
            String phoneNum =  MyApplication.getInstance().getUserInfo().getPHONE_NUM();
            // Masks the middle digits: "12345678901" becomes "123" + "****" + "8901". A number
            // shorter than seven characters makes substring throw.
            String phoneStr =  phoneNum.substring(0,3)+"****"+phoneNum.substring(7);
            phoneTV.setText(phoneStr);

            avatarIV.setImageDrawable(getResources().getDrawable(R.drawable.my_photo));

            exitLayout.setBackground(getResources().getDrawable(R.drawable.shape_exit_btn));
            exitTV.setTextColor(getResources().getColor(R.color.font_white));
            exitTV.setText("退出");

            exitArrowIV.setImageDrawable(getResources().getDrawable(R.drawable.white_to_right_arrow));

            //登陆之后查询是否开通钱包
            if(MyApplication.getInstance().getUserInfo()!=null && (StringUtils.isEmpty(MyApplication.getInstance().getUserInfo().getALLIN_USER_ID()) || "1".equals(MyApplication.getInstance().getUserInfo().getExistsFlag()))){
                Map<String,Object> params = new HashMap<String,Object>();
                params.put("mobile",MyApplication.getInstance().getUserInfo().getPHONE_NUM());
                params.put("userId",MyApplication.getInstance().getUserInfo().getALLIN_USER_ID());
                Request request = Request.create(getContext(),WalletIsOpenVo.class);
                request.setUrl("busi/account/checkOpenWalletAccount.do");
                request.setParams(params);
                request.post(new WalletOpenCallback(this));
            }else if(MyApplication.getInstance().getUserInfo()!=null && StringUtils.isNotEmpty(MyApplication.getInstance().getUserInfo().getALLIN_USER_ID()) && "0".equals(MyApplication.getInstance().getUserInfo().getExistsFlag())){
                setWalletText("已开通");
            }

        }
    }

    /**
     * Requires webView to be assigned first. It configures the settings, clears the cache and then
     * builds the bridge client for it.
     */
    private void setupWebView() {
        ws = webView.getSettings();
        ws.setSavePassword(false);

        ws.setJavaScriptEnabled(true);
        ws.setAllowContentAccess(true);

        ws.setAllowFileAccessFromFileURLs(true);

        ws.setAppCacheEnabled(true);//是否使用缓存
        ws.setCacheMode(WebSettings.LOAD_DEFAULT);//使用默认缓存策略

        ws.setBuiltInZoomControls(false);
        // Wide viewport together with overview mode scales the page to fit the dialog's width.
        ws.setUseWideViewPort(true);

        ws.setLoadWithOverviewMode(true);
        //支持内容重新布局
        ws.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);

        ws.setDomStorageEnabled(true);
        ws.setTextZoom(100);
        // Passing true also deletes the disk cache, so the page is fetched again on each dialog.
        webView.clearCache(true);

        webClient = new BridgeWebViewClient(getContext(), getActivity(), null, webView, new EmptyResultCallback(this));

        // Handlers are registered after webClient is built and before it is installed on the view,
        // because registerJsHandlers dereferences webClient.
        registerJsHandlers();

        webView.setWebViewClient(webClient);

    }


    /**
     * 隐私协议弹框 **/
    private void showPrivacyDialog() {

        privacyDialog = new Dialog(getActivity(), R.style.privacy_dialog);

        View view = LayoutInflater.from(getActivity()).inflate(R.layout.privacy_webview,null,false);
        // The web view comes from this dialog layout, so setupWebView has to run after this
        // assignment and not earlier.
        webView = (WebView) view.findViewById(R.id.weview);

        setupWebView();

        Window dialogWindow = privacyDialog.getWindow();
        View decorView = dialogWindow.getDecorView();

        decorView.setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();

        // The width is three quarters of the screen, and integer division happens first. For 1080
        // px: 1080/4 = 270, times 3 = 810, and the height is 810*8/10 = 648.
        lp.width = getResources().getDisplayMetrics().widthPixels/4*3;
        lp.height = lp.width*8/10;

        lp.alpha = 0.9f;
        lp.gravity = Gravity.CENTER;
        dialogWindow.setAttributes(lp);

        privacyDialog.setContentView(view);

        // The back key and taps outside the dialog do not close it.
        privacyDialog.setCancelable(false);
        privacyDialog.show();

        // The page starts loading only after the dialog is shown.
        webView.loadUrl("https://www.app-portal.example/rw-market-base/1.0.0/commonPage/userSecret/userSecret.html");

    }
    /**
     * Confirming goes to LogoutClickListener and cancelling to CancelListener. A new builder is
     * made on every call.
     */
    private void showLogoutDialog(){

        dialogBuilder = new AlertDialog.Builder(getContext());
        dialogBuilder.setTitle("温馨提示");
        dialogBuilder.setMessage("您确定要退出当前账号吗");
        dialogBuilder.setPositiveButton("确定", new LogoutClickListener(this));
        dialogBuilder.setNegativeButton("取消",new CancelListener(this));
        AlertDialog create = dialogBuilder.create();
        create.show();
    }

    /**
     * The version check runs first, so a matching version shows the up-to-date tip whatever
     * APP_IS_UPDATE says. After that, flag "0" offers an update, flag "1" uses the forced-update
     * listeners, and any other value shows the up-to-date tip. Versions are compared as exact
     * strings.
     */
    public void checkUpdateResult(){
        if(appUpdateInfo != null){
            String cuurVers = MyApplication.getInstance().getAppVersion();

            if(cuurVers.equals(appUpdateInfo.getAPP_VERS_MAX())){
                AppLogger.info(logTag,"---------已是最新版本........");
                showTipDialog("已是最新版本");
                return;
            }

            if("0".equals(appUpdateInfo.getAPP_IS_UPDATE())){
                AppLogger.info(logTag,"---------有可更新版本........");

                ConfirmDialogUtils.show(new UpdateConfirmListener(MyFragment.this), new DismissListener2(MyFragment.this), "更新","检测到有新的版本，享受更多服务",getContext());
            }else if("1".equals(appUpdateInfo.getAPP_IS_UPDATE())){
                AppLogger.info(logTag,"---------客户端版本太老，强制升级........");

                ConfirmDialogUtils.show(new VersionDialogListener(MyFragment.this), new UpdateRemindListener(MyFragment.this), "更新","检测到有新的版本，享受更多服务",getContext());

            }else{
                AppLogger.debug(logTag,"--------更新标志不明确(或已经是最新版本)........");
                showTipDialog("已是最新版本");
            }

        }
    }
    /**
     * Maps four bridge handler names to their callbacks; webClient must already exist.
     */
    public void registerJsHandlers(){
        webClient.registerHandler("gotoLogin",new LoginRedirectCallback(this));
        webClient.registerHandler("topBarHeight",new ZeroResultCallback(this));
        webClient.registerHandler("gotoPdfView",new PdfOpenCallback(this));
        webClient.registerHandler("alertButton",new AgreementCallback(this));

    }

    /**
     * When logged out, the header views are left unchanged and only the card list is refreshed.
     */
    public void refreshLoginState(){
        if(MyApplication.getInstance().isLoggedIn()){

            phoneTV.setVisibility(View.VISIBLE);
            String phoneNum =  MyApplication.getInstance().getUserInfo().getPHONE_NUM();
            String phoneStr =  phoneNum.substring(0,3)+"****"+phoneNum.substring(7);
            phoneTV.setText(phoneStr);

            avatarIV.setImageDrawable(getResources().getDrawable(R.drawable.my_photo));

            exitLayout.setBackground(getResources().getDrawable(R.drawable.shape_exit_btn));
            exitTV.setTextColor(getResources().getColor(R.color.font_white));
            exitTV.setText("退出");

            exitArrowIV.setImageDrawable(getResources().getDrawable(R.drawable.white_to_right_arrow));

        }

        if(MyApplication.getInstance().isLoggedIn()){
            // The same wallet rules as refreshSettingItems apply, but the result goes to
            // WalletStatusCallback, and the card list is refreshed here only when the wallet is
            // already open.
            if(MyApplication.getInstance().getUserInfo()!=null && (StringUtils.isEmpty(MyApplication.getInstance().getUserInfo().getALLIN_USER_ID()) || "1".equals(MyApplication.getInstance().getUserInfo().getExistsFlag()))){
                Map<String,Object> params = new HashMap<String,Object>();
                params.put("mobile",MyApplication.getInstance().getUserInfo().getPHONE_NUM());
                params.put("userId",MyApplication.getInstance().getUserInfo().getALLIN_USER_ID());
                Request request = Request.create(getContext(),WalletIsOpenVo.class);
                request.setUrl("busi/account/checkOpenWalletAccount.do");
                request.setParams(params);
                request.post(new WalletStatusCallback(this));
            }else if(MyApplication.getInstance().getUserInfo()!=null && StringUtils.isNotEmpty(MyApplication.getInstance().getUserInfo().getALLIN_USER_ID()) && "0".equals(MyApplication.getInstance().getUserInfo().getExistsFlag())){
                setWalletText("已开通");
                //查询该车主的账户信息
                refreshCardList();
            }
        }else{
            //刷新卡列表
            refreshCardList();
        }
    }

    /**
     * With a non-empty ALLIN_USER_ID it posts a card-list request with status "02", the phone
     * number and the user id, and expects a plain String response. Otherwise it sends params,
     * still empty in that branch, to the Flutter route.
     */
    public void refreshCardList() {
        Map<String, Object> params = new HashMap<String, Object>();
        if (MyApplication.getInstance().getUserInfo() != null && StringUtils.isNotEmpty(MyApplication.getInstance().getUserInfo().getALLIN_USER_ID())) {
            params.put("ALLIN_USER_ID", MyApplication.getInstance().getUserInfo().getALLIN_USER_ID());
            Map<String,Object> param = new HashMap<>();
            param.put("status","02");
            param.put("phoneNum",MyApplication.getInstance().getUserInfo().getPHONE_NUM());
            param.put("userId",MyApplication.getInstance().getUserInfo().getUSER_ID());
            Request request = Request.create(getContext(), String.class);
            request.setUrl("busi/cardDisplay/getCardList.do");
            request.setParams(param);
            request.post(new WalletAccountCallback(this));
        } else {
            routeHelper.sendInitialData(params);

        }
    }

    /**
     * startActivity throws ActivityNotFoundException when no installed app handles the VIEW intent
     * for the URL.
     */
    final void openBrowser(String url) {
        Intent it = new Intent();
        it.setAction(Intent.ACTION_VIEW);
        it.setData(Uri.parse(url));
        startActivity(it);
    }

    /**
     * Used to show the wallet state, for example "已开通", in place of the default "去开通".
     */
    final void setWalletText(String text){
        walletSettingItemView.setRightText(text);
    }

    /**
     * The stored flag "h5Type" picks the cache type, with the default false giving ASSETS and true
     * giving SQLITE. The type is set on PluginRegistry before the activity starts. The context
     * field is cast to Activity for the transition, so it must hold an Activity.
     */
    private void openBusinessPage(String url) {
        if (!SpUtils.getInstance(context)
                .getBoolean("h5Type", false)) {
            PluginRegistry.setCacheType(CacheType.ASSETS);
        } else {
            PluginRegistry.setCacheType(CacheType.SQLITE);
        }
        Intent intent = new Intent(context, BusinessActivity.class);
        intent.putExtra("path", "http://10.10.10.10:8080/");
        intent.putExtra("url", url);

        startActivity(intent);

        ((Activity) context).overridePendingTransition(R.anim.fragment_slide_in_from_right, R.anim.fragment_slide_out_to_left);

    }
    /**
     * Shows a single-button tip dialog through the fragment manager, closed by DismissListener.
     */
    public void showTipDialog(String tipStr){
        new AppCompatAlertDialogFragment().showDialog("温馨提示", tipStr, "确定", new DismissListener(MyFragment.this), getFragmentManager());
    }

    /**
     * The file id is the text after the first "=", so "...?id=abc" gives abc.pdf in the external
     * storage root. With no "=", indexOf returns -1, the offset becomes 0 and the whole URL is
     * used as the name. A name that resolves outside the storage root ends the method without a
     * download.
     */
    final void downloadPdf(final String pdfUrl,String downloadUrl){
        String pdfIdStr = downloadUrl.substring(downloadUrl.indexOf("=")+1);

        File baseDir = Environment.getExternalStorageDirectory();
        File file = new File(baseDir.toString(),pdfIdStr+".pdf");
        if (!isInsideDirectory(baseDir, file)) {
            return;
        }
        PdfDownloadCallback pdfDownloadCallback = new PdfDownloadCallback(this,pdfIdStr,pdfUrl);

        Request request = Request.create(getContext(),null);
        request.setUrl(downloadUrl);
        // The download is requested with encryption on, and PdfDownloadCallback receives the file
        // id and pdfUrl.
        request.setEncrypt(true);
        request.createDownloadCall(pdfDownloadCallback,file);
    }

    /**
     * Compares canonical paths, so ".." segments and links are resolved first. Adding a trailing
     * separator to the base keeps "/data2/x" from counting as inside "/data". Any IOException
     * counts as outside.
     */
    private static boolean isInsideDirectory(File dir, File file) {
        try {
            String base = dir.getCanonicalPath();
            String prefix = base.endsWith(File.separator) ? base : base + File.separator;
            return file.getCanonicalPath().startsWith(prefix);
        } catch (IOException e) {
            return false;
        }
    }
}
