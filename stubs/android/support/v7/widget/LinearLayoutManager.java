// Stands in for recyclerview-v7 LinearLayoutManager: RecyclerView lays its items out in one vertical column.
package android.support.v7.widget;

import android.content.Context;

public class LinearLayoutManager extends RecyclerView.LayoutManager {

	public LinearLayoutManager(Context context) {
	}
}
