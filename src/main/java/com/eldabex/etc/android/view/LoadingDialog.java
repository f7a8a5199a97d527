/*
 * A ProgressDialog that swaps its content for a custom loading layout once it is created, sized to
 * wrap that content. It can be cancelled with Back but not by touching outside.
 */
package com.eldabex.etc.android.view;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.WindowManager;

import com.eldabex.etc.R;

public class LoadingDialog extends ProgressDialog {

    public LoadingDialog(Context context, int theme) {
        super(context, theme);
    }

    private void setupWindow(Context ctx) {
        setCancelable(true);
        setCanceledOnTouchOutside(false);
        // Runs after super.onCreate, so this layout replaces the one ProgressDialog set up.
        setContentView(R.layout.activity_loading_progress);

        // Wrap-content width and height shrink the window to the layout instead of the theme's
        // dialog width.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getWindow().setAttributes(lp);
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupWindow(getContext());
    }

    @Override
    public void show() {
        super.show();
    }


}
