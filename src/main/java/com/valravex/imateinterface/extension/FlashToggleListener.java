/*
 * Toggles the torch on the scan camera: flashOn decides whether to call turnFlashOff or
 * turnFlashOn, is flipped afterwards, and the flash button text turns red while on and near white
 * while off.
 */
package com.valravex.imateinterface.extension;

import android.graphics.Color;
import android.view.View;

class FlashToggleListener implements View.OnClickListener
{
    FlashToggleListener(ZbarActivity activity)
    {
        this.activity = activity;
    }

    public void onClick(View v)
    {
        if(activity.flashOn)
        {
            ZbarActivity.turnFlashOff(activity.cameraManager.getCamera());
            activity.flashOn = false;
            activity.flashButton.setTextColor(Color.rgb(250, 250, 255));
        } else
        {
            ZbarActivity.turnFlashOn(activity.cameraManager.getCamera());
            activity.flashOn = true;
            activity.flashButton.setTextColor(Color.rgb(255, 0, 0));
        }
    }

    final ZbarActivity activity;
}
