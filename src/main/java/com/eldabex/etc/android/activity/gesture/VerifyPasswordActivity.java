/*
 * Fallback to the gesture lock: the user types the login password, and a match with the logged-in
 * user's PASSWORD opens LockSettingActivity to set a new gesture. PasswordWatcher toggles the
 * clear button as text changes. verifyPassword shows results through showTip.
 * AppState.gestureErrorCount is not touched here. Returning to gesture unlock therefore keeps any
 * count already saved.
 */
package com.eldabex.etc.android.activity.gesture;

import android.content.Intent;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;
import helper.ActivityHelper;

import com.eldabex.etc.R;
import com.eldabex.etc.android.activity.base.BaseActivity;
import com.eldabex.etc.application.MyApplication;

/**
 * 验证密码
 */
public class VerifyPasswordActivity extends BaseActivity {

    @BindView(R.id.verify_avatar)
    ImageView avatarView;
    @BindView(R.id.verify_tip)
    TextView tipText;
    @BindView(R.id.verify_password)
    EditText passwordInput;
    @BindView(R.id.verify_clear)
    ImageView clearView;

    /**
     * Created with this activity so it can reach clearView. It has no effect until initListeners
     * attaches it to passwordInput.
     */
    private TextWatcher passwordWatcher = new PasswordWatcher(this);

    @Override
    protected void initListeners() {
        passwordInput.addTextChangedListener(passwordWatcher);
    }

    @Override
    protected void initData() {
        if("M".equals(MyApplication.getInstance().getLoginUser().getSEX_DESC())){//男
            avatarView.setImageResource(R.drawable.user_header);
        }else if("F".equals(MyApplication.getInstance().getLoginUser().getSEX_DESC())){//女
            avatarView.setImageResource(R.drawable.user_headerwoman);
        }else {
            avatarView.setImageResource(R.drawable.menu_head);
        }
    }

    @Override
    protected void findViews() {
        // Binds the @BindView fields that initListeners and initData use.
        ActivityHelper.bind(VerifyPasswordActivity.this);
    }

    /**
     * The typed text is compared as entered, without trimming. If no user is logged in, every
     * non-empty input is reported as wrong.
     */
    public void verifyPassword() {
        String password = passwordInput.getText().toString();
        if(TextUtils.isEmpty(password)) {
            showTip("请输入登录密码");
        }else if(MyApplication.getInstance().getLoginUser() != null && password.equals(MyApplication.getInstance().getLoginUser().getPASSWORD())) {
            startActivity(new Intent(this, LockSettingActivity.class));
            finish();
        }else {
            showTip("密码输入错误，请重新输入");
        }
    }

    /**
     * Every tip shown through here uses the error color. Only the clear action restores the normal
     * color.
     */
    public void showTip(String tip) {
        tipText.setText(tip);
        tipText.setTextColor(getResources().getColor(R.color.verify_tip_error));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_verify_password;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityHelper.unbind(VerifyPasswordActivity.this);
    }

    @OnClick({R.id.back_btn, R.id.verify_clear, R.id.verify_confirm, R.id.verify_back_gesture})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back_btn: { // 返回
                finish();
                break;
            }
            // Clearing resets both the prompt text and its color to the normal state set before
            // any error tip.
            case R.id.verify_clear: { // 清空输入
                passwordInput.setText("");
                tipText.setText("请输入登录密码");
                tipText.setTextColor(getResources().getColor(R.color.verify_tip_normal));
                break;
            }
            case R.id.verify_confirm: { // 验证密码
                verifyPassword();
                break;
            }
            // A fresh LockActivity reads AppState.gestureErrorCount. If three failures were saved
            // earlier, one more wrong pattern sends the user straight back here.
            case R.id.verify_back_gesture: { // 返回手势解锁
                startActivity(new Intent(this, LockActivity.class));
                finish();
                break;
            }
            default: break;
        }
    }
}
