package obu.standin;

import android.os.Looper;

import java.time.Duration;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

import static org.robolectric.Shadows.shadowOf;

/**
 * Waits of the Bluetooth tests. The SDKs block their own threads and wait on the system clock,
 * which under Robolectric moves only while the main looper idles; the main looper also delivers the
 * broadcasts. So while a test waits, time passes on the main looper too.
 */
public class MainLooper {
    public static void pass(long ms) throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
        Thread.sleep(ms);
    }

    /** Runs a blocking call on its own thread while time passes on the main looper. */
    public static <T> T offMain(Callable<T> call) throws Exception {
        FutureTask<T> task = new FutureTask<T>(call);
        new Thread(task).start();
        while (!task.isDone()) {
            pass(10);
        }
        return task.get();
    }

    /** The next item within 5 s, or null. */
    public static <T> T next(BlockingQueue<T> queue) throws InterruptedException {
        for (int i = 0; i < 500 && queue.isEmpty(); i++) {
            pass(10);
        }
        return queue.poll();
    }
}
