/*
 * Stand-in for android-gif-drawable (pl.droidsonroids.gif), whose decoder is a native library that
 * can't load here: the GIF is decoded by the platform's own android.graphics.Movie, and the drawable
 * plays its frames once started. g() is the library's start() under the shrunk name the app calls.
 */
package pl.droidsonroids.gif;

import android.content.res.AssetFileDescriptor;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Movie;
import android.graphics.PixelFormat;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;

import java.io.FileInputStream;
import java.io.IOException;

public class GifDrawable extends Drawable implements Animatable {
    private final Movie movie;
    private long startTime;
    private boolean running;

    /** Reads the GIF from the descriptor, which stays open: it is the caller's. */
    public GifDrawable(AssetFileDescriptor afd) throws IOException {
        byte[] data = new byte[(int) afd.getLength()];
        FileInputStream in = new FileInputStream(afd.getFileDescriptor());
        in.getChannel().position(afd.getStartOffset());
        for (int n = 0; n < data.length; ) {
            int read = in.read(data, n, data.length - n);
            if (read < 0) {
                throw new IOException("GIF cut short");
            }
            n += read;
        }
        movie = Movie.decodeByteArray(data, 0, data.length);
        if (movie == null) {
            throw new IOException("not a GIF");
        }
    }

    /** start() */
    public void g() {
        start();
    }

    @Override
    public void start() {
        startTime = SystemClock.uptimeMillis();
        running = true;
        invalidateSelf();
    }

    @Override
    public void stop() {
        running = false;
    }

    @Override
    public boolean isRunning() {
        return running;
    }

    @Override
    public void draw(Canvas canvas) {
        int duration = movie.duration();
        movie.setTime(running && duration > 0 ? (int) ((SystemClock.uptimeMillis() - startTime) % duration) : 0);
        canvas.save();
        canvas.scale(getBounds().width() / (float) Math.max(1, movie.width()), getBounds().height() / (float) Math.max(1, movie.height()));
        movie.draw(canvas, getBounds().left, getBounds().top);
        canvas.restore();
        if (running) {
            invalidateSelf();
        }
    }

    @Override
    public int getIntrinsicWidth() {
        return movie.width();
    }

    @Override
    public int getIntrinsicHeight() {
        return movie.height();
    }

    @Override
    public void setAlpha(int alpha) {
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
