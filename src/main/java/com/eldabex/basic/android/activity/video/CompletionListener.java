/*
 * When playback ends, marks the fragment as not playing and shows its cover, so the next tap
 * starts playback again.
 */
package com.eldabex.basic.android.activity.video;

import android.media.MediaPlayer;
import android.view.View;

class CompletionListener implements MediaPlayer.OnCompletionListener {
    final VideoFragment fragment;

    CompletionListener(final VideoFragment videoViewFragment) {
        fragment = videoViewFragment;
    }

    @Override
    public void onCompletion(final MediaPlayer mp) {
        fragment.playing = false;
        fragment.coverImage.setVisibility(View.VISIBLE);
    }
}
