package com.landicorp.test;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

/** The handler-thread screen connects, off the main thread, to the server the test app's setting names. */
@RunWith(RobolectricTestRunner.class)
public class THandlerThreadTest {
    @Test
    public void connectsToTheServerOnItsWorkerThread() throws Exception {
        RuntimeEnvironment.getApplication().getSharedPreferences("andcomlib", 0).edit()
                .putString("server_host", "127.0.0.1").commit();
        try (ServerSocket server = new ServerSocket(5000, 1, InetAddress.getByName("127.0.0.1"))) {
            server.setSoTimeout(10000);
            THandlerThread activity = Robolectric.buildActivity(THandlerThread.class).setup().get();
            try (Socket client = server.accept()) {
                assertTrue(client.isConnected());
            } finally {
                activity.quitThread();
            }
        }
    }
}
