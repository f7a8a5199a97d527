package com.landicorp.andcomlib;

import android.graphics.Bitmap;
import android.hardware.Camera;
import android.os.Environment;
import android.widget.Button;
import android.widget.LinearLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The media and camera screens play the test video and preview and shoot through the platform's camera. */
@RunWith(RobolectricTestRunner.class)
public class MediaScreensTest {
    /** The camera's sensor: a shot comes back as a JPEG, as from a device. */
    @Implements(Camera.class)
    public static class ShadowShootingCamera extends ShadowCamera {
        @RealObject Camera camera;

        @Implementation
        protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw, Camera.PictureCallback jpeg) {
            super.takePicture(shutter, raw, null);
            ByteArrayOutputStream picture = new ByteArrayOutputStream();
            Bitmap.createBitmap(320, 240, Bitmap.Config.RGB_565).compress(Bitmap.CompressFormat.JPEG, 90, picture);
            jpeg.onPictureTaken(picture.toByteArray(), camera);
        }
    }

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

    @Test
    public void mediaScreenCloses() {
        assertTrue(Robolectric.buildActivity(MediaActivity.class).setup().destroy().get().isDestroyed());
    }

    @Test
    @Config(shadows = ShadowShootingCamera.class)
    public void cameraPreviewsAndSavesThePictureOnTheSdCard() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // The device's camera 0 also offers a preview size below the screen's 300 px.
        Camera device = Camera.open(0);
        shadowOf(device.getParameters()).addSupportedPreviewSize(176, 144);
        device.release();
        CameraActivity activity = Robolectric.buildActivity(CameraActivity.class).setup().get();
        activity.previewButton.performClick();
        Camera camera = ReflectionHelpers.getField(activity.camera, "camera");
        assertTrue(shadowOf(camera).isPreviewing());
        assertEquals(176, shadowOf(camera.getParameters()).getPreviewWidth());

        activity.picButton.performClick();
        File pictures = new File(Environment.getExternalStorageDirectory(), "VellerelTest");
        File[] saved = pictures.listFiles();
        for (int i = 0; i < 100 && (saved == null || saved.length == 0 || saved[0].length() == 0); i++) {
            Thread.sleep(50);
            saved = pictures.listFiles();
        }
        assertEquals(1, saved.length);
        assertTrue(saved[0].getName().endsWith(".jpg") && saved[0].length() > 0);
    }

    private static List<String> videoLog() {
        List<String> lines = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("acme_tag_andcomlib_Video")) {
            lines.add(item.msg);
        }
        return lines;
    }
}
