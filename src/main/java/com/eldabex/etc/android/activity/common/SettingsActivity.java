/*
 * Password change screen: the back button or back key finishes, and the confirm button runs
 * submitPasswordChange, which checks the three fields and prepares request parameters from the
 * stored account and the encoded old and new passwords. The radio group toggles a container
 * through SettingsCheckedListener, which reads the package-private radio and layout fields
 * directly; onResume re-checks the first radio.
 */
package com.eldabex.etc.android.activity.common;

import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.eldabex.basic.util.ResourceReleaser;
import com.eldabex.basic.log.AppLogger;
import com.eldabex.basic.util.SpUtils;
import com.eldabex.basic.util.security.PasswordEncoder;
import com.eldabex.etc.R;
import com.eldabex.etc.android.activity.base.BaseActivity;

import d.o.a.h_2;

/**
 * 修改用户密码界面
 */
public class SettingsActivity extends BaseActivity implements View.OnClickListener {
    private ImageButton backButton;
    private RadioGroup radioGroup;
    private EditText oldPasswordEdit;
    private EditText newPasswordEdit;
    private EditText confirmPasswordEdit;
    private Button confirmButton;
    public static String TAG = "SettingsActivity";

    @Override
    protected int getLayoutId() {
        return R.layout.activity_mine_settings_layout;
    }

    @Override
    protected void initData() {

    }

    /**
     * 提交修改密码信息
     */
    private void submitPasswordChange() {
        // getEditableText().toString() does not return null here, so the checks below reject only
        // empty or whitespace-only input.
        String oldPwd = oldPasswordEdit.getEditableText().toString();
        String newPwd = newPasswordEdit.getEditableText().toString();
        String cfmPwd = confirmPasswordEdit.getEditableText().toString();
        if (oldPwd == null || oldPwd.trim().length() == 0) {
            // Toast duration 1 is Toast.LENGTH_LONG.
            Toast.makeText(SettingsActivity.this, "原密码不能为空", 1).show();
            return;
        }
        if (newPwd == null || newPwd.trim().length() == 0) {
            Toast.makeText(SettingsActivity.this, "新密码不能为空", 1).show();
            return;
        }
        if (oldPwd == null || oldPwd.trim().length() == 0) {
            Toast.makeText(SettingsActivity.this, "原密码不能为空", 1).show();
            return;
        } else {
            // The new and confirm values must match exactly, untrimmed, before anything is
            // encoded.
            if (!newPwd.equals(cfmPwd)) {
                Toast.makeText(SettingsActivity.this, "两次密码输入不一致", 1).show();
                return;
            }
        }
        try {

            String account = SpUtils.getInstance(context)
                    .getString("sp_account");
            // Both passwords are passed through PasswordEncoder.encode and upper-cased; cfmPwd
            // equals newPwd at this point, so it carries the new password.
            oldPwd = PasswordEncoder.encode(oldPwd);
            oldPwd = oldPwd.toUpperCase();
            cfmPwd = PasswordEncoder.encode(cfmPwd);
            cfmPwd = cfmPwd.toUpperCase();
            // The stored sp_account value and the two encoded passwords are passed to h_2 under
            // USER_ID, USER_PSW and USER_NEWPSW.
            h_2 params = new h_2();
            params.a("USER_ID", account);
            params.a("USER_PSW", oldPwd);
            params.a("USER_NEWPSW", cfmPwd);
            String url = ResourceReleaser.serverUrl + "json/change/update/ChangePwd.do";
            AppLogger.debug(TAG, "url:" + url);
        } catch (Exception e) {
            // Any exception from the encoder or SpUtils is printed and the method simply returns.
            e.printStackTrace();
        }


    }

    @Override
    protected void initListeners() {
        backButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        radioGroup.setOnCheckedChangeListener(new SettingsCheckedListener(this));
    }

    @Override
    protected void initViews() {
        backButton = (ImageButton) findViewById(R.id.back_button);
        radioGroup = (RadioGroup) findViewById(R.id.settings_radio_group);
        firstRadio = (RadioButton) findViewById(R.id.first_radio);
        secondRadio = (RadioButton) findViewById(R.id.second_radio);
        containerLayout = (LinearLayout) findViewById(R.id.container_layout);
        oldPasswordEdit = (EditText) findViewById(R.id.old_pass_edittext);
        newPasswordEdit = (EditText) findViewById(R.id.new_pass_edittext);
        confirmPasswordEdit = (EditText) findViewById(R.id.confirm_pass_edittext);
        confirmButton = (Button) findViewById(R.id.confirm_button);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_button:
                finish();
                break;
            // 确认修改密码
            case R.id.confirm_button: {
                submitPasswordChange();
            }
        }
    }

    /**
     * Package-private so SettingsCheckedListener can compare checked ids and change the
     * container's visibility.
     */
    RadioButton firstRadio;
    RadioButton secondRadio;
    LinearLayout containerLayout;


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Checking the first radio makes the group report a change when another radio was checked,
        // which shows the container.
        firstRadio.setChecked(true);
    }
}
