package com.eldabex.basic.android.activity.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.VideoView;

import org.robolectric.RuntimeEnvironment;

import com.eldabex.basic.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The video player as a product row opens it: plays the given file, a tap pauses, back closes. */
@RunWith(RobolectricTestRunner.class)
public class VideoPlayerActivityTest {
    @Test
    public void playsTheGivenFileAndTogglesOnTap() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoPlayerActivity.class);
        intent.putExtra("videoPath", "/sdcard/product.mp4");
        VideoPlayerActivity activity = Robolectric.buildActivity(VideoPlayerActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        VideoView video = activity.findViewById(R.id.video_view);
        assertEquals("/sdcard/product.mp4", shadowOf(video).getVideoPath());
        View cover = activity.findViewById(R.id.video_image);
        assertEquals(View.INVISIBLE, cover.getVisibility());

        activity.findViewById(R.id.video_lina).performClick();
        assertEquals(View.VISIBLE, cover.getVisibility());

        activity.findViewById(R.id.backBtn).performClick();
        assertTrue(activity.isFinishing());
    }
}
