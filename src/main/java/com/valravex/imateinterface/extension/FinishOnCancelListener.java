/*
 * Finishes the scan activity when the dialog is cancelled, without setting any result.
 */
package com.valravex.imateinterface.extension;

import android.content.DialogInterface;

class FinishOnCancelListener implements DialogInterface.OnCancelListener
{
    FinishOnCancelListener(ZbarActivity activity)
    {
        this.activity = activity;
    }

    public void onCancel(DialogInterface dialog)
    {
        activity.finish();
    }

    final ZbarActivity activity;
}
