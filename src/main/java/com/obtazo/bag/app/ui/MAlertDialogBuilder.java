/*
 * Builds a custom-layout Android Dialog in the style of AlertDialog. The constructor inflates one
 * of two layouts and looks up the title, the message, the custom-content frame and the three
 * buttons. It hides every optional part and sets the inflated view as the dialog's content. The
 * chained setters then fill in and reveal only the parts used, and build returns the dialog
 * created in the constructor. Because the builder keeps its view references, the enable and colour
 * methods still affect the dialog after build.
 */
package com.obtazo.bag.app.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obtazo.bag.app.R;

/**
 * 说明： 对话框生成器
 */
public class MAlertDialogBuilder {

	/**
	 * Bar holding the three buttons; it stays hidden until the first set...Button call shows it.
	 */
	protected ViewGroup dialogBtnLayout;
	protected ViewGroup dialogContentFrame;

	protected TextView dialogTitle;
	protected View titleLine;
	protected TextView contentTextView;
	protected TextView positiveBtn;
	protected TextView neutralBtn;
	protected TextView negativeBtn;
	/**
	 * Created once in the constructor; build returns this same instance every time.
	 */
	protected Dialog dialog;
	protected LinearLayout alertDialogBody;

	/**
	 * DIALOG_TYPE_NORMAL maps to neutral_alert_dialog and DIALOG_TYPE_BLOCK to block_alert_dialog.
	 * Any other value returns null, so the constructor needs one of these two.
	 */
	private View getDialogView(Context context, int type) {
		View dialogView = null;
		switch (type) {
			case DIALOG_TYPE_NORMAL:
				dialogView = LayoutInflater.from(context).inflate(R.layout.neutral_alert_dialog, null);
				break;
			case DIALOG_TYPE_BLOCK:
				dialogView = LayoutInflater.from(context).inflate(R.layout.block_alert_dialog, null);
				break;
		}
		return dialogView;
	}

	/**
	 * Uses the normal layout; theme is the style resource handed to the Dialog.
	 */
	public MAlertDialogBuilder(Context context, int theme) {
		this(context, theme, DIALOG_TYPE_NORMAL);
	}

    public MAlertDialogBuilder(Context context, int theme, int type) {
		// Every optional part is hidden here so the dialog shows only what the setters switch on.
		// For example, a builder given only setMessage and one button shows no title, no title
		// line and no other buttons.
		View layout = getDialogView(context, type);
		dialogTitle = (TextView) layout.findViewById(R.id.dialog_title);
		dialogTitle.setVisibility(View.GONE);
		titleLine = layout.findViewById(R.id.dialog_title_line);
		titleLine.setVisibility(View.GONE);
		dialogContentFrame = (ViewGroup) layout.findViewById(R.id.dialogContentFrame);
		alertDialogBody = (LinearLayout) layout.findViewById(R.id.concreteContentAreaLayout);
		contentTextView = (TextView) layout.findViewById(R.id.dialogMessageInfoLabel);
		contentTextView.setVisibility(View.GONE);
		dialogBtnLayout = (ViewGroup) layout.findViewById(R.id.dialog_btn_layout);
		dialogBtnLayout.setVisibility(View.GONE);
		positiveBtn = (TextView) layout.findViewById(R.id.positiveBtn);
		positiveBtn.setVisibility(View.GONE);
		neutralBtn = (TextView) layout.findViewById(R.id.neutralBtn);
		neutralBtn.setVisibility(View.GONE);
		negativeBtn = (TextView) layout.findViewById(R.id.negativeBtn);
		negativeBtn.setVisibility(View.GONE);
		dialog = new Dialog(context, theme);
		// The no-title feature must be requested before setContentView, since Android rejects
		// feature requests once content is set.
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(layout);
	}

	/**
	 * Adds v to the content frame and hides the text message, but does not make the frame visible.
	 * setMessage and setMessageGravity hide the frame, so calling setView after them leaves v
	 * hidden. Each call adds another child.
	 */
	public MAlertDialogBuilder setView(View v) {
		dialogContentFrame.addView(v);
		contentTextView.setVisibility(View.GONE);

		return this;
	}

	/**
	 * Message and custom view exclude each other: showing the text hides the content frame.
	 */
	public MAlertDialogBuilder setMessage(int id) {
		contentTextView.setText(id);
		contentTextView.setVisibility(View.VISIBLE);
        dialogContentFrame.setVisibility(View.GONE);

		return this;
	}

	/**
	 * Also switches the dialog to text mode, showing the message and hiding the frame, even when
	 * no text has been set.
	 */
	public MAlertDialogBuilder setMessageGravity(int gravity) {
		contentTextView.setGravity(gravity);
		contentTextView.setVisibility(View.VISIBLE);
		dialogContentFrame.setVisibility(View.GONE);

		return this;
	}

	/**
	 * Same switch to text mode as the resource-id variant.
	 */
	public MAlertDialogBuilder setMessage(CharSequence text) {
		contentTextView.setText(text);
		contentTextView.setVisibility(View.VISIBLE);
		dialogContentFrame.setVisibility(View.GONE);

		return this;
	}

	public MAlertDialogBuilder setTitle(CharSequence text) {
		dialogTitle.setText(text);
		dialogTitle.setVisibility(View.VISIBLE);

		return this;
	}

	public MAlertDialogBuilder setTitle(int id) {
		dialogTitle.setText(id);
		dialogTitle.setVisibility(View.VISIBLE);

		return this;
	}

	/**
	 * The line under the title stays hidden unless this is called; setTitle does not show it.
	 */
	public void showTitleLine() {
		titleLine.setVisibility(View.VISIBLE);
	}

	/**
	 * Sets the label and click handler, then reveals both this button and the shared button bar.
	 * The listener must be non-null.
	 */
	public MAlertDialogBuilder setPositiveButton(CharSequence text, final DialogInterface.OnClickListener listener) {
		positiveBtn.setText(text);
		positiveBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Every button passes 0 as the which argument, so a shared listener cannot tell
				// the buttons apart by it. Clicking does not dismiss the dialog, so the listener
				// must do that when needed.
				listener.onClick(dialog, 0);
			}
		});
		if (dialogBtnLayout.getVisibility() != View.VISIBLE) {
			dialogBtnLayout.setVisibility(View.VISIBLE);
		}
		positiveBtn.setVisibility(View.VISIBLE);

		return this;
	}

	/**
	 * Same as the text variant but takes a string resource id.
	 */
	public MAlertDialogBuilder setPositiveButton(int btnStringId, final DialogInterface.OnClickListener listener) {
		positiveBtn.setText(btnStringId);
		positiveBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.onClick(dialog, 0);
			}
		});
		if (dialogBtnLayout.getVisibility() != View.VISIBLE) {
			dialogBtnLayout.setVisibility(View.VISIBLE);
		}
		positiveBtn.setVisibility(View.VISIBLE);

		return this;
	}

	/**
	 * Neutral button, set up the same way as the positive one.
	 */
	public MAlertDialogBuilder setNeutralButton(CharSequence text, final DialogInterface.OnClickListener listener) {
		neutralBtn.setText(text);
		neutralBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.onClick(dialog, 0);
			}
		});
		if (dialogBtnLayout.getVisibility() != View.VISIBLE) {
			dialogBtnLayout.setVisibility(View.VISIBLE);
		}
		neutralBtn.setVisibility(View.VISIBLE);

		return this;
	}

	public MAlertDialogBuilder setNeutralButton(int btnStringId, final DialogInterface.OnClickListener listener) {
		neutralBtn.setText(btnStringId);
		neutralBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.onClick(dialog, 0);
			}
		});
		if (dialogBtnLayout.getVisibility() != View.VISIBLE) {
			dialogBtnLayout.setVisibility(View.VISIBLE);
		}
		neutralBtn.setVisibility(View.VISIBLE);

		return this;
	}

	/**
	 * Negative button, set up the same way as the positive one.
	 */
	public MAlertDialogBuilder setNegativeButton(CharSequence text, final DialogInterface.OnClickListener listener) {
		negativeBtn.setText(text);
		negativeBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.onClick(dialog, 0);
			}
		});
		if (dialogBtnLayout.getVisibility() != View.VISIBLE) {
			dialogBtnLayout.setVisibility(View.VISIBLE);
		}
		negativeBtn.setVisibility(View.VISIBLE);

		return this;
	}

	public MAlertDialogBuilder setNegativeButton(int btnStringId, final DialogInterface.OnClickListener listener) {
		negativeBtn.setText(btnStringId);
		negativeBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.onClick(dialog, 0);
			}
		});
		if (dialogBtnLayout.getVisibility() != View.VISIBLE) {
			dialogBtnLayout.setVisibility(View.VISIBLE);
		}
		negativeBtn.setVisibility(View.VISIBLE);

		return this;
	}

	/**
	 * Delegates to the dialog; false stops the back key from cancelling it.
	 */
	public MAlertDialogBuilder setCancelable(boolean flag) {
		dialog.setCancelable(flag);

		return this;
	}

	/**
	 * Minimum height of the body area, in pixels as View.setMinimumHeight takes.
	 */
	public MAlertDialogBuilder setMinHeight(int height) {
		alertDialogBody.setMinimumHeight(height);

		return this;
	}

	/**
	 * Returns the dialog without showing it; later calls return the same object.
	 */
	public Dialog build() {

		return this.dialog;
	}

	/**
	 * Turns click response of the positive button on or off; works before or after build.
	 */
	public void setPositiveBtnEnabled(boolean enabled) {
		positiveBtn.setEnabled(enabled);
	}

	public boolean isPositiveBtnEnabled() {
		return positiveBtn.isEnabled();
	}

	public void setNegativeBtnEnabled(boolean enabled) {
		negativeBtn.setEnabled(enabled);
	}

	public boolean isNegativeBtnEnabled() {
		return negativeBtn.isEnabled();
	}

	public void setNeutralBtnEnabled(boolean enabled) {
		neutralBtn.setEnabled(enabled);
	}

	public boolean isNeutralBtnEnabled() {
		return neutralBtn.isEnabled();
	}

	/**
	 * Overrides the label colour; the ColorStateList overloads allow colours per state, such as a
	 * dimmed disabled state.
	 */
	public MAlertDialogBuilder setPositiveBtnFontColor(int color) {
		positiveBtn.setTextColor(color);
		return this;
	}

	public MAlertDialogBuilder setPositiveBtnFontColor(ColorStateList color) {
		positiveBtn.setTextColor(color);
		return this;
	}

	public MAlertDialogBuilder setNeutralBtnFontColor(int color) {
		neutralBtn.setTextColor(color);
		return this;
	}

	public MAlertDialogBuilder setNeutralBtnFontColor(ColorStateList color) {
		neutralBtn.setTextColor(color);
		return this;
	}

	public MAlertDialogBuilder setNegativeBtnFontColor(int color) {
		negativeBtn.setTextColor(color);
		return this;
	}

	public MAlertDialogBuilder setNegativeBtnFontColor(ColorStateList color) {
		negativeBtn.setTextColor(color);
		return this;
	}

	/**
	 * Values for the type argument of the three-argument constructor, read by getDialogView.
	 */
	public static final int DIALOG_TYPE_NORMAL = 0;
	public static final int DIALOG_TYPE_BLOCK = 1;
}
