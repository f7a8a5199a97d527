package com.eldabex.etc.android.adapter;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.eldabex.etc.R;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;

/**
 * Connects an xUtils bitmap load to one ImageAdapter row: on completion the loaded bitmap goes
 * into the holder's image, and on failure a fixed placeholder drawable is shown instead. Both
 * methods write to the holder captured at construction rather than to the view the loader passes
 * in.
 */
class ImageLoadCallback
        extends BitmapLoadCallBack<ImageView> {
    final ImageAdapter owner;
    final ImageAdapter.ImageHolder holder;

    ImageLoadCallback(ImageAdapter owner, ImageAdapter.ImageHolder holder) {
        this.owner = owner;
        this.holder = holder;
    }

    @Override
    public void onLoadCompleted(ImageView container, String uri, Bitmap bitmap,
                                BitmapDisplayConfig config, BitmapLoadFrom from) {
        this.holder.image.setImageBitmap(bitmap);
    }

    @Override
    public void onLoadFailed(ImageView t, String url, Drawable dra) {
        // The fallback image also replaces any earlier bitmap on this holder.
        this.holder.image.setImageResource(R.drawable.ic_share_img);
    }
}
