/*
 * Shows the gesture unlock screen and checks each drawn pattern against the key stored under
 * "sp_lock_key". A correct pattern resets the shared error count in AppState and opens
 * WorkActivity, or LockSettingActivity when the activity was started with the reset extra. Wrong
 * patterns are counted from the value read from AppState in onCreate. At three failures the count
 * is written back to AppState and the user is sent to VerifyPasswordActivity. The "forget" and
 * "reset" links leave this screen, and the reset link relaunches it in reset mode.
 */
package com.eldabex.etc.android.activity.gesture;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;
import helper.ActivityHelper;

import com.eldabex.basic.util.SpUtils;
import com.eldabex.etc.R;
import com.eldabex.etc.android.activity.b.WorkActivity;
import com.eldabex.etc.android.view.gesture.LockPatternView;
import com.eldabex.etc.application.MyApplication;
import com.eldabex.etc.config.AppState;

import java.util.List;

/**
 * 解锁页面
 */
public class LockActivity extends Activity implements LockPatternView.OnPatternListener {
    /**
     * Intent extra key. When true, the user must first draw the old pattern, and success leads to
     * LockSettingActivity instead of WorkActivity.
     */
    public static String resetExtra = "reset";

    @BindView(R.id.gesture_avatar)
    ImageView avatarView;
    @BindView(R.id.gesture_pattern)
    LockPatternView patternView;
    @BindView(R.id.gesture_message)
    TextView messageText;
    @BindView(R.id.lock_forget)
    TextView forgetView;
    @BindView(R.id.lock_reset)
    TextView switchView;

    /**
     * Starts from AppState.gestureErrorCount, but is only written back there at three failures or
     * reset to zero on success. So one or two misses are lost if the screen is left, while a
     * stored 3 makes the very next miss (count 4) end the screen at once.
     */
    private int errorCount = 0;
    private boolean resetMode = false;
    private String savedKey;
    /**
     * Built on the creating thread's looper, so clearPattern runs on a later turn of the message
     * loop. It does not run inside the pattern callback that posted it.
     */
    private Handler resetHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            patternView.clearPattern();
        }
    };

    public void setupPatternListener() {
        patternView.setOnPatternListener(this);
    }

    /**
     * Reads the saved key on each start. If the key is empty, every pattern is treated as wrong.
     * Reset mode hides the forget and switch links, so the only ways out are the old pattern or
     * the back button.
     */
    public void initState() {
        savedKey = SpUtils.getInstance(this).getString("sp_lock_key");
        if(getIntent() != null && getIntent().hasExtra(resetExtra)){
            resetMode = getIntent().getBooleanExtra(resetExtra, false);
            if(resetMode) {
                messageText.setText("请输入原密码");
                forgetView.setVisibility(View.GONE);
                switchView.setVisibility(View.GONE);
            }else {
                messageText.setText("请输入手势密码");
            }
        }else {
            messageText.setText("请输入手势密码");
        }
        // Picks the avatar from the login user's SEX_DESC: "M" and "F" get their own images, and
        // any other value gets the generic head.
        if("M".equals(MyApplication.getInstance().getLoginUser().getSEX_DESC())){//男
            avatarView.setImageResource(R.drawable.user_header);
        }else if("F".equals(MyApplication.getInstance().getLoginUser().getSEX_DESC())){//女
            avatarView.setImageResource(R.drawable.user_headerwoman);
        }else {
            avatarView.setImageResource(R.drawable.menu_head);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lock);
        errorCount = AppState.gestureErrorCount;//读取保存的输错次数

        // setupPatternListener and initState below use the @BindView fields, so this binding has
        // to happen before them.
        ActivityHelper.bind(LockActivity.this);

        setupPatternListener();
        initState();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityHelper.unbind(LockActivity.this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back only closes this screen and consumes the key, so no parent handling runs.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Every branch finishes this activity. The reset link starts a new LockActivity with the reset
     * extra set to true, rather than switching this one into reset mode.
     */
    @OnClick({R.id.back_btn, R.id.lock_forget, R.id.lock_reset})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back_btn: // 返回
                finish();
                break;
            case R.id.lock_forget: // 忘记手势密码
                startActivity(new Intent(this, VerifyPasswordActivity.class));
                finish();
                break;
            case R.id.lock_reset: // 重新设置手势密码
                Intent intent = new Intent(this, LockActivity.class);
                intent.putExtra(LockActivity.resetExtra, true);
                startActivity(intent);
                finish();

                break;
        }
    }


    @Override
    public void onPatternDetected(List<LockPatternView.PatternCell> pattern) {
        // Short patterns are rejected without counting as a failed attempt.
        if(pattern.size() < 4) {
            messageText.setText("手势密码不足4位，请重试");
            resetHandler.sendMessage(new Message());
            return;
        }
        // The saved key and the drawn pattern are compared as strings produced by
        // LockPatternView.patternToString.
        if (pattern == null || TextUtils.isEmpty(savedKey) || !savedKey.equals(LockPatternView.patternToString(pattern))) {
            errorCount++;
            // With errorCount starting at 0, the messages show 2 and then 1 remaining tries. The
            // third miss saves 3 to AppState and hands over to password verification.
            if(errorCount >= 3) {
                messageText.setText("手势密码错误次数过多，请重新设置");
                AppState.gestureErrorCount = errorCount;//保存输错次数
                startActivity(new Intent(this, VerifyPasswordActivity.class));
                finish();
            }else {
                patternView.setDisplayMode(LockPatternView.DisplayMode.Wrong);
                messageText.setText("手势密码不正确，剩余尝试次数" + (3 - errorCount) + "次");
            }
            resetHandler.sendMessage(new Message());
        } else {//输入正确

            // Only a correct pattern clears the stored failures.
            AppState.gestureErrorCount = 0;//清空输错次数
            if(resetMode) {
                startActivity(new Intent(this, LockSettingActivity.class));
            }else {
                startActivity(new Intent(this, WorkActivity.class));
            }
            finish();
        }
    }

    @Override
    public void onPatternStart() {
    }
    @Override
    public void onPatternCleared() {
    }
    @Override
    public void onPatternCellAdded(List<LockPatternView.PatternCell> pattern){

    }


}
