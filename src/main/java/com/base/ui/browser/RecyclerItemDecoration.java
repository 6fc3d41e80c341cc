/*
 * Gives every RecyclerView item the same padding as its offsets. When a divider drawable is set,
 * it also adds room under each item and paints the divider into that room, below the bottom
 * padding.
 */
package com.base.ui.browser;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Item decoration that keeps the padding around each item and draws a divider under it. The
 * divider is a drawable resource; 0 means no divider.
 */
public class RecyclerItemDecoration extends RecyclerView.ItemDecoration {

	private final Drawable divider;
	private final Rect padding = new Rect();

	public RecyclerItemDecoration(Context context, int dividerResId) {
		divider = dividerResId == 0 ? null : context.getResources().getDrawable(dividerResId);
	}

	public void setPadding(int left, int top, int right, int bottom) {
		padding.set(left, top, right, bottom);
	}

	@Override
	public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
		outRect.set(padding);
		if (divider != null) {
			// The divider height goes below the bottom padding, and onDraw starts the divider at
			// child bottom plus padding.bottom, so the two must agree.
			outRect.bottom += divider.getIntrinsicHeight();
		}
	}

	@Override
	public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
		if (divider == null) {
			return;
		}
		for (int i = 0; i < parent.getChildCount(); i++) {
			View child = parent.getChildAt(i);
			int top = child.getBottom() + padding.bottom;
			// The divider spans the child's own width and ignores the left and right padding. For
			// example, child bottom 200, padding.bottom 8 and a 2px divider give bounds from 208
			// to 210.
			divider.setBounds(child.getLeft(), top, child.getRight(), top + divider.getIntrinsicHeight());
			divider.draw(c);
		}
	}
}
