package com.landicorp.andcomlib;

import android.os.Environment;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The local ADB screen runs a step and shows its own error when the device's shell refuses. */
@RunWith(RobolectricTestRunner.class)
public class LocalAdbScreenTest {
    @Test
    public void installStepShowsItsErrorCount() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        LocalAdbTest activity = Robolectric.buildActivity(LocalAdbTest.class).setup().get();
        ListView steps = activity.findViewById(R.id.adb_results_list);
        TextView log = activity.findViewById(R.id.logfilePanel);
        steps.performItemClick(null, 2, 2);
        for (int i = 0; i < 50 && log.getText().length() == 0; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(log.getText().toString(), log.getText().toString().contains("pmInstall error:1"));
    }
}
