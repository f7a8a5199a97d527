/*
 * Dialog button handler that sends the user to the system location settings screen.
 */
package com.eldabex.etc.android.activity;

import android.content.DialogInterface;
import android.content.Intent;

class LocationSettingsListener implements DialogInterface.OnClickListener {
    final ServiceDotActivity activity;

    LocationSettingsListener(ServiceDotActivity serviceDotActivity) {
        this.activity = serviceDotActivity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        // The activity receives the result in onActivityResult under request code 1315, so that
        // code must match there.
        this.activity.startActivityForResult(new Intent("android.settings.LOCATION_SOURCE_SETTINGS"), 1315);
    }
}
