/*
 * Finishes the scan activity whichever dialog button is pressed; the dialog and button arguments
 * are ignored.
 */
package com.valravex.imateinterface.extension;

import android.content.DialogInterface;

class FinishOnClickListener implements android.content.DialogInterface.OnClickListener
{
    FinishOnClickListener(ZbarActivity activity)
    {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialog, int which)
    {
        activity.finish();
    }

    final ZbarActivity activity;
}
