/*
 * Cancels a scan: vibrates for 50 ms, returns result code 1 with a data extra saying the scan was
 * canceled, and finishes the activity.
 */
package com.valravex.imateinterface.extension;

import android.content.Intent;
import android.os.Vibrator;
import android.view.View;

class CancelScanListener implements View.OnClickListener
{
    CancelScanListener(ZbarActivity activity)
    {
        this.activity = activity;
    }

    public void onClick(View v)
    {
        ((Vibrator)activity.getSystemService("vibrator")).vibrate(50L);
        Intent resultIntent = new Intent();
        resultIntent.putExtra("data", "Scan canceled!");
        // 1 equals RESULT_FIRST_USER, distinct from RESULT_OK and RESULT_CANCELED.
        activity.setResult(1, resultIntent);
        activity.finish();
    }

    final ZbarActivity activity;
}
