package dialog.spinner.support.anim;

import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * An animation that moves nothing itself: each frame hands its progress (0 to 1) to the listener.
 */
public class SpinAnimation extends Animation {

    public interface ProgressListener {
        void onProgress(float progress);
    }

    private final ProgressListener listener;

    public SpinAnimation(ProgressListener listener) {
        this.listener = listener;
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        listener.onProgress(interpolatedTime);
    }
}
