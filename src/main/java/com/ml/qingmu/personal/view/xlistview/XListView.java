/*
 * Wraps the list rows in a resizable header and a clickable footer, both driven by touch. Dragging
 * down at the top grows the header by the drag divided by OFFSET_RADIO; a release above
 * headerHeight calls onRefresh and keeps the header open until stopRefresh. A load starts from a
 * footer click, a release after an upward drag at the last row, or a scroll stopping there, and
 * holds until stopLoadMore.
 */
package com.ml.qingmu.personal.view.xlistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ml.qingmu.personal.R;

/**
 * 下拉刷新、上拉加载更多的ListView。
 * 刷新头是一个header view（xlistview_header），点击位置需减去getHeaderViewsCount()；
 * 下拉超过头部高度后松开调用onRefresh；滑到底部（向上拖动或滚动停在最后一行）或点击底部“查看更多”调用onLoadMore。
 */
public class XListView extends ListView implements AbsListView.OnScrollListener {

    public interface IXListViewListener {
        void onRefresh();

        void onLoadMore();
    }

    /** 手指移动距离与头部拉伸高度之比 */
    private static final float OFFSET_RADIO = 1.8f;

    private IXListViewListener listener;
    private LinearLayout headerView;
    private TextView headerText;
    private TextView footerText;
    /** 触发刷新所需的头部高度 */
    private int headerHeight;
    private boolean enablePullRefresh = true;
    private boolean enablePullLoad = true;
    private boolean refreshing;
    private boolean loading;
    /**
     * -1 means no gesture is tracked; the first event of a gesture that arrives without
     * ACTION_DOWN sets the baseline.
     */
    private float lastY = -1;
    /** 最近一次拖动是否向上 */
    private boolean movingUp;

    public XListView(Context context) {
        this(context, null);
    }

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 60 dp in pixels, for example 120 px at density 2.
        headerHeight = (int) (60 * getResources().getDisplayMetrics().density);
        LayoutInflater inflater = LayoutInflater.from(context);
        headerView = (LinearLayout) inflater.inflate(R.layout.xlistview_header, this, false);
        headerText = (TextView) headerView.findViewById(R.id.xlistview_header_text);
        // 外层再包一层，使内层高度为0时也按0测量（ListView把高度0当作wrap_content）
        LinearLayout wrapper = new LinearLayout(context);
        wrapper.addView(headerView, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0));
        // Added as a non-selectable header, so the adapter's rows start at list position 1.
        addHeaderView(wrapper, null, false);
        setHeaderHeight(0);

        View footerView = inflater.inflate(R.layout.xlistview_footer, this, false);
        footerText = (TextView) footerView.findViewById(R.id.xlistview_footer_text);
        footerText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startLoadMore();
            }
        });
        addFooterView(footerView, null, false);
        setOnScrollListener(this);
    }

    public void setXListViewListener(IXListViewListener listener) {
        this.listener = listener;
    }

    public void setPullRefreshEnable(boolean enable) {
        enablePullRefresh = enable;
        headerText.setVisibility(enable ? VISIBLE : INVISIBLE);
    }

    public void setPullLoadEnable(boolean enable) {
        enablePullLoad = enable;
        footerText.setVisibility(enable ? VISIBLE : GONE);
    }

    /** 刷新完成，收起头部 */
    public void stopRefresh() {
        // Clearing refreshing first lets setHeaderHeight update the text again.
        refreshing = false;
        setHeaderHeight(0);
        headerText.setText(R.string.xlistview_header_hint_normal);
    }

    /** 加载更多完成 */
    public void stopLoadMore() {
        loading = false;
        footerText.setText(R.string.xlistview_footer_hint_normal);
    }

    private void setHeaderHeight(int height) {
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) headerView.getLayoutParams();
        // A negative height, from dragging back up past closed, is clamped to 0.
        lp.height = Math.max(height, 0);
        headerView.setLayoutParams(lp);
        // While refreshing, the loading text set on release stays in place of the ready or normal
        // hint.
        if (!refreshing) {
            headerText.setText(height > headerHeight ? R.string.xlistview_header_hint_ready
                    : R.string.xlistview_header_hint_normal);
        }
    }

    private void startLoadMore() {
        // Blocks a second load while one runs, and any load during a refresh.
        if (!enablePullLoad || loading || refreshing) {
            return;
        }
        loading = true;
        footerText.setText(R.string.xlistview_footer_hint_loading);
        if (listener != null) {
            listener.onLoadMore();
        }
    }

    /** 向上拖动到最后一行（底部）时加载更多 */
    private void checkLoadMore() {
        // Needs at least one data row: with one header and one footer, a count of 2 means an empty
        // list. The last position is the footer, so it must be on screen.
        if (movingUp && getCount() > getHeaderViewsCount() + getFooterViewsCount()
                && getLastVisiblePosition() == getCount() - 1) {
            startLoadMore();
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
                movingUp = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float deltaY = ev.getRawY() - lastY;
                lastY = ev.getRawY();
                if (deltaY != 0) {
                    movingUp = deltaY < 0;
                }
                // The header follows the finger only at the top, and only if it is already open or
                // the finger moves down; an upward move shrinks an open header. Example: a 30 px
                // move grows it by (int)(30 / 1.8) = 16 px, and returning true stops the list from
                // scrolling.
                if (enablePullRefresh && getFirstVisiblePosition() == 0
                        && (headerView.getLayoutParams().height > 0 || deltaY > 0)) {
                    // 在顶部下拉：拉伸头部，列表本身不滚动
                    setHeaderHeight(headerView.getLayoutParams().height + (int) (deltaY / OFFSET_RADIO));
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                lastY = -1;
                int height = headerView.getLayoutParams().height;
                if (enablePullRefresh && height > 0) {
                    // A second pull during a refresh only reopens the header to headerHeight, with
                    // no second onRefresh.
                    if (!refreshing && height > headerHeight) {
                        refreshing = true;
                        headerText.setText(R.string.xlistview_header_hint_loading);
                        if (listener != null) {
                            listener.onRefresh();
                        }
                    }
                    setHeaderHeight(refreshing ? headerHeight : 0);
                    // 下拉结束，不当作点击处理
                    MotionEvent cancel = MotionEvent.obtain(ev);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.onTouchEvent(cancel);
                    cancel.recycle();
                    return true;
                }
                checkLoadMore();
                break;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == SCROLL_STATE_IDLE) {
            // Uses movingUp from the last drag, so a fling that stops at the bottom after an
            // upward drag also loads more.
            checkLoadMore();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
