package com.daltatro.ui;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.daltatro.ui.swipemenulistview.SwipeMenu;
import com.daltatro.ui.swipemenulistview.SwipeMenuCreator;
import com.daltatro.ui.swipemenulistview.SwipeMenuItem;

import java.util.List;

import x.Studio.Ali.R;

/**
 * 下拉刷新 + 侧滑菜单列表. A ListView with one header view, the refresh header (xlistview_header),
 * so list positions are the adapter's rows + 1. Dragging down past the header's height and
 * letting go refreshes until stopRefresh. Each row is wrapped with the menu that the creator
 * builds for it: a swipe to the left shows the menu, a tap on an item reports the row and item,
 * a tap anywhere else closes it.
 */
public class PullToRefreshSwipeMenuListView extends ListView {
    private static final int NONE = 0, SWIPE = 1, PULL = 2, CLOSE = 3;
    private static final float OFFSET_RADIO = 1.8f; // 下拉阻尼

    private View mHeaderView; // the header shown, xlistview_header
    private View mHeaderContent;
    private View mArrow;
    private View mProgressBar;
    private TextView mHintView;
    private TextView mTimeView;
    private int mHeaderHeight;
    private boolean mEnablePullRefresh;
    private boolean mRefreshing;
    private IXListViewListener mListener;
    private SwipeMenuCreator mMenuCreator;
    private OnMenuItemClickListener mMenuListener;

    private int mTouchSlop;
    private float mDownX, mDownY;
    private int mMode = NONE;
    private int mStart; // 手势开始时的头部高度或菜单露出宽度
    private MenuLayout mTouchRow;
    private MenuLayout mOpenRow;

    public PullToRefreshSwipeMenuListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mHeaderView = LayoutInflater.from(context).inflate(R.layout.xlistview_header, null);
        mHeaderContent = mHeaderView.findViewById(R.id.xlistview_header_content);
        mArrow = mHeaderView.findViewById(R.id.xlistview_header_arrow);
        mProgressBar = mHeaderView.findViewById(R.id.xlistview_header_progressbar);
        mHintView = (TextView) mHeaderView.findViewById(R.id.xlistview_header_hint_textview);
        mTimeView = (TextView) mHeaderView.findViewById(R.id.xlistview_header_time);
        // the content's height from its layout: pulling past it asks for a refresh
        mHeaderHeight = mHeaderContent.getLayoutParams().height;
        // the list measures a header of height 0 at its full height, so the header shown by
        // height sits inside a holder that wraps it
        LinearLayout holder = new LinearLayout(context);
        holder.addView(mHeaderView, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0));
        addHeaderView(holder, null, false);
        setHeaderHeight(0);
    }

    public void setMenuCreator(SwipeMenuCreator creator) {
        mMenuCreator = creator;
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        mMenuListener = listener;
    }

    public void setXListViewListener(IXListViewListener listener) {
        mListener = listener;
    }

    public void setPullRefreshEnable(boolean enable) {
        mEnablePullRefresh = enable;
    }

    public void setRefreshTime(String time) {
        mTimeView.setText(time);
    }

    /**
     * Ends the refresh and hides the header.
     */
    public void stopRefresh() {
        mRefreshing = false;
        setHeaderHeight(0);
    }

    /**
     * Wraps the adapter so that each of its row views is shown with its menu.
     */
    @Override
    public void setAdapter(ListAdapter adapter) {
        super.setAdapter(new MenuAdapter(adapter));
    }

    /**
     * Shows the header at this height, with the hint for its state.
     */
    private void setHeaderHeight(int height) {
        ViewGroup.LayoutParams lp = mHeaderView.getLayoutParams();
        lp.height = Math.max(height, 0);
        mHeaderView.setLayoutParams(lp);
        mHeaderContent.setVisibility(height > 0 ? VISIBLE : INVISIBLE);
        mHintView.setText(mRefreshing ? R.string.refreshing
                : height > mHeaderHeight ? R.string.release_to_refresh : R.string.pull_to_refresh);
        mArrow.setVisibility(mRefreshing ? GONE : VISIBLE);
        mArrow.setRotation(height > mHeaderHeight ? 180 : 0);
        mProgressBar.setVisibility(mRefreshing ? VISIBLE : GONE);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mDownX = ev.getX();
            mDownY = ev.getY();
            mMode = NONE;
            View row = getChildAt(pointToPosition((int) mDownX, (int) mDownY) - getFirstVisiblePosition());
            mTouchRow = row instanceof MenuLayout ? (MenuLayout) row : null;
            // 点在打开的菜单之外: 关闭菜单, 这一下不再传给列表
            if (mOpenRow != null && (mTouchRow != mOpenRow
                    || mDownX < mOpenRow.getRight() - mOpenRow.mOffset)) {
                mOpenRow.close();
                mMode = CLOSE;
            }
        }
        if (mMode == CLOSE) {
            return true;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && mMode == NONE && startGesture(ev)) {
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (mMode == NONE && action == MotionEvent.ACTION_MOVE) {
            startGesture(ev);
        }
        if (mMode == NONE) {
            return super.onTouchEvent(ev);
        }
        if (mMode == SWIPE) {
            mTouchRow.setOffset(mStart + (int) (mDownX - ev.getX()));
        } else {
            setHeaderHeight(mStart + (int) ((ev.getY() - mDownY) / OFFSET_RADIO));
        }
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            if (mMode == SWIPE) {
                // 露出一半以上就打开
                if (mTouchRow.mOffset * 2 > mTouchRow.mMenuWidth) {
                    mTouchRow.setOffset(mTouchRow.mMenuWidth);
                    mOpenRow = mTouchRow;
                } else {
                    mTouchRow.close();
                }
            } else {
                if (!mRefreshing && mHeaderView.getLayoutParams().height > mHeaderHeight) {
                    mRefreshing = true;
                    if (mListener != null) {
                        mListener.onRefresh();
                    }
                }
                setHeaderHeight(mRefreshing ? mHeaderHeight : 0);
            }
            mMode = NONE;
            // the list forgets the press: no item click, no scroll
            MotionEvent cancel = MotionEvent.obtain(ev);
            cancel.setAction(MotionEvent.ACTION_CANCEL);
            super.onTouchEvent(cancel);
            cancel.recycle();
        }
        return true;
    }

    /**
     * Decides from a move whether it swipes the touched row (sideways) or pulls the header
     * (downwards, with the list at its top).
     */
    private boolean startGesture(MotionEvent ev) {
        float dx = mDownX - ev.getX();
        float dy = ev.getY() - mDownY;
        if (mTouchRow != null && Math.abs(dx) > mTouchSlop && Math.abs(dx) > Math.abs(dy)) {
            mMode = SWIPE;
            mStart = mTouchRow.mOffset;
        } else if (mEnablePullRefresh && dy > mTouchSlop && dy > Math.abs(dx)
                && getFirstVisiblePosition() == 0) {
            mMode = PULL;
            mStart = mHeaderView.getLayoutParams().height;
        }
        return mMode != NONE;
    }

    /**
     * The app's adapter, each row view put into a MenuLayout.
     */
    private class MenuAdapter extends BaseAdapter {
        private ListAdapter mAdapter;

        MenuAdapter(ListAdapter adapter) {
            mAdapter = adapter;
        }

        @Override
        public int getCount() {
            return mAdapter.getCount();
        }

        @Override
        public Object getItem(int position) {
            return mAdapter.getItem(position);
        }

        @Override
        public long getItemId(int position) {
            return mAdapter.getItemId(position);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            MenuLayout layout = convertView instanceof MenuLayout ? (MenuLayout) convertView
                    : new MenuLayout(getContext());
            layout.setContent(mAdapter.getView(position, layout.mContent, parent));
            layout.mPosition = position;
            layout.close();
            return layout;
        }

        @Override
        public void registerDataSetObserver(DataSetObserver observer) {
            mAdapter.registerDataSetObserver(observer);
        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
            mAdapter.unregisterDataSetObserver(observer);
        }
    }

    /**
     * One row: the app's row view and, to its right, the menu with one TextView per item. The
     * menu shows as far as mOffset moves the row to the left.
     */
    private class MenuLayout extends ViewGroup {
        View mContent;
        SwipeMenu mMenu = new SwipeMenu();
        LinearLayout mMenuView;
        int mMenuWidth;
        int mPosition;
        int mOffset;

        MenuLayout(Context context) {
            super(context);
            if (mMenuCreator != null) {
                mMenuCreator.create(mMenu);
            }
            mMenuView = new LinearLayout(context);
            List<SwipeMenuItem> items = mMenu.getMenuItems();
            for (int i = 0; i < items.size(); i++) {
                SwipeMenuItem item = items.get(i);
                TextView tv = new TextView(context);
                tv.setGravity(Gravity.CENTER);
                tv.setBackground(item.getBackground());
                tv.setText(item.getTitle());
                tv.setTextSize(item.getTitleSize());
                tv.setTextColor(item.getTitleColor());
                final int index = i;
                tv.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mMenuListener != null) {
                            mMenuListener.onMenuItemClick(mPosition, mMenu, index);
                        }
                        close();
                    }
                });
                mMenuView.addView(tv, new LinearLayout.LayoutParams(item.getWidth(),
                        LinearLayout.LayoutParams.MATCH_PARENT));
                mMenuWidth += item.getWidth();
            }
            addView(mMenuView);
        }

        void setContent(View content) {
            if (content != mContent) {
                if (mContent != null) {
                    removeView(mContent);
                }
                mContent = content;
                addView(content, 0);
            }
        }

        void setOffset(int offset) {
            mOffset = Math.max(0, Math.min(offset, mMenuWidth));
            place();
        }

        void close() {
            setOffset(0);
            if (mOpenRow == this) {
                mOpenRow = null;
            }
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            measureChild(mContent, widthMeasureSpec, heightMeasureSpec);
            int height = mContent.getMeasuredHeight();
            mMenuView.measure(MeasureSpec.makeMeasureSpec(mMenuWidth, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
            setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), height);
        }

        @Override
        protected void onLayout(boolean changed, int l, int t, int r, int b) {
            place();
        }

        private void place() {
            int w = getWidth();
            int h = getHeight();
            mContent.layout(-mOffset, 0, w - mOffset, h);
            mMenuView.layout(w - mOffset, 0, w - mOffset + mMenuWidth, h);
        }
    }

    /**
     * 刷新监听
     */
    public interface IXListViewListener {
        void onRefresh();

        void onLoadMore();
    }

    /**
     * 菜单项点击: position is the adapter's row, index the item's place in the menu.
     */
    public interface OnMenuItemClickListener {
        void onMenuItemClick(int position, SwipeMenu menu, int index);
    }
}
