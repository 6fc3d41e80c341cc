/*
 * Wraps another RecyclerView.Adapter and adds header views before its items and footer views after
 * them, in the position order headers, items, footers. Header and footer rows get two reserved
 * view types and a FrameLayout holder; on bind, the stored View is moved into that frame. All
 * other positions are passed to the wrapped adapter, shifted down by the header count. The layout
 * manager is set up so headers and footers fill a whole row: a grid gets a SpanSizeLookup, and a
 * staggered grid gets full-span layout params at bind time.
 */
package com.base.ui.browser;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public abstract class ARecyclerViewWithHeaderFooterAdapter extends RecyclerView.Adapter {

    private RecyclerView.LayoutManager mManager;
    private int mManagerType;
    public static final int TYPE_MANAGER_OTHER = 0;
    public static final int TYPE_MANAGER_LINEAR = 1;
    public static final int TYPE_MANAGER_GRID = 2;
    public static final int TYPE_MANAGER_STAGGERED_GRID = 3;

    /**
     * Reserved view types for header and footer rows; getItemViewType throws if the wrapped
     * adapter returns either value for one of its items.
     */
    public static final int TYPE_HEADER_VIEW = 0x03e9;
    public static final int TYPE_FOOTER_VIEW = 0x03ea;

    private List<View> mHeadersView = new ArrayList<>();
    private List<View> mFootersView = new ArrayList<>();

    private RecyclerView.Adapter mAdapter;

    public ARecyclerViewWithHeaderFooterAdapter(RecyclerView.LayoutManager manager, RecyclerView.Adapter adapter) {
        // Runs before mAdapter is assigned; the span lookup installed here reads mAdapter only
        // when the grid later asks for span sizes.
        setLayoutManager(manager);
        this.mAdapter = adapter;
    }

    /**
     * Must be the same manager the RecyclerView uses, because the span lookup and gap strategy are
     * installed on this object.
     */
    public void setLayoutManager(RecyclerView.LayoutManager manager) {
        setManager(manager);
    }

    public RecyclerView.LayoutManager getLayoutManager() {
        return mManager;
    }

    private void setManager(RecyclerView.LayoutManager manager) {
        this.mManager = manager;
        // GridLayoutManager is tested before LinearLayoutManager because it extends it; the other
        // order would treat grids as linear and skip the span lookup.
        if (mManager instanceof GridLayoutManager) {
            mManagerType = TYPE_MANAGER_GRID;
            final GridLayoutManager gridManager = ((GridLayoutManager) mManager);
            gridManager.setSpanSizeLookup(mSpanSizeLookup);
        } else if (mManager instanceof LinearLayoutManager) {
            mManagerType = TYPE_MANAGER_LINEAR;
        } else if (mManager instanceof StaggeredGridLayoutManager) {
            mManagerType = TYPE_MANAGER_STAGGERED_GRID;
            StaggeredGridLayoutManager staggeredGridLayoutManager = (StaggeredGridLayoutManager) mManager;
            staggeredGridLayoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_MOVE_ITEMS_BETWEEN_SPANS);
        } else {
            mManagerType = TYPE_MANAGER_OTHER;
        }
    }

    private GridLayoutManager.SpanSizeLookup mSpanSizeLookup = new GridLayoutManager.SpanSizeLookup() {
        @Override
        public int getSpanSize(int i) {
            return getGridSpan(i);
        }
    };

    /**
     * Example with 3 columns, 1 header and 5 items: position 0 spans 3, positions 1 to 5 span 1,
     * and position 6 onward (footers) span 3.
     */
    public int getGridSpan(int position) {
        return isHeader(position) || isFooter(position) ? getSpanCount() : 1;
    }

    private int getSpanCount() {
        // Linear and other managers report a span count of 1.
        int spanCount = 1;
        if (mManager instanceof GridLayoutManager) {
            spanCount = ((GridLayoutManager)mManager).getSpanCount();
        } else if (mManager instanceof StaggeredGridLayoutManager) {
            spanCount = ((StaggeredGridLayoutManager)mManager).getSpanCount();
        }
        return spanCount;
    }

    private boolean isHeader(int position) {
        return position < mHeadersView.size();
    }

    private boolean isFooter(int position) {
        // Footers start right after the last wrapped item: with 2 headers and 5 items, position 7
        // is the first footer.
        return position >= mHeadersView.size() + mAdapter.getItemCount();
    }

    @Override
    public int getItemViewType(int position) {
        int viewType;
        if (isHeader(position)) {
            viewType = TYPE_HEADER_VIEW;
        } else if (isFooter(position)) {
            viewType = TYPE_FOOTER_VIEW;
        } else {
            // The wrapped adapter is asked with its own index: with 2 headers, position 3 becomes
            // item 1.
            viewType = mAdapter.getItemViewType(position - mHeadersView.size());
            if (viewType == TYPE_HEADER_VIEW || viewType == TYPE_FOOTER_VIEW) {
                throw new IllegalArgumentException("Item type cannot equal " + TYPE_HEADER_VIEW + " or " + TYPE_FOOTER_VIEW);
            }
        }
        return viewType;
    }

    public void addHeader(View headerView) {
        if (headerView != null) {
            // A view already present is ignored; a new header is appended, so its adapter position
            // is the new header count minus one.
            if (!mHeadersView.contains(headerView)) {
                mHeadersView.add(headerView);
                int pos = mHeadersView.size() - 1;
                notifyItemInserted(pos);
            }
        }
    }

    public void removeHeader(View headerView) {
        if (mHeadersView.contains(headerView)) {
            // The position is taken before the view is removed from the list; later positions then
            // shift down by one.
            int pos = mHeadersView.indexOf(headerView);
            notifyItemRemoved(pos);
            mHeadersView.remove(headerView);
        }
    }

    public void addFooter(View footerView) {
        if (footerView != null) {
            if (!mFootersView.contains(footerView)) {
                mFootersView.add(footerView);
                // Example: 1 header, 5 items and now 2 footers give 1 + 5 + 2 - 1 = 7, the last
                // position.
                int pos = mHeadersView.size() + mAdapter.getItemCount() + mFootersView.size() - 1;
                notifyItemInserted(pos);
            }
        }

    }

    public void removeFooter(View footerView) {
        if (mFootersView.contains(footerView)) {
            // Example: 1 header, 5 items and the footer at index 0 give position 6.
            int pos = mHeadersView.size() + mAdapter.getItemCount() + mFootersView.indexOf(footerView);
            notifyItemRemoved(pos);
            mFootersView.remove(footerView);
        }
    }

    @Override
    public int getItemCount() {
        return mHeadersView.size() + mAdapter.getItemCount() + mFootersView.size();
    }

    public int getHeadersCount() {
        return mHeadersView.size();
    }

    public int getFootersCount() {
        return mFootersView.size();
    }

    public int getRealItemCount() {
        return mAdapter.getItemCount();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        if (isHeader(i)) {
            View headerView = mHeadersView.get(i);
            prepareHeaderFooter(((HeaderFooterViewHolder) viewHolder), headerView);
        } else if (isFooter(i)) {
            // Example: 2 headers and 5 items map position 8 to footer index 1.
            View footerView = mFootersView.get(i - mAdapter.getItemCount() - mHeadersView.size());
            prepareHeaderFooter(((HeaderFooterViewHolder) viewHolder), footerView);
        } else {
            // Holders for item positions come from the wrapped adapter's onCreateViewHolder, so
            // they are passed back unchanged with the shifted index.
            mAdapter.onBindViewHolder(viewHolder, i - mHeadersView.size());
        }
    }

    private void prepareHeaderFooter(HeaderFooterViewHolder vh, View view) {
        // A staggered grid has no span lookup, so full width is requested through each header or
        // footer holder's layout params.
        if (mManagerType == TYPE_MANAGER_STAGGERED_GRID) {
            StaggeredGridLayoutManager.LayoutParams layoutParams = new StaggeredGridLayoutManager.LayoutParams(StaggeredGridLayoutManager.LayoutParams.MATCH_PARENT,
                    StaggeredGridLayoutManager.LayoutParams.WRAP_CONTENT);
            layoutParams.setFullSpan(true);
            vh.itemView.setLayoutParams(layoutParams);
        }
        // A View can have only one parent; it is detached from its previous frame first, otherwise
        // addView throws IllegalStateException.
        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        // Clears whatever header or footer a recycled holder showed before.
        vh.baseFrame.removeAllViews();
        vh.baseFrame.addView(view);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        RecyclerView.ViewHolder vh;
        // Both reserved types get the same empty frame; the header or footer content is added only
        // in onBindViewHolder.
        if (i == TYPE_HEADER_VIEW || i == TYPE_FOOTER_VIEW) {
            FrameLayout baseFrame = new FrameLayout(viewGroup.getContext());
            baseFrame.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            vh = new HeaderFooterViewHolder(baseFrame);
        } else {
            vh = mAdapter.onCreateViewHolder(viewGroup, i);
        }
        return vh;
    }

    public static class HeaderFooterViewHolder extends RecyclerView.ViewHolder {
        private FrameLayout baseFrame;

        public HeaderFooterViewHolder(View itemView) {
            super(itemView);
            // itemView must be a FrameLayout; onCreateViewHolder always passes one.
            baseFrame = (FrameLayout) itemView;
        }
    }
}
