package com.obtazo.bag.app.ui.main;

import android.graphics.Bitmap;

/**
 * Image source of a CoverFlowVerticalView.
 */
public abstract class CoverFlowAdapter {

    public abstract int getCount();

    /**
     * May return null. CoverFlowVerticalView then skips that position.
     */
    public abstract Bitmap getImage(int position);
}
