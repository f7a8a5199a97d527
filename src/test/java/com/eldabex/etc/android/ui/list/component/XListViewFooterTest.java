package com.eldabex.etc.android.ui.list.component;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import com.eldabex.etc.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The footer inflates its layout and texts through the ids the code writes as numbers. */
@RunWith(RobolectricTestRunner.class)
public class XListViewFooterTest {
    @Test
    public void stateShowsHintOrLoading() {
        XListViewFooter footer = new XListViewFooter(RuntimeEnvironment.getApplication());
        TextView hint = footer.findViewById(R.id.xlistview_footer_hint_textview);
        View loading = footer.findViewById(R.id.xlistview_footer_progressbar);

        footer.setState(1);
        assertEquals("松开载入更多", hint.getText().toString());
        assertEquals(View.INVISIBLE, loading.getVisibility());

        footer.setState(2);
        assertEquals(View.VISIBLE, loading.getVisibility());
        assertEquals(View.INVISIBLE, hint.getVisibility());

        footer.setState(0);
        assertEquals("查看更多", hint.getText().toString());
        assertEquals(View.VISIBLE, hint.getVisibility());
    }
}
