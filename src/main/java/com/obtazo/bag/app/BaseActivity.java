/*
 * Wraps each screen's layout in a shared frame that holds a toolbar. Each setContentView overload
 * rebuilds that frame, places the given content in its container, and then installs the whole
 * frame as the real content view. Subclasses change the frame through overridable hooks for the
 * frame layout, whether the toolbar is shown, its styling, its title text and what the navigation
 * button does. The toolbar fields stay null until the first setContentView call has built the
 * frame.
 */
package com.obtazo.bag.app;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.base.ui.AActivity;

public class BaseActivity extends AActivity<CardApplication> {

	public static final String TAG = BaseActivity.class.getSimpleName();

	private View rootView;
	private LayoutInflater layoutInflater;
	private Toolbar toolBar;
	private TextView toolBarTitle;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	@Override
	public final void setContentView(int layoutResID) {
		// A fresh frame is built on every call, so content and toolbar state from an earlier call
		// are discarded.
		BaseActivity.this.initFrame();

		// Inflating with a null parent means the layout's root layout params are not applied; the
		// view gets the container's default FrameLayout params instead.
		View view = BaseActivity.this.layoutInflater.inflate(layoutResID, null);
		if (view != null) {
			FrameLayout container = (FrameLayout) this.rootView.findViewById(R.id.common_container_content);
			container.removeAllViews();
			container.addView(view);
		}

		// The frame, not the inflated layout, becomes the activity content.
		super.setContentView(this.rootView);
	}

	@Override
	public void setContentView(View view, ViewGroup.LayoutParams params) {
		BaseActivity.this.initFrame();

		if (view != null) {
			FrameLayout container = (FrameLayout) this.rootView.findViewById(R.id.common_container_content);
			container.removeAllViews();
			container.addView(view, params);
		}

		super.setContentView(this.rootView);
	}

	@Override
	public void setContentView(View view) {
		BaseActivity.this.initFrame();

		if (view != null) {
			FrameLayout container = (FrameLayout) this.rootView.findViewById(R.id.common_container_content);
			container.removeAllViews();
			container.addView(view);
		}

		super.setContentView(this.rootView);
	}

	/**
	 * Must run before any toolbar access, because toolBar and toolBarTitle are only assigned here;
	 * every call replaces them with views from the new frame.
	 */
	private void initFrame() {
		layoutInflater = LayoutInflater.from(this);
		this.rootView = layoutInflater.inflate(rootViewLayoutId(), null);
		this.toolBar = (Toolbar) rootView.findViewById(R.id.common_toolbar);
		this.toolBarTitle = (TextView) rootView.findViewById(R.id.toolbar_title);

		// When the toolbar is hidden it is only set to GONE, and no support action bar is
		// installed.
		if (isShowToolBar()) {
			initToolBarStyle(toolBar);
			// Styling runs first, so the navigation icon and the blank built-in title are already
			// on the toolbar when it becomes the support action bar.
			setSupportActionBar(toolBar);

			toolBar.setNavigationOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {
					BaseActivity.this.navigationClick();
				}
			});
		} else {
			toolBar.setVisibility(View.GONE);
		}
	}

	protected void initToolBarStyle(Toolbar toolbar) {
		toolbar.setNavigationIcon(R.drawable.back);
		// The built-in title is blanked, so visible title text comes only from the separate
		// toolBarTitle view.
		toolbar.setTitle("");

		toolBarTitle.setText(getToolBarTitle());
		toolbar.setTitleTextColor(this.getResources().getColor(
				R.color.common_white_color));
	}

	/**
	 * Works only after setContentView has built the frame; a later setContentView resets the text
	 * to getToolBarTitle() when the toolbar is shown.
	 */
	public void setToolbarTitle(String title){
		toolBarTitle.setText(title);
	}

	protected int rootViewLayoutId() {
		return R.layout.common_toolbar_view;
	}

	/**
	 * Default action for the toolbar's navigation button: closes this activity.
	 */
	protected void navigationClick() {
		finish();
	}

	protected Toolbar getToolBar() {
		return toolBar;
	}

	protected String getToolBarTitle() {
		return getString(R.string.app_name);
	}

	protected boolean isShowToolBar() {
		return true;
	}

	public void doExitClient() {
		closeAllActivity();
	}

}
