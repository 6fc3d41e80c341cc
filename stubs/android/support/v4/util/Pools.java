// Stands in for the support-v4 Pools that Fresco uses: the framework android.util.Pools does the work.
package android.support.v4.util;

public final class Pools {

	public static class SynchronizedPool<T> extends android.util.Pools.SynchronizedPool<T> {

		public SynchronizedPool(int maxPoolSize) {
			super(maxPoolSize);
		}
	}
}
