/*
 * Concrete Fresco view which, when built from XML or from a Context alone, replaces its hierarchy
 * with one from FrescoManager. That hierarchy uses the placeholderImage attribute, or
 * card_loading_icon when the attribute is absent. A view with no aspect ratio is made square.
 */
package com.obtazo.bag.app.fresco;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import com.facebook.drawee.R;
import com.facebook.drawee.generic.GenericDraweeHierarchy;

public class CommonDraweeView extends BasicDraweeView {

    /**
     * A hierarchy passed in is used as given, with no placeholder substitution.
     */
    public CommonDraweeView(Context context, GenericDraweeHierarchy hierarchy) {
        super(context, hierarchy);
        setHierarchy(hierarchy);
        // A ratio below 0.01 counts as unset and becomes 1.0, so the height equals the width.
        if (getAspectRatio() < 0.01f) {
            setAspectRatio(1.0f);
        }
    }

    public CommonDraweeView(Context context) {
        super(context);
        initView(null);
    }

    public CommonDraweeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(attrs);
    }

    public CommonDraweeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(attrs);
    }

    /**
     * attrs is null for a view built in code, which leaves placeholderId at 0 and selects
     * card_loading_icon.
     */
    private void initView(AttributeSet attrs) {
        int placeholderId = 0;
        if (attrs != null) {
            TypedArray attributes = getContext().obtainStyledAttributes(attrs, R.styleable.GenericDraweeView);
            try {
                // index 2 of GenericDraweeView is the placeholder image attribute
                placeholderId = attributes.getResourceId(R.styleable.GenericDraweeView_placeholderImage, placeholderId);
            } finally {
                // Recycled in finally so the TypedArray is returned even if reading the attribute
                // throws.
                attributes.recycle();
            }
        }
        final Resources resources = imContext.getResources();
        // A placeholderId of 0 means no placeholder was declared, so the app's own loading icon is
        // used.
        GenericDraweeHierarchy hierarchy = frescoManager.getGenericDraweeHierarchy(getHierarchy(), resources.getDrawable(placeholderId == 0 ? com.obtazo.bag.app.R.drawable.card_loading_icon : placeholderId));
        setHierarchy(hierarchy);
        if (getAspectRatio() < 0.01f) {
            setAspectRatio(1.0f);
        }
    }
}
