package com.eldabex.etc.android.view.widget.tips;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

/**
 * A short notice over the page: the message with its icon, shown for the given time.
 */
public class NoticeTips {
    private final Context context;
    private String message;
    private int icon;
    private long duration;

    public NoticeTips(Context context) {
        this.context = context;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /** The icon's drawable or colour resource. */
    public void setIcon(int icon) {
        this.icon = icon;
    }

    /** How long it shows, in milliseconds. */
    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void show() {
        TextView view = new TextView(context);
        view.setText(message);
        int size = (int) (view.getTextSize() * 1.2f);
        Drawable drawable = context.getResources().getDrawable(icon, null);
        drawable.setBounds(0, 0, size, size);
        view.setCompoundDrawables(drawable, null, null, null);
        view.setCompoundDrawablePadding(size / 2);
        final Toast toast = new Toast(context);
        toast.setView(view);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setDuration(Toast.LENGTH_LONG);
        toast.show();
        new Handler(Looper.getMainLooper()).postDelayed(toast::cancel, duration);
    }
}
