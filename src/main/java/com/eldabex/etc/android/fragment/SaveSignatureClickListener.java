/*
 * Save button handler for the signature dialog: it writes the drawing to SIGNATURE_PATH and
 * reports the outcome to the dialog's sign listener.
 */
package com.eldabex.etc.android.fragment;

import android.view.View;

import com.eldabex.sdk.base.util.ToastUtils;

import java.io.IOException;

class SaveSignatureClickListener implements View.OnClickListener {
    final SignatureDialogFragment dialog;

    SaveSignatureClickListener(SignatureDialogFragment dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // If nothing was drawn, the user gets a toast and the dialog stays open. After any save
        // attempt, successful or not, the dialog is dismissed.
        if (dialog.signView.getTouched()) {
            try {
                dialog.signView.save(dialog.getActivity(), SignatureDialogFragment.SIGNATURE_PATH, false, 10);

                // The listener is optional. Success reports RESULT_SUCCESS and an IOException
                // reports RESULT_FAILURE, both with the same path.
                if(dialog.listener != null) {
                    dialog.listener.onSignResult(SignatureDialogFragment.RESULT_SUCCESS, SignatureDialogFragment.SIGNATURE_PATH);
                }
            } catch (IOException e) {
                e.printStackTrace();

                if(dialog.listener != null) {
                    dialog.listener.onSignResult(SignatureDialogFragment.RESULT_FAILURE, SignatureDialogFragment.SIGNATURE_PATH);
                }
            }

            dialog.dismiss();
        } else {
            ToastUtils.showShortToast(dialog.getActivity(),"您没有签名");
        }
    }
}
