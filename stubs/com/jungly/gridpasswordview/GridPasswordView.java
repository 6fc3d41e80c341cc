// Stands in for the jungly GridPasswordView: a six-digit numeric password field that reports each change and the full grid.
package com.jungly.gridpasswordview;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.widget.EditText;

public class GridPasswordView extends EditText {

	/**
	 * The length is fixed at six here, while the library reads it from an XML attribute that
	 * defaults to six.
	 */
	private static final int PASSWORD_LENGTH = 6;

	private OnPasswordChangedListener onPasswordChangedListener;

	public GridPasswordView(Context context) {
		super(context);
		setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
		setFilters(new InputFilter[] { new InputFilter.LengthFilter(PASSWORD_LENGTH) });
		addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				if (onPasswordChangedListener != null) {
					String psw = s.toString();
					onPasswordChangedListener.onTextChanged(psw);
					if (psw.length() == PASSWORD_LENGTH) {
						onPasswordChangedListener.onInputFinish(psw);
					}
				}
			}
		});
	}

	public String getPassWord() {
		return getText().toString();
	}

	public void clearPassword() {
		setText("");
	}

	public void setOnPasswordChangedListener(OnPasswordChangedListener listener) {
		onPasswordChangedListener = listener;
	}

	public interface OnPasswordChangedListener {

		void onTextChanged(String psw);

		void onInputFinish(String psw);
	}
}
