/*
 * A fragment whose whole view is a MainPreview built on the host activity. It adds no state or
 * layout of its own.
 */
package com.obtazo.bag.app.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.base.ui.fragments.MBaseFragment;
import com.obtazo.bag.app.CardApplication;
import com.obtazo.bag.app.ui.preview.MainPreview;

/**
 * Launch preview; its MainPreview preloads and sends 18018 when the preview is over.
 */
public class PreviewFragment extends MBaseFragment<CardApplication> {

    public static PreviewFragment newInstance() {
        return new PreviewFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflater and container are unused, and a new preview is created each time the view
        // is rebuilt.
        return new MainPreview(mHostActivity);
    }
}
