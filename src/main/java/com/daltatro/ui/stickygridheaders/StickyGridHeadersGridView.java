package com.daltatro.ui.stickygridheaders;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 分组网格: given a StickyGridHeadersSimpleAdapter, each group (items with the same header id in a
 * row) starts on a new row under its header, which spans the whole grid; the rest of a group's
 * last row stays empty. Header and empty cells give null from getItemAtPosition and can't be
 * tapped; the OnItemClickListener gets the item's own position in the adapter. Other adapters are
 * shown as a plain GridView. Columns are the fixed number set by numColumns.
 */
public class StickyGridHeadersGridView extends GridView {
    /**
     * Set by setNumColumns, which GridView's constructor calls before this class's fields are
     * initialised: so it has no initialiser.
     */
    private int mColumns;
    private HeadersAdapter mHeadersAdapter;

    public StickyGridHeadersGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setNumColumns(int numColumns) {
        mColumns = Math.max(numColumns, 1);
        super.setNumColumns(numColumns);
        if (mHeadersAdapter != null) {
            mHeadersAdapter.build();
        }
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        mHeadersAdapter = adapter instanceof StickyGridHeadersSimpleAdapter
                ? new HeadersAdapter(adapter) : null;
        super.setAdapter(mHeadersAdapter != null ? mHeadersAdapter : adapter);
    }

    @Override
    public void setOnItemClickListener(final OnItemClickListener listener) {
        super.setOnItemClickListener(listener == null ? null : new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (mHeadersAdapter != null) {
                    position = mHeadersAdapter.item(position);
                }
                listener.onItemClick(parent, view, position, id);
            }
        });
    }

    /** Grid cells over the adapter: an item's position, or HEADER + the group's first item, or EMPTY. */
    private class HeadersAdapter extends BaseAdapter {
        private static final int EMPTY = -1;
        private static final int HEADER = 0x40000000;
        private final ListAdapter adapter;
        private final List<Integer> cells = new ArrayList<Integer>();

        HeadersAdapter(ListAdapter adapter) {
            this.adapter = adapter;
            build();
        }

        void build() {
            cells.clear();
            StickyGridHeadersSimpleAdapter headers = (StickyGridHeadersSimpleAdapter) adapter;
            for (int i = 0; i < adapter.getCount(); i++) {
                if (i == 0 || headers.getHeaderId(i) != headers.getHeaderId(i - 1)) {
                    while (cells.size() % mColumns != 0) {
                        cells.add(EMPTY);
                    }
                    cells.add(HEADER + i);
                    for (int c = 1; c < mColumns; c++) {
                        cells.add(EMPTY);
                    }
                }
                cells.add(i);
            }
            notifyDataSetChanged();
        }

        /** The adapter's position of the item in this cell, or EMPTY for a header or empty cell. */
        int item(int position) {
            int cell = cells.get(position);
            return cell >= HEADER ? EMPTY : cell;
        }

        @Override
        public int getCount() {
            return cells.size();
        }

        @Override
        public Object getItem(int position) {
            int item = item(position);
            return item == EMPTY ? null : adapter.getItem(item);
        }

        @Override
        public long getItemId(int position) {
            int item = item(position);
            return item == EMPTY ? EMPTY : adapter.getItemId(item);
        }

        @Override
        public boolean hasStableIds() {
            return adapter.hasStableIds();
        }

        @Override
        public boolean areAllItemsEnabled() {
            return false;
        }

        @Override
        public boolean isEnabled(int position) {
            int item = item(position);
            return item != EMPTY && adapter.isEnabled(item);
        }

        @Override
        public int getViewTypeCount() {
            return adapter.getViewTypeCount() + 2;
        }

        @Override
        public int getItemViewType(int position) {
            int cell = cells.get(position);
            if (cell == EMPTY) {
                return adapter.getViewTypeCount() + 1;
            }
            return cell >= HEADER ? adapter.getViewTypeCount() : adapter.getItemViewType(cell);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            int cell = cells.get(position);
            if (cell == EMPTY) {
                return convertView != null ? convertView : new EmptyCell(getContext());
            }
            if (cell < HEADER) {
                return adapter.getView(cell, convertView, parent);
            }
            HeaderCell header = convertView != null ? (HeaderCell) convertView : new HeaderCell(getContext());
            View old = header.getChildAt(0);
            View view = ((StickyGridHeadersSimpleAdapter) adapter).getHeaderView(cell - HEADER, old, header);
            if (view != old) {
                header.removeAllViews();
                header.addView(view);
            }
            return header;
        }
    }

    /** 标题格: as wide as the grid's inside, over the empty cells of its row. */
    private class HeaderCell extends FrameLayout {
        HeaderCell(Context context) {
            super(context);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            View grid = StickyGridHeadersGridView.this;
            int width = grid.getWidth() - grid.getPaddingLeft() - grid.getPaddingRight();
            super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), heightMeasureSpec);
        }
    }

    /** 空格: as high as the cell before it in its row, which sets where the next row starts. */
    private class EmptyCell extends View {
        EmptyCell(Context context) {
            super(context);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            View before = getChildAt(indexOfChild(this) - 1);
            setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec),
                    before == null ? 0 : before.getMeasuredHeight());
        }
    }
}
