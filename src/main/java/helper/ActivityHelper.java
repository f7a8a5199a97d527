package helper;

import android.app.Activity;
import android.view.View;

import java.util.Map;
import java.util.WeakHashMap;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * Binds a screen's views to it through ButterKnife and releases them when the screen goes.
 */
public class ActivityHelper {
    private static final Map<Object, Unbinder> unbinders = new WeakHashMap<>();

    public static void bind(Activity activity) {
        unbinders.put(activity, ButterKnife.bind(activity));
    }

    /** For a fragment or another holder whose views are under root. */
    public static void bind(Object target, View root) {
        unbinders.put(target, ButterKnife.bind(target, root));
    }

    public static void unbind(Object target) {
        Unbinder unbinder = unbinders.remove(target);
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    public static void register(Object target, View root) {
        bind(target, root);
    }

    public static void unregister(Object target) {
        unbind(target);
    }

    public static View findView(View root, int id) {
        return root.findViewById(id);
    }
}
