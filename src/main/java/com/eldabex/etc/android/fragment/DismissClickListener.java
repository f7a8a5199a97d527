/*
 * Click handler that closes the owning signature dialog without saving the drawing or calling its
 * sign listener.
 */
package com.eldabex.etc.android.fragment;

import android.view.View;

class DismissClickListener implements View.OnClickListener {
    final SignatureDialogFragment dialog;

    DismissClickListener(SignatureDialogFragment dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
