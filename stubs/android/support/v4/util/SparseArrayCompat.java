// Stands in for the support-v4 SparseArrayCompat that Fresco uses: the framework SparseArray does the work.
package android.support.v4.util;

import android.util.SparseArray;

public class SparseArrayCompat<E> extends SparseArray<E> {

	public SparseArrayCompat(int initialCapacity) {
		super(initialCapacity);
	}
}
