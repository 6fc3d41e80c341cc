/*
 * Contract for pager adapters that give an icon resource for each page index.
 */
package com.base.ui.view.tabpageindicator;

public interface IconPagerAdapter {
  int getIconResId(int index);

  int getCount();
}
