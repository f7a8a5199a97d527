/*
 * Blocking FIFO of frames between a producer and its readers; every method is synchronized on the
 * queue, and waiters are woken through notify. Capacity is Integer.MAX_VALUE, so in practice only
 * readers wait.
 */
package app.audio.codec;

import java.util.LinkedList;
import java.util.Queue;

/**
 * 声音采样队列
 *
 * @param <T>
 */
public class SampleQueue<T> {
    private Queue<T> items = new LinkedList<T>();
    /**
     * 队列最大容量
     */
    private final int maxCapacity = Integer.MAX_VALUE;
    private int capacity = maxCapacity;

    /**
     * 添加一组采样帧
     *
     * @param item
     * @return
     */
    public boolean offer(T item) {
        return offerWithTimeout(item, Long.MAX_VALUE);
    }

    /**
     * 取出采样帧,无限等待
     *
     * @return Sample[] 或 short[] .
     */
    public T take() {
        return pollWithTimeout(Long.MAX_VALUE);
    }

    /**
     * 取出采样帧,延迟等待 <code>timeout</code> ,在 <code>milliseconds</code>毫秒以后返回
     *
     * @return Sample[] 或 short[].
     */
    public synchronized T pollWithTimeout(long timeout) {
        // A timeout of 0 waits without limit. Otherwise null is returned once a single wait has
        // lasted the whole timeout, e.g. 500 ms asked and 500 ms slept.
        while (items.size() <= 0) {
            try {
                long start = System.currentTimeMillis();
                wait(timeout);
                long now = System.currentTimeMillis();
                if (timeout == 0)
                    continue;
                if ((now - start) >= timeout) {
                    return null;
                }
            } catch (InterruptedException ie) {
                // An interrupt still returns an item if one is present.
                if (items.size() <= 0) {
                    return null;
                }
                break;
            }
        }
        T poll = items.poll();
        // Wakes one waiter, such as a writer blocked on capacity.
        notify();
        return poll;
    }

    public synchronized void clear() {
        items.clear();
        notify();
    }

    /**
     * 当前队列中的采样帧数
     *
     * @return int
     */
    public synchronized int size() {
        return items.size();
    }

    public synchronized boolean offerWithTimeout(T item, long timeout) {
        // Mirrors pollWithTimeout: it waits for room and returns false on timeout, or on an
        // interrupt while the queue is still full.
        while (items.size() >= capacity) {
            try {
                long start = System.currentTimeMillis();
                wait(timeout);
                long now = System.currentTimeMillis();
                if (timeout == 0)
                    continue;
                if ((now - start) >= timeout) {
                    return false;
                }
            } catch (InterruptedException ie) {
                if (items.size() >= capacity) {
                    return false;
                }
                break;
            }
        }
        if (!items.offer(item)) {
            return false;
        }
        notify();
        return true;
    }
}
