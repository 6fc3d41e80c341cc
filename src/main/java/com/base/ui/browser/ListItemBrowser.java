/*
 * LoadableList variant whose adapter view is a ListView with styling, header and footer hooks.
 * With fixHeight set it uses FixListView, which measures itself tall enough for every row at once,
 * assuming all rows are as tall as the first item. Because of that assumption, its first and last
 * visible positions are computed from the local visible rectangle divided by that row height, not
 * from laid-out children.
 */
package com.base.ui.browser;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import com.base.mob.AMApplication;
import com.base.ui.R;

public abstract class ListItemBrowser<A extends AMApplication>
		extends LoadableList<A> {

	private boolean fixHeight;

	public ListItemBrowser(Context context) {
		super(context);
	}

	public ListItemBrowser(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * fixHeight must be set before createAdapterView runs; a later setFixHeight does not replace a
	 * list already built.
	 */
	public ListItemBrowser(Context context, boolean fixHeight) {
		super(context);
		this.fixHeight = fixHeight;
	}

	@Override
	protected AdapterView createAdapterView() {
		ListView list;
		if (fixHeight) {
			list = new FixListView(getContext());
			setListViewParameters(list);
		} else {
			list = new ListView(getContext());
			setListViewParameters(list);
		}
		// Header and footer hooks run before LoadableList sets the adapter on the returned list.
		addListHeader(list);
		addListFooter(list);
		return list;
	}

	protected void setListViewParameters(ListView view) {
		view.setVerticalFadingEdgeEnabled(true);
		view.setBackgroundResource(R.drawable.mui__common_view_bg);
		view.setDivider(getResources().getDrawable(R.drawable.mui__list_divider_bg));
		view.setCacheColorHint(getResources()
				.getColor(R.color.mui__transparent));
		view.setSelector(new ColorDrawable(getResources().getColor(
				R.color.mui__transparent)));
	}

	protected void addListHeader(ListView list) {

	}

	public void removeListHeader(View header) {
		((ListView) adapterView).removeHeaderView(header);
	}

	protected void addListFooter(ListView list) {

	}

	public void removeListFooter(View footer) {
		((ListView) adapterView).removeFooterView(footer);
	}

	public boolean isFixHeight() {
		return fixHeight;
	}

	public void setFixHeight(boolean fixHeight) {
		this.fixHeight = fixHeight;
	}

	private class FixListView extends ListView {

		/**
		 * Measured height of one item row, set in onMeasure; 0 until the first measure, which the
		 * position methods treat as 1.
		 */
		private int childHeight;

		public FixListView(Context context) {
			super(context);
			setFadingEdgeLength(0);
		}

		@Override
		public int getFirstVisiblePosition() {

			int pos;
			Rect r = new Rect();
			getLocalVisibleRect(r);
			// Example: rows of 100 px and a visible rect top of 250 give position 2.
			pos = r.top / (childHeight == 0 ? 1 : childHeight);

			if (pos < 0) {
				pos = 0;
			}
			return pos;
		}

		@Override
		public int getLastVisiblePosition() {
			int pos;
			Rect r = new Rect();
			getLocalVisibleRect(r);
			// Example: rows of 100 px and a visible bottom of 950 give 9, then clamped to
			// getCount() - 1, or to 0 when the list is empty.
			pos = r.bottom / (childHeight == 0 ? 1 : childHeight);

			if (pos >= getCount()) {
				pos = getCount() - 1;
			}

			if (pos < 0) {
				pos = 0;
			}
			return pos;
		}

		/**
		 * Measures a detached row: width follows the parent spec and the row's layout width;
		 * height is exact for a positive layout height, otherwise unspecified so the row takes its
		 * natural height.
		 */
		private void measureScrapChild(View child, int widthMeasureSpec) {

			AbsListView.LayoutParams p = (AbsListView.LayoutParams) child
					.getLayoutParams();
			if (p == null) {
				p = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.WRAP_CONTENT, 0);
				child.setLayoutParams(p);
			}

			int childWidthSpec = ViewGroup.getChildMeasureSpec(widthMeasureSpec,
					0, p.width);

			int lpHeight = p.height;

			int childHeightSpec;
			if (lpHeight > 0) {
				childHeightSpec = MeasureSpec.makeMeasureSpec(lpHeight,
						MeasureSpec.EXACTLY);
			} else {
				childHeightSpec = MeasureSpec.makeMeasureSpec(0,
						MeasureSpec.UNSPECIFIED);
			}
			child.measure(childWidthSpec, childHeightSpec);
		}

		@Override
		protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

			int itemCount = 0;
			int h = 0;
			View pViewItem = null;
			View pViewHeader = null;
			View pViewFoot = null;
			Adapter adapter = this.getAdapter();
			if (adapter instanceof HeaderViewListAdapter) {
				HeaderViewListAdapter headerViewListAdapter = (HeaderViewListAdapter) adapter;
				// Counts only the wrapped items; header and footer rows are handled separately.
				itemCount = headerViewListAdapter.getCount()
						- headerViewListAdapter.getHeadersCount()
						- headerViewListAdapter.getFootersCount();
				if (headerViewListAdapter.getHeadersCount() > 0) {
					// Only the first header and the last footer are measured, and each is added to
					// the height once.
					pViewHeader = headerViewListAdapter.getView(0, null, this);
				}
				if (headerViewListAdapter.getFootersCount() > 0) {
					pViewFoot = headerViewListAdapter.getView(
							headerViewListAdapter.getCount() - 1, null,
							this);
				}
				if (itemCount > 0) {
					pViewItem = headerViewListAdapter.getView(
							headerViewListAdapter.getHeadersCount(), null,
							this);
				}
			} else if (adapter != null) {
				itemCount = adapter.getCount();
				if (itemCount > 0) {
					pViewItem = adapter.getView(0, null, this);
				}
			}
			if (pViewItem != null) {
				measureScrapChild(pViewItem, widthMeasureSpec);
				int pDividerHeight = getDividerHeight();
				childHeight = pViewItem.getMeasuredHeight();
				// Example: 4 items of 120 px with a 2 px divider give 480 + 3 * 2 = 486; a 60 px
				// header adds 62 more.
				h = childHeight * itemCount
						+ ((itemCount - 1) * pDividerHeight);
				if (pViewHeader != null) {
					if (pViewHeader.getLayoutParams() == null) {
						pViewHeader
								.setLayoutParams(getDefaultLayoutParams());
					}
					pViewHeader.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
					h = h + pViewHeader.getMeasuredHeight()
							+ pDividerHeight;
				}
				if (pViewFoot != null) {
					if (pViewFoot.getLayoutParams() == null) {
						pViewFoot
								.setLayoutParams(getDefaultLayoutParams());
					}
					pViewFoot.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
					h = h + pViewFoot.getMeasuredHeight()
							+ pDividerHeight;
				}
			}

			// With no item to measure h stays 0 and the parent's spec is used; otherwise the
			// height is fixed exactly, padding included.
			if (h > 0) {
				super.onMeasure(
						widthMeasureSpec,
						MeasureSpec.makeMeasureSpec(h
								+ this.getPaddingTop()
								+ this.getPaddingBottom(),
								MeasureSpec.EXACTLY));
			} else {
				super.onMeasure(widthMeasureSpec, heightMeasureSpec);
			}
		}

		private AbsListView.LayoutParams getDefaultLayoutParams() {
			return new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
		}
	}
}
