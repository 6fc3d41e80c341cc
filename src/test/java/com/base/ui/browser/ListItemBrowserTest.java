/*
 * Builds a ListItemBrowser with a text header and a given number of identical rows, takes its
 * content view as a ListView, and checks two things. The list measures shorter than an exact
 * height it is given, and with no rows its last visible position stays on the header.
 */
package com.base.ui.browser;

import android.view.View;
import android.view.View.MeasureSpec;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.base.mob.AMApplication;
import com.base.mob.task.mark.ATaskMark;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ListItemBrowserTest {

    @Test
    public void fixedHeightListWrapsItsHeaderAndKeepsItsLastVisiblePositionInRange() {
        // An EXACTLY spec of 2000 would normally fix a ListView at that height, so a smaller
        // measured height shows this list sizes itself to its header and three rows.
        ListView list = fixedHeightList(3);
        list.measure(MeasureSpec.makeMeasureSpec(480, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(2000, MeasureSpec.EXACTLY));
        assertTrue(list.getMeasuredHeight() < 2000);

        // With zero rows the list counts only the header, one item, so the last visible position
        // must be 0 and never past count minus one.
        ListView empty = fixedHeightList(0);
        empty.measure(MeasureSpec.makeMeasureSpec(480, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(800, MeasureSpec.EXACTLY));
        empty.layout(0, 0, 480, 800);
        assertEquals(0, empty.getLastVisiblePosition());
    }

    /** The list of a fixed-height browser with a header and this many rows. */
    private static ListView fixedHeightList(final int rows) {
        ListItemBrowser<AMApplication> browser = new ListItemBrowser<AMApplication>(RuntimeEnvironment.getApplication(), true) {
            @Override
            protected BaseAdapter createAdapter() {
                // nCopies gives an adapter of rows equal strings; with 0 it is empty.
                return new ArrayAdapter<String>(getContext(), android.R.layout.simple_list_item_1, Collections.nCopies(rows, "row"));
            }

            @Override
            protected void addListHeader(ListView list) {
                TextView header = new TextView(getContext());
                header.setText("header");
                list.addHeaderView(header);
            }

            // Loading more items does nothing, so only measuring and layout are exercised.
            @Override
            protected void handleLoadNewItems(ATaskMark taskMark) {
            }

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            }

            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                return false;
            }
        };
        // The test relies on createContentView returning the ListView itself.
        return (ListView) browser.createContentView();
    }
}
