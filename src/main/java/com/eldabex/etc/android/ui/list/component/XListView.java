package com.eldabex.etc.android.ui.list.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.eldabex.etc.R;

/**
 * A list that refreshes when pulled down past its header and loads more when its footer is tapped
 * or pulled up; the owner hears both through XListViewListener and ends them with stopRefresh and
 * stopLoadMore. Header and footer states: 0 normal, 1 ready (released now, it acts), 2 working.
 */
public class XListView extends ListView {
    /** How far a pull moves the header or footer, per pixel the finger moves. */
    private static final float PULL_RATIO = 1.8f;
    /** How far the footer must be pulled up before a release loads more. */
    private static final int PULL_LOAD_DISTANCE = 50;

    public interface XListViewListener {
        void onRefresh();

        void onLoadMore();
    }

    private XListViewListener listener;
    private final XListViewHeader header;
    private final XListViewFooter footer;
    private final TextView timeView;
    /** The header's content; its height, once laid out, is how far a pull must go to refresh. */
    View contentView;
    int contentHeight;
    private boolean pullRefreshEnabled = true;
    private boolean pullLoadEnabled;
    private boolean refreshing;
    private boolean loading;
    private boolean footerAdded;
    private float lastY = -1;

    public XListView(Context context) {
        this(context, null);
    }

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        header = new XListViewHeader(context);
        contentView = header.findViewById(R.id.xlistview_header_content);
        timeView = (TextView) header.findViewById(R.id.xlistview_header_time);
        addHeaderView(header);
        footer = new XListViewFooter(context);
        getViewTreeObserver().addOnGlobalLayoutListener(new XListViewLayoutListener(this));
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // The footer goes in once, before the adapter, so that it stays the last row.
        if (!footerAdded) {
            footerAdded = true;
            addFooterView(footer);
        }
        super.setAdapter(adapter);
    }

    public void setPullRefreshEnable(boolean enable) {
        pullRefreshEnabled = enable;
        contentView.setVisibility(enable ? View.VISIBLE : View.INVISIBLE);
    }

    public void setPullLoadEnable(boolean enable) {
        pullLoadEnabled = enable;
        if (enable) {
            loading = false;
            footer.showContent();
            footer.setState(0);
            footer.setOnClickListener(new XListViewClickListener(this));
        } else {
            footer.hideContent();
            footer.setOnClickListener(null);
        }
    }

    public void setXListViewListener(XListViewListener listener) {
        this.listener = listener;
    }

    /** The time of the last refresh, shown in the header. */
    public void setRefreshTime(String time) {
        timeView.setText(time);
    }

    public void stopRefresh() {
        if (refreshing) {
            refreshing = false;
            header.setState(0);
            resetHeaderHeight();
        }
    }

    public void stopLoadMore() {
        if (loading) {
            loading = false;
            footer.setState(0);
        }
    }

    /** A tap on the footer. */
    void handleClick() {
        startLoadMore();
    }

    private void startLoadMore() {
        if (loading) {
            return;
        }
        loading = true;
        footer.setState(2);
        if (listener != null) {
            listener.onLoadMore();
        }
    }

    private void startRefresh() {
        refreshing = true;
        header.setState(2);
        if (listener != null) {
            listener.onRefresh();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (lastY == -1) {
            lastY = ev.getRawY();
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                float deltaY = ev.getRawY() - lastY;
                lastY = ev.getRawY();
                if (pullRefreshEnabled && getFirstVisiblePosition() == 0 && (header.getVisiableHeight() > 0 || deltaY > 0)) {
                    updateHeaderHeight(deltaY / PULL_RATIO);
                } else if (pullLoadEnabled && getLastVisiblePosition() == getCount() - 1 && (footer.getBottomMargin() > 0 || deltaY < 0)) {
                    updateFooterMargin(-deltaY / PULL_RATIO);
                }
                break;
            default:
                lastY = -1;
                if (getFirstVisiblePosition() == 0) {
                    if (pullRefreshEnabled && !refreshing && header.getVisiableHeight() > contentHeight) {
                        startRefresh();
                    }
                    resetHeaderHeight();
                }
                if (getLastVisiblePosition() == getCount() - 1) {
                    if (pullLoadEnabled && footer.getBottomMargin() > PULL_LOAD_DISTANCE) {
                        startLoadMore();
                    }
                    footer.setBottomMargin(0);
                }
                break;
        }
        return super.onTouchEvent(ev);
    }

    private void updateHeaderHeight(float delta) {
        header.setVisiableHeight((int) delta + header.getVisiableHeight());
        if (!refreshing) {
            header.setState(header.getVisiableHeight() > contentHeight ? 1 : 0);
        }
        setSelection(0);
    }

    private void updateFooterMargin(float delta) {
        int margin = footer.getBottomMargin() + (int) delta;
        if (!loading) {
            footer.setState(margin > PULL_LOAD_DISTANCE ? 1 : 0);
        }
        footer.setBottomMargin(margin);
    }

    /** Back to hidden, or to the content's height while a refresh runs. */
    private void resetHeaderHeight() {
        header.setVisiableHeight(refreshing ? contentHeight : 0);
    }
}
