package com.eldabex.etc.android.fragment;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.eldabex.basic.util.SpUtils;
import com.eldabex.etc.android.R;
import com.eldabex.sdk.base.util.FileUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.Random;
import java.util.function.BooleanSupplier;

import appserver.EtcServer;
import appserver.UploadArea;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FileUploadFragmentTest {
    private EtcServer server;

    @After
    public void stopServer() {
        server.stop();
    }

    /** A file goes up in parts; paused after the first, it resumes at the range the server holds. */
    @Test
    public void uploadPausesAndResumes() throws Exception {
        server = new EtcServer(0);
        SpUtils.getInstance(RuntimeEnvironment.getApplication()).putString("sp_ip", server.url());
        byte[] data = new byte[1200000];
        new Random(9).nextBytes(data);
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "report.pdf");
        Files.write(file.toPath(), data);
        String md5 = FileUtils.computeMd5(file.getPath());
        UploadArea area = server.area(UploadArea.class);

        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        FileUploadFragment fragment = FileUploadFragment.newInstance();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        fragment.onActivityResult(1, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        TextView status = fragment.getView().findViewById(R.id.status_text);

        fragment.getView().findViewById(R.id.button4).performClick();
        waitFor(() -> area.held(md5).length > 0);
        fragment.getView().findViewById(R.id.button2).performClick();
        waitFor(() -> !"--".equals(status.getText().toString()));
        assertEquals(512000, area.held(md5).length);
        assertEquals("42%", status.getText().toString());
        assertTrue(fragment.idle);

        fragment.getView().findViewById(R.id.button4).performClick();
        waitFor(() -> "100%".equals(status.getText().toString()));
        assertArrayEquals(data, area.held(md5));
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
