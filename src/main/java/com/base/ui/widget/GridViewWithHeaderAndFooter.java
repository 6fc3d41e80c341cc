package com.base.ui.widget;

import android.content.Context;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;

/**
 * GridView for GridItemBrowser. An adapter it holds may be wrapped in a HeaderViewGridAdapter,
 * which callers unwrap with getWrappedAdapter.
 */
public class GridViewWithHeaderAndFooter extends GridView {

	public GridViewWithHeaderAndFooter(Context context) {
		super(context);
	}

	/**
	 * Adapter wrapping the data adapter of a grid with header and footer rows.
	 */
	public static class HeaderViewGridAdapter extends HeaderViewListAdapter {

		public HeaderViewGridAdapter(ListAdapter adapter) {
			// Null lists mean no header or footer rows, so this adapter only wraps the data
			// adapter.
			super(null, null, adapter);
		}
	}
}
