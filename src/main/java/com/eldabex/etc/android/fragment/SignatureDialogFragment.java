/*
 * Provides a signature pad dialog. onCreateView strips the title and background, lets the back key
 * or an outside touch cancel the dialog, and binds the reset, clear and save buttons to small
 * listener classes. Those classes reach signView and listener through this fragment. onStart sizes
 * the window to 80 percent of the screen. The save listener reports through OnSignListener with
 * one of the result constants and the file path.
 */
package com.eldabex.etc.android.fragment;

import android.app.Dialog;
import android.app.DialogFragment;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.eldabex.etc.R;
import com.eldabex.etc.android.view.LinePathView;

import java.io.File;

public class SignatureDialogFragment extends DialogFragment implements View.OnClickListener {
    public static int RESULT_SUCCESS = 1;
    public static int RESULT_FAILURE = 3;
    /**
     * Static and shared by all instances. onCreateView replaces it with a file in the app's files
     * directory, and the save listener reads it only after that.
     */
    public static String SIGNATURE_PATH =Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "qm.png";
    private View rootView;

    LinePathView signView;

    OnSignListener listener;

    public interface OnSignListener {
        public void onSignResult(int resultCode, String signatureFile); //1 success, 3 failure
    }

    public SignatureDialogFragment() {
    }

    public void setOnSignListener(OnSignListener listener) {
        this.listener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Window features must be requested before the dialog's content is installed, which is why
        // this call comes first.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
        getDialog().setCancelable(true);
        getDialog().setCanceledOnTouchOutside(true);
        rootView = inflater.inflate(R.layout.signature_fragment_dialog, container);
        SIGNATURE_PATH = getActivity().getFilesDir().getAbsolutePath() + File.separator + "qm.png";

        signView = (LinePathView)rootView.findViewById(R.id.line);

        rootView.findViewById(R.id.reset).setOnClickListener(new DismissClickListener(this));

        rootView.findViewById(R.id.clear).setOnClickListener(new ClearClickListener(this));

        rootView.findViewById(R.id.save).setOnClickListener(new SaveSignatureClickListener(this));

        setupListeners();
        setupViews();
        return rootView;
    }
    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog!=null) {
            DisplayMetrics dm = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
            Window window = dialog.getWindow();
            int width = dm.widthPixels;
            int height = dm.heightPixels;
            // Sizes the window from the full display metrics; a 1080 by 1920 pixel screen gives an
            // 864 by 1536 window.
            window.setLayout((int) (0.8 * width), (int) (0.8 * height));
        }
    }

    private void setupViews(){

    }

    private void setupListeners(){

    }

    @Override
    public void onClick(View v) {
    }




}
