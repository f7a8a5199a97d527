package app.update.manager;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.eldabex.basic.util.SpUtils;
import com.eldabex.sdk.base.storage.file.FileStorage;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import appserver.EtcServer;
import appserver.UpdateArea;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UpdateManagerTest {
    private EtcServer server;
    private final List<Message> messages = new ArrayList<>();

    @After
    public void stopServer() {
        server.stop();
    }

    /** A newer page bundle is found, downloaded, unpacked into the file store; then it is the newest. */
    @Test
    public void newerBundleIsDownloadedAndUnpacked() throws Exception {
        server = new EtcServer(0);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SpUtils.getInstance(activity).putString("sp_ip", server.url());
        ByteArrayOutputStream zip = new ByteArrayOutputStream();
        try (ZipOutputStream out = new ZipOutputStream(zip)) {
            out.putNextEntry(new ZipEntry("pages/index.html"));
            out.write("<html>1.1</html>".getBytes(StandardCharsets.UTF_8));
        }
        server.area(UpdateArea.class).publishBundle("com.eldabex.etc.web", "1.1", zip.toByteArray());
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                messages.add(Message.obtain(msg));
            }
        };
        UpdateManager manager = new UpdateManager(activity, handler);
        manager.setAppId("com.eldabex.etc.web");

        manager.checkUpdate();
        Message done = await();
        assertEquals("解压成功", done.obj);
        assertEquals("<html>1.1</html>", new String(Files.readAllBytes(
                FileStorage.getInstance().getFile("pages/index.html").toPath()), StandardCharsets.UTF_8));
        // The unpacking thread marks the bundle right after its message.
        for (int i = 0; i < 100 && !SpUtils.getInstance(activity).getBoolean("h5Type", false); i++) {
            Thread.sleep(10);
        }
        assertEquals("1.1", SpUtils.getInstance(activity).getString("sp_latest_bound_id", ""));
        assertTrue(SpUtils.getInstance(activity).getBoolean("h5Type", false));

        manager.checkUpdate();
        assertEquals("已是最新资源", await().obj);
    }

    private Message await() throws InterruptedException {
        for (int i = 0; i < 1000 && messages.isEmpty(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return messages.remove(0);
    }
}
