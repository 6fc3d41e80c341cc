/*
 * Builds a FixedHeightMockListView in code with a two-item adapter, measures it at a width of 480
 * with an unspecified height, lays it out at its measured height, and checks that the rows fill
 * the width and stack with no gap.
 */
package com.base.ui.view;

import android.view.View;
import android.view.View.MeasureSpec;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class FixedHeightMockListViewTest {

    @Test
    public void listMadeInCodeStacksItsItems() {
        // Only a context is passed, so this covers the constructor used when the view is made in
        // code.
        FixedHeightMockListView list = new FixedHeightMockListView(RuntimeEnvironment.getApplication());
        list.setAdapter(new FixedHeightMockListView.FixHeightViewAdapter() {
            @Override
            public int getItemCount() {
                return 2;
            }

            @Override
            public Object getItem(int position) {
                return "row " + position;
            }

            @Override
            public View createView(ViewGroup parent, int viewType) {
                return new TextView(parent.getContext());
            }

            @Override
            public void bindView(View view, int position, Object data) {
                ((TextView) view).setText((String) data);
            }
        });
        // The height is left UNSPECIFIED so the list picks its own, which layout then uses as the
        // bottom.
        list.measure(MeasureSpec.makeMeasureSpec(480, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        list.layout(0, 0, 480, list.getMeasuredHeight());
        View first = list.getChildAt(0);
        View second = list.getChildAt(1);
        // The second row takes the full exact width.
        assertEquals(480, second.getWidth());
        // Each row starts where the one above it ends, so rows stack vertically with no overlap or
        // gap.
        assertEquals(first.getBottom(), second.getTop());
    }
}
