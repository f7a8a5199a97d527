package ui.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.eldabex.etc.R;

import java.io.IOException;
import java.io.InputStream;

/**
 * The dialog that shows how to use the reader: an animation from the assets while the reader
 * waits, then a progress circle while the result is sent on.
 */
public class GifDialog extends Dialog {
    private final ImageView image;
    private final ProgressBar loading;

    public GifDialog(Context context, int theme) {
        super(context, theme);
        setContentView(R.layout.dialog_gif);
        image = findViewById(R.id.gif_image);
        loading = findViewById(R.id.gif_loading);
    }

    /** Shows the animation of the assets' file name. */
    public void setGif(String name) {
        image.setVisibility(View.VISIBLE);
        loading.setVisibility(View.GONE);
        try (InputStream in = getContext().getAssets().open(name)) {
            image.setImageBitmap(BitmapFactory.decodeStream(in));
        } catch (IOException e) {
            image.setImageDrawable(null);
        }
    }

    /** Called from the reader's worker thread too, so the views change on their own thread. */
    public void showLoading() {
        loading.post(new Runnable() {
            @Override
            public void run() {
                image.setVisibility(View.GONE);
                loading.setVisibility(View.VISIBLE);
            }
        });
    }
}
