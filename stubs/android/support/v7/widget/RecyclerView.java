// Stands in for recyclerview-v7 RecyclerView: a scrolling column (rows of spans for the grid managers) with a view for every adapter item, rebuilt after each change notice.
package android.support.v7.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import java.util.ArrayList;
import java.util.List;

public class RecyclerView extends ScrollView {

	private final LinearLayout column;
	private final List<ItemDecoration> decorations = new ArrayList<ItemDecoration>();
	private final State state = new State();
	private final Runnable refill = new Runnable() {
		@Override
		public void run() {
			fill();
		}
	};
	private LayoutManager layoutManager;
	private Adapter adapter;

	public RecyclerView(Context context) {
		super(context);
		column = new LinearLayout(context);
		column.setOrientation(LinearLayout.VERTICAL);
		addView(column, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	public void setLayoutManager(LayoutManager layout) {
		layoutManager = layout;
		fill();
	}

	public void setAdapter(Adapter adapter) {
		if (this.adapter != null) {
			this.adapter.recyclerView = null;
		}
		this.adapter = adapter;
		if (adapter != null) {
			adapter.recyclerView = this;
		}
		fill();
	}

	public Adapter getAdapter() {
		return adapter;
	}

	/** Decorations give item offsets (kept as margins); their onDraw is not called here. */
	public void addItemDecoration(ItemDecoration decor) {
		decorations.add(decor);
		fill();
	}

	/** Like the real view, the change is laid out later, after the caller has finished updating. */
	private void dataChanged() {
		removeCallbacks(refill);
		post(refill);
	}

	private void fill() {
		column.removeAllViews();
		if (adapter == null) {
			return;
		}
		// With no layout manager set, this stub still lays the items out in one column, whereas
		// the real RecyclerView skips layout until a manager is set.
		int spanCount = layoutManager instanceof GridLayoutManager ? ((GridLayoutManager) layoutManager).getSpanCount()
				: layoutManager instanceof StaggeredGridLayoutManager ? ((StaggeredGridLayoutManager) layoutManager).getSpanCount() : 1;
		LinearLayout row = null;
		int used = spanCount;
		// Each fill creates and binds a new holder for every item, and all of them stay in the
		// view, whereas the real RecyclerView binds only visible items and recycles their holders.
		for (int i = 0; i < adapter.getItemCount(); i++) {
			ViewHolder holder = adapter.onCreateViewHolder(this, adapter.getItemViewType(i));
			adapter.onBindViewHolder(holder, i);
			View itemView = holder.itemView;
			if (spanCount == 1) {
				column.addView(itemView);
				addOffsets(itemView);
				continue;
			}
			int span = layoutManager instanceof GridLayoutManager ? ((GridLayoutManager) layoutManager).getSpanSize(i) : 1;
			if (itemView.getLayoutParams() instanceof StaggeredGridLayoutManager.LayoutParams
					&& ((StaggeredGridLayoutManager.LayoutParams) itemView.getLayoutParams()).fullSpan) {
				span = spanCount;
			}
			if (used + span > spanCount) {
				row = new LinearLayout(getContext());
				row.setWeightSum(spanCount);
				column.addView(row, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
				used = 0;
			}
			row.addView(itemView, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, span));
			used += span;
			addOffsets(itemView);
		}
	}

	private void addOffsets(View itemView) {
		MarginLayoutParams params = (MarginLayoutParams) itemView.getLayoutParams();
		for (ItemDecoration decor : decorations) {
			Rect offsets = new Rect();
			decor.getItemOffsets(offsets, itemView, this, state);
			params.setMargins(params.leftMargin + offsets.left, params.topMargin + offsets.top,
					params.rightMargin + offsets.right, params.bottomMargin + offsets.bottom);
		}
	}

	public abstract static class Adapter<VH extends ViewHolder> {

		private RecyclerView recyclerView;

		public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

		public abstract void onBindViewHolder(VH holder, int position);

		public abstract int getItemCount();

		public int getItemViewType(int position) {
			return 0;
		}

		public final void notifyDataSetChanged() {
			if (recyclerView != null) {
				recyclerView.dataChanged();
			}
		}

		/**
		 * Item-level notices rebuild every item here, just as notifyDataSetChanged does, whereas
		 * the real adapter updates only the changed position and animates it.
		 */
		public final void notifyItemInserted(int position) {
			notifyDataSetChanged();
		}

		public final void notifyItemRemoved(int position) {
			notifyDataSetChanged();
		}
	}

	public abstract static class ViewHolder {

		public final View itemView;

		public ViewHolder(View itemView) {
			this.itemView = itemView;
		}
	}

	public abstract static class LayoutManager {
	}

	public abstract static class ItemDecoration {

		public void getItemOffsets(Rect outRect, View view, RecyclerView parent, State state) {
		}

		public void onDraw(Canvas c, RecyclerView parent, State state) {
		}
	}

	public static class State {
	}
}
