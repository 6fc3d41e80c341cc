/*
 * Mimics a list inside a LinearLayout: it creates one child view per adapter item, with no
 * recycling or scrolling, between a list of head views and a list of foot views. setAdapter clears
 * the layout, subscribes to the adapter, and builds the children in the order heads, items, feet.
 * When the adapter reports a change, the observer rebinds the existing item views in place if
 * their number still matches and a reload is not forced. Otherwise it rebuilds every child. Head
 * and foot views are remembered in lists, so every rebuild adds them back.
 */
package com.base.ui.view;

import android.content.Context;
import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * use LinearLayout to mock listview
 */
public class FixedHeightMockListView extends LinearLayout {


    public FixedHeightMockListView(Context context){
        this(context,null);
    }

    public FixedHeightMockListView(Context context,AttributeSet attrs) {
        super(context, attrs);
        // Like a list, the items run vertically unless the layout sets another orientation.
        if (attrs == null || attrs.getAttributeValue("http://schemas.android.com/apk/res/android", "orientation") == null) {
            setOrientation(VERTICAL);
        }
    }

    /**
     * Children that arrive without layout params get full width and content height.
     */
    protected LayoutParams getDefaultLayoutParams() {
        return new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    }

    /**
     * createView must return a non-null view, because initView reads its layout params. The
     * refresh hooks receive the live head and foot lists on each change.
     */
    public abstract static class FixHeightViewAdapter {
        private final DataSetObservable mDataSetObservable = new DataSetObservable();

        public abstract int getItemCount();

        public abstract Object getItem(int position);

        public abstract View createView(ViewGroup parent, int viewType);

        public abstract void bindView(View view, int position, Object data);

        public void refreshHeadView(List<View> headViewList){

        }

        public void refreshFootView(List<View> footViewList){

        }

        public int getItemViewType(int position) {
            return 0;
        }

        public void registerDataSetObserver(DataSetObserver observer) {
            mDataSetObservable.registerObserver(observer);
        }

        public void unregisterDataSetObserver(DataSetObserver observer) {
            mDataSetObservable.unregisterObserver(observer);
        }

        public void notifyDataSetChanged() {
            mDataSetObservable.notifyChanged();
        }
    }

    private FixHeightViewAdapter mAdapter;

    private DataSetObserver mDataSetObserver;

    public FixHeightViewAdapter getAdapter() {
        return mAdapter;
    }

    /**
     * The old adapter is unsubscribed first so that it no longer drives this layout.
     * removeAllViews also drops head and foot views; initView adds them back from the lists. A
     * null adapter leaves the layout empty.
     */
    public void setAdapter(FixHeightViewAdapter adapter) {
        if (mAdapter != null && mDataSetObserver != null) {
            mAdapter.unregisterDataSetObserver(mDataSetObserver);
        }

        removeAllViews();

        mAdapter = adapter;
        if (mAdapter != null) {
            mDataSetObserver = new ChangeDataSetObserver();
            mAdapter.registerDataSetObserver(mDataSetObserver);

            initView(adapter);
        }
    }

    /**
     * This delegates to the adapter, so the observer runs only when an adapter is set.
     */
    public void notifyDataSetChanged() {
        FixHeightViewAdapter adapter = getAdapter();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    private void initView(FixHeightViewAdapter adapter) {

        // The order heads, items, feet must hold, because getDataViewList finds the item children
        // by their position between heads and feet.
        addAllHeadView();
        final int itemSize = adapter.getItemCount();
        for (int i = 0; i < itemSize; ++i) {
            int itemType = adapter.getItemViewType(i);
            View view = adapter.createView(this, itemType);
            // Params already set by createView are kept; only missing ones get the default.
            if (view.getLayoutParams() == null) {
                LayoutParams viewLayoutParams = getDefaultLayoutParams();
                view.setLayoutParams(viewLayoutParams);
            }
            adapter.bindView(view, i, adapter.getItem(i));

            addView(view);
        }
        addAllFootView();

    }

    private ArrayList<View> headViewList = new ArrayList<View>();

    private ArrayList<View> footViewList = new ArrayList<View>();

    /**
     *
     * Head and foot views added here are kept when the data views
     * are rebound or reloaded after notifyDataSetChanged.
     *
     * **/
    public void addHeadView(View headView) {
        if (mAdapter != null) {
            // With an adapter set, the head is inserted right after the existing heads. For
            // example, with two heads the third goes to index 2, just before the first item.
            // Without an adapter the head is only recorded and appears when setAdapter builds the
            // children.
            addView(headView, getHeadViewCount());
        }
        headViewList.add(headView);
    }

    public void removeHeadView(View headView) {
        if (mAdapter != null) {
            removeView(headView);
        }

        headViewList.remove(headView);
    }

    public void removeAllHeadView() {
        if (mAdapter != null) {
            for (View view : headViewList) {
                removeView(view);
            }
        }

        headViewList.clear();
    }

    public void addFootView(View footView) {
        if (mAdapter != null) {
            // The foot is appended at the very end, after the items and the earlier feet.
            addView(footView);
        }
        footViewList.add(footView);
    }

    public void removeFootView(View footView) {
        if (mAdapter != null) {
            removeView(footView);
        }

        footViewList.remove(footView);
    }

    public void removeAllFootView() {
        if (mAdapter != null) {
            for (View view : footViewList) {
                removeView(view);
            }
        }
        footViewList.clear();
    }


    /**
     * When true, every change rebuilds all children even if the item count is unchanged. Otherwise
     * rebinding reuses views that were created for the earlier view types.
     */
    private boolean forceReloadView = false;

    public void setForceReloadView(boolean forceReloadView) {
        this.forceReloadView = forceReloadView;
    }

    private class ChangeDataSetObserver extends DataSetObserver {

        @Override
        public void onChanged() {
            List<View> dataViewList = getDataViewList();
            // The adapter can adjust head views before the items are rebound and foot views after,
            // through the lists this layout keeps.
            mAdapter.refreshHeadView(headViewList);
            // Rebinding in place is chosen only when the number of item children equals the new
            // count. With 3 item views and getItemCount() returning 3, each view is rebound at its
            // index. If the count becomes 4, all children are removed and rebuilt, heads and feet
            // included.
            if (!forceReloadView && dataViewList.size() == mAdapter.getItemCount()) {
                for (int i = 0; i < dataViewList.size(); i++) {
                    mAdapter.bindView(dataViewList.get(i), i, mAdapter.getItem(i));
                }
            } else {
                removeAllViews();
                initView(mAdapter);
            }
            mAdapter.refreshFootView(footViewList);
        }
    }
    

    public List<View> getDataViewList() {
        List<View> dataViewList = new ArrayList<View>();
        int childViewSize = getChildCount();
        int headCount = getHeadViewCount();
        int footCount = getFootViewCount();
        // Item children lie between the heads and the feet. With 2 heads, 5 items and 1 foot, 8
        // children give dataViewSize 5, read from indices 2 to 6. This holds only while the
        // children match the head and foot lists; views added by other means shift the count.
        final int dataViewSize = childViewSize - headCount - footCount;
        for (int i = 0; i < dataViewSize; ++i) {
            View view = getChildAt(i + headCount);
            dataViewList.add(view);
        }
    
        return dataViewList;
    }
    
    public int getHeadViewCount() {
        return headViewList.size();
    }
    
    public int getFootViewCount() {
        return footViewList.size();
    }

    private void addAllHeadView() {

        // Runs both on the first build and after removeAllViews. A head view that still has a
        // parent elsewhere makes addView throw IllegalStateException.
        for (View view : headViewList) {
            ViewGroup.LayoutParams viewLayoutParams = view.getLayoutParams();
            if (viewLayoutParams == null) {
                viewLayoutParams = getDefaultLayoutParams();
                view.setLayoutParams(viewLayoutParams);
            }
            addView(view);
        }
    }

    private void addAllFootView() {

        for (View view : footViewList) {
            // Feet get the same default params as items and heads when they have none of their
            // own.
            ViewGroup.LayoutParams viewLayoutParams = view.getLayoutParams();
            if (viewLayoutParams == null) {
                viewLayoutParams = getDefaultLayoutParams();
                view.setLayoutParams(viewLayoutParams);
            }
            addView(view);
        }
    }
}
