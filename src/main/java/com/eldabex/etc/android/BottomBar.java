package com.eldabex.etc.android;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import java.util.ArrayList;
import java.util.List;

/**
 * The main screen's tab bar: one item (icon over title) per tab. Clicking an item shows its
 * fragment in the container and hides the one shown before; each fragment is made once, when its
 * tab is first shown.
 */
public class BottomBar extends LinearLayout {
    private int containerId;
    private int titleColor;
    private int checkedTitleColor;
    private int firstChecked;
    private int checked = -1;
    private final List<Class<? extends Fragment>> fragmentTypes = new ArrayList<>();
    private final List<Fragment> fragments = new ArrayList<>();
    private final List<TextView> items = new ArrayList<>();
    private final List<int[]> icons = new ArrayList<>();

    public BottomBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public BottomBar setContainer(int containerId) {
        this.containerId = containerId;
        return this;
    }

    /** Colours as "#RRGGBB": of a title, and of the checked tab's title. */
    public BottomBar setTitleColor(String color, String checkedColor) {
        titleColor = Color.parseColor(color);
        checkedTitleColor = Color.parseColor(checkedColor);
        return this;
    }

    public BottomBar addItem(Class<? extends Fragment> fragment, String title, int checkedIcon, int icon) {
        TextView item = new TextView(getContext());
        item.setText(title);
        item.setGravity(Gravity.CENTER);
        final int index = items.size();
        item.setOnClickListener(v -> check(index));
        items.add(item);
        icons.add(new int[]{icon, checkedIcon});
        fragmentTypes.add(fragment);
        fragments.add(null);
        return this;
    }

    public BottomBar setFirstChecked(int index) {
        firstChecked = index;
        return this;
    }

    public void build() {
        removeAllViews();
        for (TextView item : items) {
            addView(item, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        check(firstChecked);
    }

    private void check(int index) {
        if (index == checked) {
            return;
        }
        FragmentTransaction transaction = ((FragmentActivity) getContext()).getSupportFragmentManager().beginTransaction();
        if (checked >= 0) {
            transaction.hide(fragments.get(checked));
        }
        Fragment fragment = fragments.get(index);
        if (fragment == null) {
            try {
                fragment = fragmentTypes.get(index).newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
            fragments.set(index, fragment);
            transaction.add(containerId, fragment);
        } else {
            transaction.show(fragment);
        }
        transaction.commit();
        checked = index;
        for (int i = 0; i < items.size(); i++) {
            items.get(i).setTextColor(i == index ? checkedTitleColor : titleColor);
            items.get(i).setCompoundDrawablesWithIntrinsicBounds(0, icons.get(i)[i == index ? 1 : 0], 0, 0);
        }
    }
}
