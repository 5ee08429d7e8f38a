package com.lorreza.memorycard.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

/**
 * 横向列表：adapter的所有条目从左到右排开，可横向滚动
 * Every row is built at once, so it suits short lists such as the item bar. Clicks are set by the
 * adapter on its rows.
 */
public class HorizontalListView extends HorizontalScrollView {
    private LinearLayout container;
    private ListAdapter adapter;
    private DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            fillViews();
        }

        @Override
        public void onInvalidated() {
            fillViews();
        }
    };

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        container = new LinearLayout(context);
        container.setOrientation(LinearLayout.HORIZONTAL);
        addView(container);
    }

    public void setAdapter(ListAdapter adapter) {
        if (this.adapter != null) this.adapter.unregisterDataSetObserver(observer);
        this.adapter = adapter;
        container.removeAllViews();
        if (adapter != null) adapter.registerDataSetObserver(observer);
        fillViews();
    }

    /**
     * Rebinds each row, handing the adapter the row already shown at that place to reuse.
     */
    private void fillViews() {
        int count = adapter == null ? 0 : adapter.getCount();
        for (int i = 0; i < count; i++) {
            View old = container.getChildAt(i);
            View view = adapter.getView(i, old, container);
            if (view != old) {
                if (old != null) container.removeViewAt(i);
                container.addView(view, i);
            }
        }
        if (container.getChildCount() > count)
            container.removeViews(count, container.getChildCount() - count);
    }
}
