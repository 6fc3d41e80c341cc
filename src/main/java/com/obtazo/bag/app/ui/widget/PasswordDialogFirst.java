/*
 * Builds two labelled password grids, one under the other, in the column shared with
 * PasswordDialog. addGrid appends a label and then a grid each time it is called, so call order
 * fixes the order on screen. The dialog never reads the grids itself; callers reach both through
 * the getters.
 */
package com.obtazo.bag.app.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jungly.gridpasswordview.GridPasswordView;
import com.obtazo.bag.app.R;

/**
 * Sets the pay password: one grid to enter it and one to confirm; the caller compares them.
 */
public class PasswordDialogFirst extends Dialog {

    private GridPasswordView firstPassword;
    private GridPasswordView secondPassword;

    public PasswordDialogFirst(Context context) {
        super(context, R.style.Theme_ClientDialog);
        LinearLayout layout = PasswordDialog.createContentLayout(context);
        // Must run after createContentLayout, because addGrid reads the column's padding.
        firstPassword = addGrid(layout, R.string.account_pay_pwd_empty);
        secondPassword = addGrid(layout, R.string.pay_pwd_confirm);
        setContentView(layout);
    }

    private GridPasswordView addGrid(LinearLayout layout, int labelRes) {
        TextView label = new TextView(getContext());
        label.setText(labelRes);
        // Full padding above each label and half below it, so a label sits closer to its own grid:
        // at 32px padding, that is 32px above and 16px below.
        label.setPadding(0, layout.getPaddingTop(), 0, layout.getPaddingTop() / 2);
        layout.addView(label);
        GridPasswordView grid = new GridPasswordView(getContext());
        layout.addView(grid);
        return grid;
    }

    public GridPasswordView getFirstPassword() {
        return firstPassword;
    }

    public GridPasswordView getSecondPassword() {
        return secondPassword;
    }
}
