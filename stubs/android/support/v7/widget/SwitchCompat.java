// Stands in for the appcompat-v7 SwitchCompat: the framework Switch does the work.
package android.support.v7.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Switch;

public class SwitchCompat extends Switch {

	public SwitchCompat(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
