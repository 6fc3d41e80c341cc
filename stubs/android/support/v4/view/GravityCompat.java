// Stands in for the support-v4 GravityCompat: the framework Gravity constant.
package android.support.v4.view;

import android.view.Gravity;

public class GravityCompat {

	public static final int START = Gravity.START;
}
