/*
 * Click handler that erases everything drawn on the owning signature dialog's signView and leaves
 * the dialog open.
 */
package com.eldabex.etc.android.fragment;

import android.view.View;

class ClearClickListener implements View.OnClickListener {
    final SignatureDialogFragment dialog;

    ClearClickListener(SignatureDialogFragment dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.signView.clear();
    }
}
