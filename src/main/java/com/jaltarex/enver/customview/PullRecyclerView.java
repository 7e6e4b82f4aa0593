/*
 * A SwipeRefreshLayout that builds its own RecyclerView child and passes the layout manager and
 * adapter on to it. Pulling down calls the listener's onRefresh, and scrolling down to the end
 * calls onLoadMore. The caller keeps hasMore up to date and calls refreshOrLoadComplete after
 * every answer, success or failure. Otherwise the spinner keeps turning and no further page is
 * asked for.
 */
package com.jaltarex.enver.customview;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * A RecyclerView with pull to refresh, and load more once it is scrolled to its end while the
 * list says it has more.
 */
public class PullRecyclerView extends SwipeRefreshLayout implements SwipeRefreshLayout.OnRefreshListener {

    private final RecyclerView recyclerView;
    private OnPullRefreshListener listener;
    /**
     * Starts false, so loading more stays off until setHasMore(true).
     */
    private boolean hasMore;
    /**
     * Set when onLoadMore is fired and cleared only by refreshOrLoadComplete, so one end-of-list
     * scroll asks for one page.
     */
    private boolean loading;

    public PullRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        recyclerView = new RecyclerView(context);
        addView(recyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        setOnRefreshListener(this);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView view, int dx, int dy) {
                // dy > 0 limits this to downward scrolls, and canScrollVertically(1) being false
                // means the list cannot scroll further down.
                if (dy > 0 && hasMore && !loading && !view.canScrollVertically(1) && listener != null) {
                    loading = true;
                    listener.onLoadMore();
                }
            }
        });
    }

    public void setLayoutManager(RecyclerView.LayoutManager layoutManager) {
        recyclerView.setLayoutManager(layoutManager);
    }

    public void setAdapter(RecyclerView.Adapter adapter) {
        recyclerView.setAdapter(adapter);
    }

    public void setRefreshEnable(boolean enable) {
        // Disabling the layout turns off only pull to refresh; the scroll listener that loads more
        // does not check it.
        setEnabled(enable);
    }

    public void setOnPullRefreshListener(OnPullRefreshListener listener) {
        this.listener = listener;
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    public void refreshOrLoadComplete() {
        setRefreshing(false);
        loading = false;
    }

    @Override
    public void onRefresh() {
        if (listener != null) {
            listener.onRefresh();
        }
    }

    public interface OnPullRefreshListener {
        void onRefresh();

        void onLoadMore();
    }
}
