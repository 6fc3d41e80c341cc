/*
 * Contract for page indicators that bind to a ViewPager, follow its page changes and redraw when
 * its data changes.
 */
package com.base.ui.view.tabpageindicator;

import android.support.v4.view.ViewPager;

public interface PageIndicator extends ViewPager.OnPageChangeListener {
  void setViewPager(ViewPager view);

  void setViewPager(ViewPager view, int initialPosition);

  void notifyDataSetChanged();

  void setCurrentItem(int item);

  void setOnPageChangeListener(ViewPager.OnPageChangeListener listener);
}
