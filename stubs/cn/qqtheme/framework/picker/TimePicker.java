// Stands in for AndroidPicker's TimePicker; the app only constructs one and never shows it.
package cn.qqtheme.framework.picker;

import android.app.Activity;

public class TimePicker {

	/**
	 * The activity is ignored and nothing can be shown, unlike the library's picker.
	 */
	public TimePicker(Activity activity) {
	}
}
