// Stands in for the support-v4 ViewPager: shows the adapter's current page; a horizontal swipe or setCurrentItem turns the page.
package android.support.v4.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class ViewPager extends FrameLayout {

	private final List<OnPageChangeListener> listeners = new ArrayList<OnPageChangeListener>();
	private final int touchSlop;
	private PagerAdapter adapter;
	private int currentItem;
	private Object currentPage;
	private float downX;

	public ViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setAdapter(PagerAdapter adapter) {
		if (this.adapter != null && currentPage != null) {
			this.adapter.destroyItem(this, currentItem, currentPage);
		}
		this.adapter = adapter;
		currentItem = 0;
		currentPage = adapter != null && adapter.getCount() > 0 ? adapter.instantiateItem(this, 0) : null;
	}

	public PagerAdapter getAdapter() {
		return adapter;
	}

	public int getCurrentItem() {
		return currentItem;
	}

	public void setCurrentItem(int item) {
		// An item outside 0..count-1 is ignored in this stub, whereas the real ViewPager clamps it
		// to the first or last page.
		if (adapter == null || item == currentItem || item < 0 || item >= adapter.getCount()) {
			return;
		}
		// Only the current page exists in this stub: the old one is destroyed at once, whereas the
		// real ViewPager keeps neighbouring pages alive.
		adapter.destroyItem(this, currentItem, currentPage);
		currentItem = item;
		currentPage = adapter.instantiateItem(this, item);
		for (OnPageChangeListener listener : new ArrayList<OnPageChangeListener>(listeners)) {
			listener.onPageScrolled(item, 0f, 0);
			listener.onPageSelected(item);
		}
	}

	public void addOnPageChangeListener(OnPageChangeListener listener) {
		listeners.add(listener);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			downX = ev.getX();
		}
		return ev.getAction() == MotionEvent.ACTION_MOVE && Math.abs(ev.getX() - downX) > touchSlop;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			downX = ev.getX();
		} else if (ev.getAction() == MotionEvent.ACTION_UP) {
			float dx = ev.getX() - downX;
			if (Math.abs(dx) > touchSlop) {
				setCurrentItem(dx < 0 ? currentItem + 1 : currentItem - 1);
			}
		}
		return true;
	}

	public interface OnPageChangeListener {

		void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

		void onPageSelected(int position);

		void onPageScrollStateChanged(int state);
	}
}
