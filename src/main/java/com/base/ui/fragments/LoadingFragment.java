/*
 * Shows a fixed loading layout, inflated without attaching to the container so that the fragment
 * manager adds it itself.
 */
package com.base.ui.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.base.ui.R;

public class LoadingFragment extends MBaseFragment {
	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			@Nullable Bundle savedInstanceState) {
		return inflater.inflate(R.layout.mui__loading_view, container, false);
	}
}
