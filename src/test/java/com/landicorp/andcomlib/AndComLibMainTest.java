package com.landicorp.andcomlib;

import android.os.Environment;
import android.widget.ListAdapter;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import app.logging.LogDirs;
import app.logging.TestLogger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** The test app's launcher lists its tests; a row opens its screen or runs its action. */
@RunWith(RobolectricTestRunner.class)
public class AndComLibMainTest {
    @Test
    public void listsTheTestsAndOpensTheChosenOne() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.mainlistView);
        assertEquals(21, list.getAdapter().getCount());

        click(list, "系统测试");
        assertEquals(SystemActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        click(list, "ServerTest");
        assertEquals(ServerTestActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        TestLogger.log("main_test", "a log line");
        click(list, "MMS测试");
        assertEquals("delete result :true", ShadowToast.getTextOfLatestToast());
        assertFalse(new File(LogDirs.getLogDir()).exists());
    }

    private static void click(ListView list, String title) {
        ListAdapter rows = list.getAdapter();
        for (int i = 0; i < rows.getCount(); i++) {
            if (title.equals(rows.getItem(i))) {
                list.performItemClick(rows.getView(i, null, list), i, i);
                return;
            }
        }
        throw new AssertionError("no row " + title);
    }
}
