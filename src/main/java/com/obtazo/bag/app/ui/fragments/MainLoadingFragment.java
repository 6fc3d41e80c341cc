/*
 * Shows the loading screen, which has a retry button that starts out however the layout defines
 * it. Callers show or hide the button through showErrorButton and hideErrorButton. A click posts
 * the reload message to the application context and hides the button again.
 */
package com.obtazo.bag.app.ui.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.base.ui.fragments.MBaseFragment;
import com.obtazo.bag.app.CardApplication;
import com.obtazo.bag.app.R;

public class MainLoadingFragment extends MBaseFragment<CardApplication> implements View.OnClickListener {

    /**
     * Set only in onCreateView, so showErrorButton and hideErrorButton must not be called before
     * the view exists.
     */
    private Button errorButton;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.main_loading_view, container, false);
        errorButton = (Button) view.findViewById(R.id.loadErrorButton);
        errorButton.setOnClickListener(this);
        return view;
    }

    public void showErrorButton() {
        errorButton.setVisibility(View.VISIBLE);
    }

    public void hideErrorButton() {
        errorButton.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.loadErrorButton:
                // 重新加载初始数据
                imContext.handleMobEmptyMessage(4507);
                // Hiding the button stops repeat taps until showErrorButton is called again.
                hideErrorButton();
                break;
        }
    }

}
