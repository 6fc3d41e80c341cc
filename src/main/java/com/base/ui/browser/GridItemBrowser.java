/*
 * LoadableList variant whose adapter view is a GridViewWithHeaderAndFooter, with a column count
 * that can be changed after creation through updateColumn.
 */
package com.base.ui.browser;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.widget.AdapterView;
import android.widget.GridView;

import com.base.mob.AMApplication;
import com.base.ui.R;
import com.base.ui.widget.GridViewWithHeaderAndFooter;

public abstract class GridItemBrowser<A extends AMApplication> extends LoadableList<A> {

	protected int gridColumn;

	public GridItemBrowser(Context context) {
		super(context);
	}

	public GridItemBrowser(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void updateColumn(int column) {
		changeGridColumn(column);
	}

	private void changeGridColumn(int column) {
		// Ignored until createContentView has built the grid; gridColumn records only counts that
		// were actually applied.
		if (adapterView != null) {
			((GridView) adapterView).setNumColumns(column);
			gridColumn = column;
			// Follows the column change with notifyDataSetChangedDelay to refresh the items.
			notifyDataSetChangedDelay();
		}
	}

	@Override
	protected AdapterView createAdapterView() {
		GridViewWithHeaderAndFooter grid = new GridViewWithHeaderAndFooter(
				getContext());
		setListViewParameter(grid);
		// Hook runs before the grid is returned, so headers are added before LoadableList sets the
		// adapter.
		addGridViewHeader(grid);
		return grid;
	}

	protected void addGridViewHeader(GridView list) {

	}

	protected void setListViewParameter(GridView view) {
		view.setVerticalFadingEdgeEnabled(true);
		// Transparent cache hint and selector, so pressed or scrolled cells show no highlight
		// color.
		view.setCacheColorHint(getResources()
				.getColor(R.color.mui__transparent));
		view.setSelector(new ColorDrawable(getResources().getColor(
				R.color.mui__transparent)));
	}
}
