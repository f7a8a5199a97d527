/*
 * Tints a button's text while pressed: action 0 (down) sets the pressed color and action 1 (up)
 * restores near white; returning false leaves the event unconsumed so the click listener still
 * fires.
 */
package com.valravex.imateinterface.extension;

import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

class ButtonTouchListener implements View.OnTouchListener
{
    ButtonTouchListener(ZbarActivity activity)
    {
        this.activity = activity;
    }

    public boolean onTouch(View view, MotionEvent event)
    {
        if(event.getAction() == 0)
            ((Button)view).setTextColor(Color.rgb(225, 105, 65));
        else
        if(event.getAction() == 1)
            ((Button)view).setTextColor(Color.rgb(250, 250, 255));
        return false;
    }

    final ZbarActivity activity;
}
