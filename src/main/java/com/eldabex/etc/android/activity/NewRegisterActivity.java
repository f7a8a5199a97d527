/*
 * Registers a user with a phone number, an SMS verification code and an invitation code, and opens
 * the user and privacy agreements as downloaded PDFs. initViews binds the widgets, initListeners
 * routes their touches and clicks back into this activity, and initData fills the phone field from
 * the phoneNum extra and creates the 60-second resend timer. The send-code button validates the
 * number, starts RegisterCodeTimer and posts the SMS request. The register button checks the
 * phone, the code and the agreement flag, then posts the registration behind a wait dialog.
 * Agreement links store pdfType and pdfTitle on the activity before downloadPdf runs.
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
import com.eldabex.sdk.base.util.StringUtils;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class NewRegisterActivity extends BaseActivity implements View.OnTouchListener,View.OnClickListener {

    private EditText phoneInput;   // 手机号输入框
    private EditText codeInput;    // 验证码输入框
    private EditText inviteCodeInput;  // 邀请码输入框

    private Button registerButton;      // 注册按钮
    private Button sendCodeButton;     // 发送验证码按钮

    private TextView loginHintText;     // 登录提示
    private TextView userAgreementText; // 用户协议
    private TextView privacyAgreementText; // 隐私协议
    private ImageView agreementCheckImage; // 协议勾选图片
    private LinearLayout agreementCheckLayout; // 协议勾选布局
    private LinearLayout backLayout;        // 返回按钮


    /**
     * Created in initData with a 60000 ms span and 1000 ms ticks; sendCode needs initData to have
     * run first.
     */
    RegisterCodeTimer codeTimer;        // 验证码倒计时器
    private File pdfFile;               // PDF文件

    LoadingDialog loadingDialog;
    /**
     * Replaced on every ACTION_DOWN in onTouch and null until the first such touch, so onDestroy
     * checks it.
     */
    private PwdKeyboardManager keyboard;
    /**
     * Built on the first register attempt that passes the checks, then reused.
     */
    Dialog waitDialog;      // 等待对话框
    /**
     * Read from the phoneNum extra, and null when the launching intent carries none.
     */
    private String presetPhone; // 预设手机号

    private String phone = "";  // 手机号
    private String code = "";   // 验证码
    private String inviteCode = "";  // 邀请码

    /**
     * Starts true, so the box is ticked when the screen opens, and register() passes the agreement
     * check unless the user unticks it.
     */
    private boolean agreed = true;  // 是否同意用户协议和隐私协议


    /**
     * Set in onClick just before downloadPdf; if agreement taps overlap, the most recent one wins.
     */
    String pdfType = ""; // PDF类型

    String pdfTitle = "";

    // 文本变化监听器
    private SimpleTextWatcher textWatcher = new RegisterTextWatcher(this);



    /**
     * 初始化布局
     */
    @Override
    protected int getLayoutId() {
        return R.layout.activity_new_register;
    }


    /**
     * 初始化监听器
     */
    @Override
    protected void initListeners() {
        phoneInput.addTextChangedListener(textWatcher); // 设置 TextWatcher
        codeInput.addTextChangedListener(textWatcher);
        inviteCodeInput.addTextChangedListener(textWatcher);
        // The touch listener goes on all three inputs, including the invitation code, so each one
        // opens the digital keyboard.
        phoneInput.setOnTouchListener(this);
        codeInput.setOnTouchListener(this);
        inviteCodeInput.setOnTouchListener(this);
        registerButton.setOnClickListener(this);
        sendCodeButton.setOnClickListener(this);
        loginHintText.setOnClickListener(this);
        userAgreementText.setOnClickListener(this);
        privacyAgreementText.setOnClickListener(this);
        agreementCheckImage.setOnClickListener(this);
        agreementCheckLayout.setOnClickListener(this);
        backLayout.setOnClickListener(this);
    }


    /**
     * 初始化数据
     */
    @Override
    protected void initData() {
        // Uses phoneInput, so initViews must have run first; an empty or missing extra leaves the
        // field blank.
        presetPhone = getIntent().getStringExtra("phoneNum"); // 获取预设手机号
        if (StringUtils.isNotEmpty(presetPhone)) {
            phoneInput.setText(presetPhone);
        }
        // 60 s in total with one tick per second drives the label on the send-code button.
        codeTimer = new RegisterCodeTimer(60000, 1000);
    }

    /**
     * 初始化页面控件
     */
    @Override
    protected void initViews() {
        phoneInput = (EditText) findViewById(R.id.edit_phone);
        codeInput = (EditText) findViewById(R.id.edit_code);
        inviteCodeInput = (EditText) findViewById(R.id.edit_invite_code);
        registerButton = (Button) findViewById(R.id.btn_register);
        sendCodeButton = (Button) findViewById(R.id.btn_send_code);
        loginHintText = (TextView) findViewById(R.id.text_login_hint);
        userAgreementText = (TextView) findViewById(R.id.text_userAgreement);
        privacyAgreementText = (TextView) findViewById(R.id.text_privacyAgreement);
        backLayout = (LinearLayout) findViewById(R.id.layout_to_login);

        agreementCheckImage = (ImageView) findViewById(R.id.image_agreement_check);
        agreementCheckLayout = (LinearLayout) findViewById(R.id.layout_agreement_check);


        // Makes the image match agreed, which starts true on this screen, so the checked drawable
        // is shown.
        if (agreed) {
            agreementCheckImage.setImageResource(R.drawable.main_checkbox_checked);
        } else {
            agreementCheckImage.setImageResource(R.drawable.main_checkbox_normal);
        }

        loadingDialog = new LoadingDialog(this, R.style.dialog);
    }

    /**
     * 注册按钮点击事件
     */
    public void register() { // 注册按钮点击事件
        // All three fields are trimmed; unlike phone and code, an empty invitation code is not
        // rejected and is sent as an empty string.
        phone = phoneInput.getText().toString().trim();
        code = codeInput.getText().toString().trim();
        inviteCode = inviteCodeInput.getText().toString().trim();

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
        if (waitDialog == null) {
            waitDialog = DialogUtils.createLoadingDialog(mActivity, getString(R.string.loading_wait));
        }
        // Shown only if it is not already visible, so repeated taps do not stack dialogs.
        if (!waitDialog.isShowing()) {
            waitDialog.show();
        }
        Map<String, Object> map = new HashMap<>();
        map.put("PHONE_NUMBER", phone);
        map.put("CODE", code);
        // Sent under the key INVITION_CODE along with PHONE_NUMBER and CODE; the reply is parsed
        // as LoginVo and handed to RegisterCallback.
        map.put("INVITION_CODE", inviteCode);

        Request request = Request.create(this, LoginVo.class);
        request.setUrl("common/user/userRegister.do");
        request.setParams(map);
        request.post(new RegisterCallback(this));
    }

    /**
     * 发送验证码
     */
    public void sendCode() { // 获取验证码按钮点击事件
        // Empty input is rejected first, then isValidPhone runs, and each failure shows its own
        // toast.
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
        // The countdown starts once both checks pass, before the request is posted.
        codeTimer.start();

        Map<String, Object> map = new HashMap<>();
        map.put("PHONE_NUMBER", phone);
        map.put("MODEL_TYPE", "1");
        Request request = Request.create(this, LoginVo.class);
        request.setUrl("common/sendMessage/sendMessage.do");
        request.setParams(map);
        request.post(new VerifyCodeCallback(this));
    }

    /**
     * 按钮点击事件，处理登录提示、协议下载等操作
     */
    @Override
    public void onClick(View v) {
        // Any id not listed here falls through and does nothing.
        switch (v.getId()) {
            case R.id.btn_register:
                register();
                break;
            case R.id.btn_send_code:
                sendCode();
                break;
            case R.id.text_login_hint:
            case R.id.layout_to_login:
                // Both login links start the login screen and finish this one, so the two screens
                // replace each other instead of stacking.
                startActivity(new Intent(this, NewLoginActivity.class));
                finish();
                break;
            case R.id.text_userAgreement:
                // Type and title are saved on the activity before downloadPdf starts the download.
                pdfType = "001";
                pdfTitle = "用户协议";
                downloadPdf(pdfType);
                break;
            case R.id.text_privacyAgreement: // 隐私协议
                pdfType = "007";
                pdfTitle = "隐私协议";
                downloadPdf(pdfType);
                break;
            case R.id.image_agreement_check:
            case R.id.layout_agreement_check:
                // Either the image or its layout toggles agreed, and the image is redrawn so it
                // matches.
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
     * 倒计时类，用于验证码倒计时
     */
    class RegisterCodeTimer extends CountDownTimer {
        public RegisterCodeTimer(long parmmillisInFuture, long parmcountDownInterval) {
            super(parmmillisInFuture, parmcountDownInterval);
        }

        @Override
        public void onFinish() {
            // When the 60 s end, the button is clickable again, with a green background, white
            // text and its original label.
            sendCodeButton.setClickable(true);
            sendCodeButton.setBackground(getResources().getDrawable(R.drawable.gradient_green));
            sendCodeButton.setText("获取验证码");
            sendCodeButton.setTextColor(Color.parseColor("#FFFFFF"));
            sendCodeButton.setTextSize(10);
        }

        @Override
        public void onTick(long parmlong) {
            // Each tick locks the button and shows whole seconds left, so 42300 ms gives
            // "42s后重新获取".
            sendCodeButton.setClickable(false);
            sendCodeButton.setBackground(getResources().getDrawable(R.drawable.gradient_grey));
            sendCodeButton.setText(parmlong / 1000L + "s后重新获取");
            sendCodeButton.setTextSize(10);
            sendCodeButton.setTextColor(Color.parseColor("#000000"));
        }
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
        // keyboard is still null if no input was ever touched.
        if (keyboard != null) {
            keyboard.dismiss();
        }
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }


    /**
     * 键盘监听事件
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // There is no StatUtil check here, so every touch on the three inputs goes to the custom
        // keyboard path.
        v.requestFocus();
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            ((InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(v.getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
            // Each press hides the system keyboard and binds a new digital PwdKeyboardManager to
            // the touched field, shown with the field's current text.
            keyboard = new PwdKeyboardManager(mActivity,
                    v, true, null);
            keyboard.setKeyboardType(
                    PwdKeyboardManager.DIGITAL_KEYBOARD_TYPE);
            // The cast holds because this listener is registered only on the three EditText
            // inputs.
            EditText editText = (EditText) v;

            String type = editText.getText().toString();
            keyboard.showKeyboard(16, type, false);
        }
        // Consuming every event stops the EditText's own touch handling and the system keyboard.
        return true;
    }

    /**
     * 判断是否合法电话
     */
    public static boolean isValidPhone(String mobile) {
        // Needs a non-null string, and only a string of exactly 11 characters can pass.
        if (mobile.length() == 11) {
            for (int i = 0; i < 11; i++) {
                if (!PhoneNumberUtils
                        .isISODigit(mobile.charAt(i))) {
                    return false;
                }
            }
            // A leading 1 followed by ten digits is required, so "12345678901" passes and
            // "02345678901" fails.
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


    private void downloadPdf(String pdfCode) {
        // The file sits in the external storage root and is named after the code, so "007" becomes
        // 007.pdf; the same code is sent as fileName.
        pdfFile = new File(Environment.getExternalStorageDirectory().toString(),
                pdfCode + ".pdf");
        Request request = Request.create(this, null);
        request.setUrl("download/pdf/pdfStreamHandeler.do?fileName=" + pdfCode);
        // The result goes to downloadCallback, a PdfDownloadListener built with this activity when
        // the activity is constructed.
        request.createDownloadCall(downloadCallback, pdfFile);
    }

    // 下载回调
    DownloadCallback downloadCallback = new PdfDownloadListener(this);

}
