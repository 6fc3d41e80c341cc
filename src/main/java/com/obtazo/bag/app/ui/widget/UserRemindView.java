/*
 * Builds a 40dp icon with a count badge pinned to its top-right corner, reading its data from the
 * CardApplication singleton. flushView sums the card cache's message count with one extra for
 * pending update info. It runs once in the constructor and must be called again whenever that data
 * changes, since the view does not listen for changes. The view acts as its own click listener and
 * sends an empty message through the application on each click.
 */
package com.obtazo.bag.app.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.obtazo.bag.app.CardApplication;
import com.obtazo.bag.app.R;

/**
 * Toolbar user icon with a badge counting unread messages plus a pending client update; a click
 * opens the drawer (message 5503).
 */
public class UserRemindView extends FrameLayout implements View.OnClickListener {

    private CardApplication imContext;
    private TextView badge;

    public UserRemindView(Context context) {
        super(context);
        imContext = (CardApplication) CardApplication.getInstance();
        // 40dp in pixels, for example 80px at density 2.0.
        int size = (int) (40 * getResources().getDisplayMetrics().density);
        ImageView icon = new ImageView(context);
        icon.setImageResource(R.mipmap.ic_launcher);
        addView(icon, new LayoutParams(size, size, Gravity.CENTER));
        badge = new TextView(context);
        badge.setTextColor(Color.WHITE);
        badge.setTextSize(10);
        badge.setGravity(Gravity.CENTER);
        badge.setBackgroundColor(getResources().getColor(R.color.common_red_text_color));
        // Added after the icon, so the badge draws on top of it.
        addView(badge, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.RIGHT));
        setOnClickListener(this);
        // Sets the starting badge state from the current data.
        flushView();
    }

    public void flushView() {
        int count = imContext.getCardModule().getCardRawCache().getMessageCount();
        if (imContext.getClientUpdateManager().getClientUpdateInfo() != null) {
            // A pending update counts as one more item: 3 messages plus an update shows 4.
            count++;
        }
        badge.setText(String.valueOf(count));
        // Hidden at zero, so a "0" badge never shows.
        badge.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        imContext.handleMobEmptyMessage(5503);
    }
}
