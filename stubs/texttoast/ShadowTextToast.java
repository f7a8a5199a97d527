/*
 * Stand-in for Android's text toast, which Robolectric's toast lacks: for an app that targets 29 or
 * lower, Toast.makeText gives a layout holding the text's view, which the app may style (the
 * service points' no-match search does); from target 30 on, none. Registered in
 * src/test/resources/robolectric.properties.
 */
package texttoast;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;

@Implements(Toast.class)
public class ShadowTextToast extends ShadowToast {
    @Implementation
    protected static Toast makeText(Context context, CharSequence text, int duration) {
        Toast toast = ShadowToast.makeText(context, text, duration);
        if (context.getApplicationInfo().targetSdkVersion >= 30) {
            return toast;
        }
        LinearLayout layout = new LinearLayout(context);
        TextView message = new TextView(context);
        message.setText(text);
        layout.addView(message);
        toast.setView(layout);
        return toast;
    }
}
