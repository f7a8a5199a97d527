/*
 * Makes the status bar transparent and switches its icons and text between dark and light,
 * choosing a path by API level and by the ROM that RomUtils detects. setStatusBarDarkMode
 * dispatches to one of three paths. The MIUI path sets a vendor window flag by reflection, then
 * the standard light-status-bar flag on API 23+. The Flyme path flips a bit in a hidden
 * layout-params field. Other ROMs use only the standard flag. Reflection failures are caught and
 * reported as a false return.
 */
package com.eldabex.etc.utils;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class StatusBarUtil {


    /**
     * 设置状态栏透明(大于4.4效果)
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    public static void setStatusBarTransparent(Activity activity) {
        // From API 21 the app draws the bar background itself, so translucency is cleared, the
        // system-bar background flag is added and the colour is set to transparent. The layout
        // flags let content extend under the bar. On API 19 and 20 only the translucent flag is
        // available.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = activity.getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
            window.getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }


    @SuppressLint("InlinedApi")
    public static boolean setMiuiStatusBarDark(Activity activity, boolean dark) {
        Window window = activity.getWindow();
        if (window != null) {
            boolean result = false;
            // The class comes from the runtime window object, so setExtraFlags is looked up on the
            // actual implementation class.
            Class clazz = activity.getWindow().getClass();
            try {

                @SuppressLint("PrivateApi")
                Class layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
                Field field = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE");
                // The field is static, so the object passed to getInt is ignored.
                int darkModeFlag = field.getInt(layoutParams);
                Method method = clazz.getMethod("setExtraFlags", int.class, int.class);
                if (dark) {    //状态栏亮色且黑色字体
                    method.invoke(window, darkModeFlag, darkModeFlag);
                } else {       //清除黑色字体
                    method.invoke(window, 0, darkModeFlag);
                }
                result = true;
            } catch (Exception e) {
                // If the vendor flag cannot be reached, the method returns false at once and never
                // tries the standard flag below.
                return false;
            }


            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // On API 23+ with MIUI V6 or later, the standard flag is set as well. In the
                    // light case, visibility is reset to SYSTEM_UI_FLAG_VISIBLE, which drops the
                    // fullscreen layout flag set in the dark case.
                    if (RomUtils.isMiuiV6OrLater()) {
                        if (dark) {
                            activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
                        } else {
                            activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
                        }
                        result = true;
                    }
                }
            } catch (Exception ignored) {
            }

            return result;
        }

        return false;
    }

    public static void setStatusBarDarkMode(Activity activity, boolean dark) {

        // Below API 19 nothing happens. The vendor helpers' return values are ignored, so a failed
        // vendor call leaves the bar unchanged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (RomUtils.isMiui()) {
                setMiuiStatusBarDark(activity, dark);
            } else if (RomUtils.isFlyme()) {
                setMeizuStatusBarDark(activity, dark);
            } else {
                // Other ROMs below API 23 get no change; here the light case keeps LAYOUT_STABLE
                // and LAYOUT_FULLSCREEN.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    Window window = activity.getWindow();
                    if (dark) {
                        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
                    } else {
                        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
                    }
                }
            }
        }
    }

    /**
     * 设置魅族(Flyme)状态栏字体及图标颜色
     *
     * @param dark     是否把状态栏字体及图标颜色设置为深色
     * @return boolean 成功执行返回 true
     */
    public static boolean setMeizuStatusBarDark(Activity activity, boolean dark) {
        Window window = activity.getWindow();
        if (window != null) {
            try {
                WindowManager.LayoutParams lp = window.getAttributes();
                // Both members are hidden, so they are made accessible first. A ROM without them
                // throws NoSuchFieldException, and the method returns false.
                Field darkFlag = WindowManager.LayoutParams.class.getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON");
                Field meizuFlags = WindowManager.LayoutParams.class.getDeclaredField("meizuFlags");
                darkFlag.setAccessible(true);
                meizuFlags.setAccessible(true);
                int bit = darkFlag.getInt(null);
                int value = meizuFlags.getInt(lp);
                // Only the flag's bit changes. With flag 16 and value 17, dark keeps 17 and light
                // gives 1.
                if (dark) {
                    value |= bit;
                } else {
                    value &= ~bit;
                }
                meizuFlags.setInt(lp, value);
                // The changed params take effect only once they are written back to the window.
                window.setAttributes(lp);
                return true;
            } catch (Exception e) {
                return false;
            }
        }

        return false;
    }


}
