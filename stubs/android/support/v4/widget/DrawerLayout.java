// Stands in for the support-v4 DrawerLayout: a child with a horizontal layout_gravity is a drawer, hidden until opened; a touch outside an open drawer closes it.
package android.support.v4.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

public class DrawerLayout extends FrameLayout {

	public static final int LOCK_MODE_UNLOCKED = 0;
	public static final int LOCK_MODE_LOCKED_CLOSED = 1;

	public DrawerLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void onViewAdded(View child) {
		super.onViewAdded(child);
		if (drawerGravity(child) != 0) {
			child.setVisibility(GONE);
		}
	}

	/** The drawer's edge (absolute LEFT or RIGHT), or 0 for a content child. */
	private int drawerGravity(View child) {
		int gravity = ((LayoutParams) child.getLayoutParams()).gravity;
		return gravity == -1 ? 0 : Gravity.getAbsoluteGravity(gravity, getLayoutDirection()) & Gravity.HORIZONTAL_GRAVITY_MASK;
	}

	private View findDrawer(int gravity) {
		int edge = Gravity.getAbsoluteGravity(gravity, getLayoutDirection()) & Gravity.HORIZONTAL_GRAVITY_MASK;
		for (int i = 0; i < getChildCount(); i++) {
			if (drawerGravity(getChildAt(i)) == edge) {
				return getChildAt(i);
			}
		}
		return null;
	}

	/** The shadow is not drawn here. */
	public void setDrawerShadow(int resId, int gravity) {
	}

	/** Lock modes are never set by the app, so every drawer is unlocked. */
	public int getDrawerLockMode(View drawerView) {
		return LOCK_MODE_UNLOCKED;
	}

	public boolean isDrawerOpen(View drawer) {
		return drawer.getVisibility() == VISIBLE;
	}

	public boolean isDrawerOpen(int gravity) {
		View drawer = findDrawer(gravity);
		return drawer != null && isDrawerOpen(drawer);
	}

	/**
	 * This takes any view, while DrawerLayout throws IllegalArgumentException for a view that is
	 * not a drawer.
	 */
	public void openDrawer(View drawer) {
		drawer.setVisibility(VISIBLE);
	}

	public void closeDrawer(View drawer) {
		drawer.setVisibility(GONE);
	}

	/**
	 * With no drawer at that edge this does nothing, while DrawerLayout throws
	 * IllegalArgumentException.
	 */
	public void closeDrawer(int gravity) {
		View drawer = findDrawer(gravity);
		if (drawer != null) {
			closeDrawer(drawer);
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			for (int i = 0; i < getChildCount(); i++) {
				View child = getChildAt(i);
				Rect bounds = new Rect();
				child.getHitRect(bounds);
				if (drawerGravity(child) != 0 && isDrawerOpen(child) && !bounds.contains((int) ev.getX(), (int) ev.getY())) {
					closeDrawer(child);
					return true;
				}
			}
		}
		return super.onInterceptTouchEvent(ev);
	}
}
