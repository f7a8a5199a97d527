package com.landicorp.andcomlib;

import android.widget.Button;
import android.widget.LinearLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

/** The media screen plays the test video through the platform's MediaPlayer and stops it. */
@RunWith(RobolectricTestRunner.class)
public class MediaScreensTest {
    @Test
    public void playsAndStopsTheTestVideoAndLogsAMissingOne() {
        MediaActivity activity = Robolectric.buildActivity(MediaActivity.class).setup().get();
        LinearLayout layout = (LinearLayout) activity.videoView.getParent();
        Button start = (Button) layout.getChildAt(1);
        Button stop = (Button) layout.getChildAt(2);

        start.performClick();
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("/mnt/sdcard/int_test_video.avi"), new ShadowMediaPlayer.MediaInfo(5000, 0));
        start.performClick();
        stop.performClick();
        assertEquals(List.of("##########startVideo error#########", "##########startVideo success#########",
                "##########stop Video############", "##########release video############"), videoLog());
    }

    private static List<String> videoLog() {
        List<String> lines = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("acme_tag_andcomlib_Video")) {
            lines.add(item.msg);
        }
        return lines;
    }
}
