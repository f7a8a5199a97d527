/*
 * Resolves Android string resources by name through a Context stored once with setContext.
 * lookupString returns null until a Context is set, and also when no resource has that name.
 */
package app.emv.model;

import android.content.Context;

public class StringResolver {
    private static Context appContext;

    public static void setContext(Context context) {
        appContext = context;
    }

    public static String lookupString(String key) {
        if (appContext == null) {
            return null;
        }
        // 使用 getResources() 获取 Resources 对象，并传递应用程序的包名
        int resId = appContext.getResources().getIdentifier(key, "string", appContext.getPackageName());
        if (resId == 0) {
            // 找不到对应的 key
            return null;
        }

        return appContext.getString(resId);
    }
}
