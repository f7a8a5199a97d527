/*
 * Signs a user in with a phone number and an SMS verification code, and lets them open the user
 * and privacy agreements as downloaded PDFs. initViews binds the widgets and syncs the agreement
 * checkbox, initListeners routes touches and clicks back into this activity, and initData creates
 * the 60-second resend timer. The send-code button validates the number, starts LoginCodeTimer and
 * posts the SMS request. The login button checks both fields and the agreement flag, then posts
 * the login request behind a wait dialog. Agreement links store pdfType and pdfTitle on the
 * activity, and PdfDownloadCallback reads them back when the download ends.
 */
package com.eldabex.etc.android.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.telephony.PhoneNumberUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eldabex.basic.android.widget.keyboard.PwdKeyboardManager;
import com.eldabex.basic.util.DialogUtils;
import com.eldabex.basic.util.EditTextReader;
import com.eldabex.etc.R;
import com.eldabex.etc.android.activity.base.BaseActivity;
import com.eldabex.etc.android.entity.LoginVo;
import com.eldabex.etc.android.view.LoadingDialog;
import com.eldabex.etc.utils.SimpleTextWatcher;
import com.eldabex.etc.utils.StatUtil;
import com.eldabex.etc.utils.ToastUtils;
import com.eldabex.sdk.base.http.Request;
import com.eldabex.sdk.base.http.callback.DownloadCallback;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Acts as its own touch and click listener, so onTouch and onClick dispatch on the view they are
 * given.
 */
public class NewLoginActivity extends BaseActivity implements View.OnTouchListener,View.OnClickListener {

    private EditText phoneInput;    // 手机号输入框
    private EditText codeInput;     // 验证码输入框

    private Button loginButton;     // 登录按钮
    private Button sendCodeButton;  // 发送验证码按钮

    private TextView changeMobileText;      // 修改手机号文本
    private ImageView closeButton;          // 关闭按钮
    private LinearLayout backLayout;        // 返回按钮布局
    private LinearLayout registerLayout;    // 注册布局

    private TextView userAgreementText;     // 用户协议文本
    private TextView privacyAgreementText;  // 隐私协议文本
    private ImageView agreementCheckImage;  // 协议勾选图片
    private LinearLayout agreementCheckLayout; // 协议勾选布局

    /**
     * Built in initData with a 60000 ms span and 1000 ms ticks, and null until then, so sendCode
     * must not run before initData.
     */
    LoginCodeTimer codeTimer;       // 验证码倒计时器
    private File pdfFile;           // PDF文件

    /**
     * Spinner for agreement downloads, separate from waitDialog; it is created in initViews and
     * dismissed by PdfDownloadCallback and in onDestroy.
     */
    LoadingDialog loadingDialog; // 加载对话框

    String phone = "";          // 手机号
    private String code = "";   // 验证码
    /**
     * Replaced by a new instance on every ACTION_DOWN in onTouch, and null until the first such
     * touch, which is why onDestroy checks it.
     */
    private PwdKeyboardManager keyboard;    // 密码键盘管理器
    /**
     * Created on the first login attempt that passes the checks, then reused by later attempts.
     */
    Dialog waitDialog;         // 等待对话框

    /**
     * Starts false, so the user must tick the box before login() sends anything; onClick flips it
     * and redraws the checkbox image to match.
     */
    private boolean agreed = false;  // 协议是否勾选

    String placeholder = "";
    /**
     * Set by onClick just before downloadPdf and read later by PdfDownloadCallback, so if a second
     * agreement is tapped before the first download ends, the callback uses the newer type and
     * title.
     */
    String pdfType = "";    // PDF文件类型
    String pdfTitle = "";   // PDF文件标题

    // 文本变化监听器
    private SimpleTextWatcher textWatcher = new CursorEndWatcher(this);


    @Override
    protected int getLayoutId() {
        return R.layout.activity_new_login;
    }

    @Override
    protected void initListeners() {
        // Uses the widgets assigned in initViews, so that method must run first.
        phoneInput.setOnTouchListener(this);
        codeInput.setOnTouchListener(this);
        phoneInput.addTextChangedListener(textWatcher);
        codeInput.addTextChangedListener(textWatcher);
        loginButton.setOnClickListener(this);
        sendCodeButton.setOnClickListener(this);
        changeMobileText.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        backLayout.setOnClickListener(this);
        registerLayout.setOnClickListener(this);
        userAgreementText.setOnClickListener(this);
        privacyAgreementText.setOnClickListener(this);
        agreementCheckImage.setOnClickListener(this);
        agreementCheckLayout.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // 60 s in total with a tick each second drives the countdown text on the send-code button.
        codeTimer = new LoginCodeTimer(60000, 1000);
    }

    @Override
    protected void initViews() {
        phoneInput = (EditText) findViewById(R.id.input_phone);
        codeInput = (EditText) findViewById(R.id.input_code);
        loginButton = (Button) findViewById(R.id.btn_login);
        sendCodeButton = (Button) findViewById(R.id.button_code);
        changeMobileText = (TextView) findViewById(R.id.btn_change_mobile);
        closeButton = (ImageView) findViewById(R.id.btn_close);
        backLayout = (LinearLayout) findViewById(R.id.layout_back);
        registerLayout = (LinearLayout) findViewById(R.id.layout_register);
        userAgreementText = (TextView) findViewById(R.id.text_userAgreement);
        privacyAgreementText = (TextView) findViewById(R.id.text_privacyAgreement);

        agreementCheckImage = (ImageView) findViewById(R.id.image_agreement_check);
        agreementCheckLayout = (LinearLayout) findViewById(R.id.layout_agreement_check);
        // Makes the image match the starting value of agreed, which is false on this screen.
        if (agreed) {
            agreementCheckImage.setImageResource(R.drawable.main_checkbox_checked);
        } else {
            agreementCheckImage.setImageResource(R.drawable.main_checkbox_normal);
        }

        loadingDialog = new LoadingDialog(this, R.style.dialog);
    }

    public void login() {
        // Both fields are trimmed, so input of only spaces counts as empty; the number is not
        // checked with isValidPhone here, only in sendCode.
        phone = phoneInput.getText().toString().trim();
        code = codeInput.getText().toString().trim();
        // Checks stop at the first failure with one toast, in this order: empty phone, empty code,
        // agreement not ticked.
        if (EditTextReader.isEmpty(phone)) {
            ToastUtils.showToast(mActivity, "请输入手机号");
            return;
        } else if (EditTextReader.isEmpty(code)) {
            ToastUtils.showToast(mActivity, "请输入验证码");
            return;
        } else if (!agreed) {
            ToastUtils.showToast(mActivity, "请阅读并同意用户协议及隐私协议");
            return;
        }
        // The dialog is built once and shown only if it is not already visible, so repeated taps
        // do not stack dialogs.
        if (waitDialog == null) {
            waitDialog = DialogUtils.createLoadingDialog(mActivity, "登录中,请稍后……");
        }
        if (!waitDialog.isShowing()) {
            waitDialog.show();
        }
        // Sent as PHONE_NUMBER and CODE; the reply is parsed as LoginVo and handed to
        // LoginCallback.
        Map<String, Object> map = new HashMap<>();
        map.put("PHONE_NUMBER", phone);
        map.put("CODE", code);

        Request request = Request.create(this, LoginVo.class);
        request.setUrl("common/user/ClientLogin.do");
        request.setParams(map);
        request.post(new LoginCallback(this));
    }

    public void sendCode() {
        // Empty input is rejected before isValidPhone, so an empty field gets its own message
        // instead of the wrong-number one.
        phone = phoneInput.getText().toString().trim();
        if (EditTextReader.isEmpty(phone)) {
            ToastUtils.showToast(mActivity, "请输入手机号");
            return;
        }
        if (!isValidPhone(phone)) {
            ToastUtils.showToast(mActivity, "请输入正确手机号");
            return;
        }
        StatUtil.logEvent("获取验证码");
        // The countdown starts as soon as the number passes both checks, before the request is
        // posted.
        codeTimer.start();

        Map<String, Object> map = new HashMap<>();
        map.put("PHONE_NUMBER", phone);
        map.put("MODEL_TYPE", "1");

        Request request = Request.create(this, LoginVo.class);
        request.setUrl("common/sendMessage/sendMessage.do");
        request.setParams(map);
        request.post(new VerifyCodeCallback(this));
    }


    @Override
    public void onClick(View v) {
        Intent intent;
        // Dispatches on the view id; any id not listed here does nothing.
        switch (v.getId()) {
            case R.id.btn_login:// 登录按钮
                login();
                break;
            case R.id.button_code:// 获取验证码按钮
                sendCode();
                break;
            case R.id.btn_change_mobile:// 修改手机号提示
                // Opens WebViewActivity with an empty title and a fixed outside page URL.
                intent = new Intent(this, WebViewActivity.class);
                intent.putExtra("title", "");
                intent.putExtra("outsideUrl", "https://www.portal.example/rw-market-base/1.0.0/ETC/changeMobile/changeMobile.html");
                startActivity(intent);
                break;
            case R.id.btn_close:// 关闭按钮
                finish();
                break;
            case R.id.layout_back:// 返回按钮
                finish();
                break;
            case R.id.layout_register:// 注册按钮
                // Finishes after starting the register screen, and that screen does the same on
                // its way back, so the two replace each other instead of stacking.
                startActivity(new Intent(this, NewRegisterActivity.class));
                finish();
                break;
            case R.id.text_userAgreement:
                // Type and title are stored before downloadPdf because the callback reads them
                // from the activity once the download ends.
                pdfType = "001";
                pdfTitle = "用户协议";
                downloadPdf(pdfType);
                break;
            case R.id.text_privacyAgreement:
                pdfType = "007";
                pdfTitle = "隐私协议";
                downloadPdf(pdfType);
                break;
            // Both the image and its surrounding layout toggle agreed, and the image is redrawn so
            // it matches the new value.
            case R.id.layout_agreement_check:
            case R.id.image_agreement_check:
                agreed = !agreed;
                if (agreed) {
                    agreementCheckImage.setImageResource(R.drawable.main_checkbox_checked);
                } else {
                    agreementCheckImage.setImageResource(R.drawable.main_checkbox_normal);
                }
                break;
        }
    }


    /**
     * 验证码倒计时类
     */
    class LoginCodeTimer extends CountDownTimer {
        public LoginCodeTimer(long parmmillisInFuture, long parmcountDownInterval) {
            super(parmmillisInFuture, parmcountDownInterval);
        }

        /**
         * Runs once the 60 s have run out: the button becomes clickable again, with a green
         * background, white text and its original label.
         */
        @Override
        public void onFinish() {
            NewLoginActivity.this.sendCodeButton.setClickable(true);
            NewLoginActivity.this.sendCodeButton.setBackground(getResources().getDrawable(R.drawable.gradient_green));
            NewLoginActivity.this.sendCodeButton.setText("获取验证码");
            NewLoginActivity.this.sendCodeButton.setTextColor(Color.parseColor("#FFFFFF"));
            NewLoginActivity.this.sendCodeButton.setTextSize(10);
        }

        /**
         * Runs every second while counting; each tick makes the button unclickable, and integer
         * division drops the fraction, so 59600 ms left shows "59s后重新获取".
         */
        @Override
        public void onTick(long parmlong) {
            NewLoginActivity.this.sendCodeButton.setClickable(false);
            NewLoginActivity.this.sendCodeButton.setBackground(getResources().getDrawable(R.drawable.gradient_grey));
            NewLoginActivity.this.sendCodeButton.setText(parmlong / 1000L + "s后重新获取");
            NewLoginActivity.this.sendCodeButton.setTextSize(10);
            NewLoginActivity.this.sendCodeButton.setTextColor(Color.parseColor("#000000"));
        }
    }

    /**
     * 键盘监听事件
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // When StatUtil.isDebugOff() returns true, the touch is not consumed, so the field handles
        // it as a normal EditText with the system keyboard.
        if(StatUtil.isDebugOff()){
            return false;
        }
        // Focus moves to the touched field on every event, not only on ACTION_DOWN.
        v.requestFocus();
        // On a press, the system soft keyboard is hidden and a fresh digital PwdKeyboardManager is
        // bound to the field and shown with the field's current text.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            ((InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(v.getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
            keyboard = new PwdKeyboardManager(mActivity,
                    v, true, null);
            keyboard.setKeyboardType(
                    PwdKeyboardManager.DIGITAL_KEYBOARD_TYPE);
            // The cast holds because this listener is registered only on phoneInput and codeInput.
            EditText editText = (EditText) v;
            String type = editText.getText().toString();
            Log.i("NewLoginActivity", "onTouch: " + v.toString());
            keyboard.showKeyboard(16, type, false);
        }
        // Consuming every event stops the EditText's own touch handling, and with it the system
        // keyboard, from running.
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // FLAG_SECURE is set before super.onCreate so the window is secure from the start, which
        // keeps its content out of screenshots and off non-secure displays.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        super.onCreate(savedInstanceState);

    }

    @Override
    protected void onDestroy() {
        // keyboard is still null if no field was ever touched.
        if (keyboard != null) {
            keyboard.dismiss();
        }
        super.onDestroy();
        loadingDialog.dismiss();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    private void downloadPdf(String pdfCode) {
        // The file is named after the code in the external storage root, so "001" becomes 001.pdf;
        // the same code goes in the fileName query.
        pdfFile = new File(Environment.getExternalStorageDirectory().toString(),
                pdfCode + ".pdf");
        Request request = Request.create(this, null);
        request.setUrl("download/pdf/pdfStreamHandeler.do?fileName=" + pdfCode);
        // The result is delivered to downloadCallback, which is created with this activity when
        // the activity is constructed.
        request.createDownloadCall(downloadCallback, pdfFile);
    }

    // 下载回调
    DownloadCallback downloadCallback = new PdfDownloadCallback(this);

    /**
     * Shows the downloaded agreement in the PDF screen, under the title chosen with it.
     */
    static class PdfDownloadCallback implements DownloadCallback {
        /**
         * The activity whose loadingDialog, pdfType and pdfTitle these callbacks read.
         */
        final NewLoginActivity activity;

        PdfDownloadCallback(NewLoginActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onProgress(long progress, long total) {
            // Shows the loading dialog on each progress report, but not once the activity is
            // finishing.
            if (!activity.isFinishing()) {
                activity.loadingDialog.show();
            }
        }

        @Override
        public void onSuccess(File content) {
            // The dialog closes first; PDFActivity then receives pdfType as the pdfId extra and
            // pdfTitle as the pdfName extra.
            activity.loadingDialog.dismiss();
            Intent intent = new Intent(activity, PDFActivity.class);
            intent.putExtra("pdfId", activity.pdfType);
            intent.putExtra("pdfName", activity.pdfTitle);
            activity.startActivity(intent);
        }

        @Override
        public void onFailure(int errorCode, String errorMessage) {
            // On failure the dialog closes and a toast names the agreement by its stored title.
            activity.loadingDialog.dismiss();
            ToastUtils.showToast(activity, activity.pdfTitle + "协议获取失败");
        }
    }

    /**
     * 判断是否合法电话
     */
    public static boolean isValidPhone(String mobile) {
        // Needs a non-null string, and only a string of exactly 11 characters can pass.
        if (mobile.length() == 11) {
            // Every character must be an ISO digit 0-9 before the pattern is tried.
            for (int i = 0; i < 11; i++) {
                if (!PhoneNumberUtils
                        .isISODigit(mobile.charAt(i))) {
                    return false;
                }
            }
            // The pattern needs a leading 1 followed by ten more digits, so "12345678901" passes
            // and "02345678901" fails; it is compiled again on every call.
            Pattern r = Pattern.compile("^1[0-9]\\d{9}$");
            Matcher m = r.matcher(mobile);
            if (m.matches()) {
                return true;
            }

            return false;
        } else {
            return false;
        }
    }
}
