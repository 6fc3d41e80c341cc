/*
 * Builds both pay dialogs' layouts in code rather than from XML. This dialog stacks a fixed title,
 * an amount row the caller fills through getRealPay, and a password grid in the shared column.
 * createContentLayout is package-visible so PasswordDialogFirst lays its rows in the same column.
 */
package com.obtazo.bag.app.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jungly.gridpasswordview.GridPasswordView;
import com.obtazo.bag.app.R;

/**
 * Pay dialog: the amount due above one 6-digit password grid; the caller listens on the grid.
 */
public class PasswordDialog extends Dialog {

    private GridPasswordView gridPasswordView;
    private TextView realPay;

    public PasswordDialog(Context context) {
        super(context, R.style.Theme_ClientDialog);
        LinearLayout layout = createContentLayout(context);
        // Reuses the column's padding as the amount row's vertical spacing, so the two change
        // together.
        int padding = layout.getPaddingTop();
        TextView title = new TextView(context);
        title.setText(R.string.account_pay_pwd_empty);
        layout.addView(title);
        realPay = new TextView(context);
        // Vertical padding only, so the amount row lines up with the column's side padding.
        realPay.setPadding(0, padding, 0, padding);
        layout.addView(realPay);
        gridPasswordView = new GridPasswordView(context);
        layout.addView(gridPasswordView);
        setContentView(layout);
    }

    /**
     * The white, padded column both pay dialogs lay their rows in.
     */
    static LinearLayout createContentLayout(Context context) {
        // 16dp converted to pixels: at density 2.0 this is 32px, and the int cast drops any
        // fraction.
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER_HORIZONTAL);
        layout.setBackgroundColor(context.getResources().getColor(R.color.common_white_color));
        layout.setPadding(padding, padding, padding, padding);
        return layout;
    }

    /**
     * Callers attach their input listener to this grid; the dialog itself never reads the
     * password.
     */
    public GridPasswordView getGridPasswordView() {
        return gridPasswordView;
    }

    public TextView getRealPay() {
        return realPay;
    }
}
