package com.base.mob;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * Like AsyncTask, but tasks run side by side on a pool of their own; onPostExecute gets
 * doInBackground's value on the main thread, unless the task was cancelled.
 */
public abstract class RunAsyncTask {
	/**
	 * Cached pool: each task gets a thread at once, so none waits behind another.
	 */
	private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();
	private static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());
	private Future<?> future;
	private volatile boolean cancelled;

	protected abstract Object doInBackground(Object... params);

	protected void onPostExecute(Object result) {
	}

	public RunAsyncTask execute(final Object... params) {
		future = EXECUTOR.submit(new Runnable() {
			@Override
			public void run() {
				final Object result = doInBackground(params);
				MAIN_HANDLER.post(new Runnable() {
					@Override
					public void run() {
						// Checked on the main thread when the result arrives, so a cancel before
						// then drops the result even if doInBackground had finished.
						if (!cancelled) {
							onPostExecute(result);
						}
					}
				});
			}
		});
		return this;
	}

	public boolean cancel(boolean mayInterruptIfRunning) {
		cancelled = true;
		// cancelled is set first, so even a task that already finished posts nothing.
		return future != null && future.cancel(mayInterruptIfRunning);
	}
}
