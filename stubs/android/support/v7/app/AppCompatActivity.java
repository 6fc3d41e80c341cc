// Stands in for the appcompat-v7 AppCompatActivity: the framework Activity, its FragmentManager and action bar do the work.
package android.support.v7.app;

import android.app.Activity;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.Toolbar;

public class AppCompatActivity extends Activity {

	/**
	 * This makes a new wrapper on each call, unlike AppCompat.
	 */
	public FragmentManager getSupportFragmentManager() {
		return new FragmentManager(getFragmentManager());
	}

	/**
	 * Like AppCompat, this throws IllegalStateException when the theme already gives the window an
	 * action bar; the app theme has none.
	 */
	public void setSupportActionBar(Toolbar toolbar) {
		setActionBar(toolbar);
	}
}
