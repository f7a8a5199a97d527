/*
 * Rate-limits ticks that the caller drives: each tick(now) may post an empty message to a handler
 * built around this instance, and fireNow always posts one. Set up with create() and the chained
 * setters, then call tick with a millisecond clock value.
 */
package com.eldabex.etc.utils;

import android.os.Handler;

public class ThrottledTimer {
    private int intervalMs = -1;
    private long lastFallbackTime;
    private long lastFireTime;
    private Handler handler = new TickHandler(this);
    TickListener listener;
    private int minIntervalMs = -1;

    public interface TickListener {
        void onTick();
    }

    private ThrottledTimer() {
    }

    public static ThrottledTimer create() {
        return new ThrottledTimer();
    }

    public ThrottledTimer setInterval(int intervalMs) {
        this.intervalMs = intervalMs;
        return this;
    }

    public ThrottledTimer setMinInterval(int minIntervalMs) {
        this.minIntervalMs = minIntervalMs;
        return this;
    }

    public ThrottledTimer tick(long nowMS) {
        // intervalMs takes precedence, and minIntervalMs applies only when intervalMs is not
        // positive; with neither positive, every tick posts. Example with interval 1000 and last
        // fire 2000: tick(2999) does nothing, while tick(3000) posts and records 3000.
        if (this.intervalMs > 0) {
            if (nowMS - this.lastFireTime >= ((long) this.intervalMs)) {
                handler.sendEmptyMessage(0);
                this.lastFireTime = nowMS;
            }
        } else if (this.minIntervalMs > 0) {
            if (nowMS - this.lastFallbackTime >= ((long) this.minIntervalMs)) {
                handler.sendEmptyMessage(0);
                this.lastFallbackTime = nowMS;
            }
        } else {
            handler.sendEmptyMessage(0);
        }

        return this;
    }

    public void fireNow() {
        handler.sendEmptyMessage(0);
    }

    public void setListener(TickListener listener) {
        this.listener = listener;
    }
}
