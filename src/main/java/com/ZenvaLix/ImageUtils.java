/*
 * Runs a task on a new background thread while a progress dialog shows; the dialog is
 * indeterminate and can't be cancelled. ProgressTask ties the dialog to the activity's lifecycle
 * and removes it when the task ends or the activity is destroyed. closeQuietly and rotateBitmap
 * are separate helpers.
 */
package com.ZenvaLix;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Build;
import android.os.Handler;
import android.support.v7.view.ContextThemeWrapper;

import java.io.Closeable;

public class ImageUtils {

	private static class ProgressTask extends MonitoredActivity.EmptyLifecycleListener implements Runnable {

		private final MonitoredActivity activity;
		private final ProgressDialog dialog;
		private final Runnable task;
		private final Handler handler;

		public ProgressTask(MonitoredActivity activity, Runnable task, ProgressDialog dialog, Handler handler) {
			this.activity = activity;
			this.dialog = dialog;
			this.task = task;
			// The listener is registered in the constructor, before the thread starts, so start,
			// stop and destroy events reach the dialog while the task runs.
			this.activity.addListener(this);
			this.handler = handler;
		}

		@Override
		public void run() {
			try {
				task.run();
			} finally {
				// Posted in finally, so the dialog is dismissed on the handler's thread even when
				// the task throws.
				handler.post(dismissRunnable);
			}
		}

		@Override
		public void onActivityStarted(MonitoredActivity activity) {
			dialog.show();
		}

		@Override
		public void onActivityStopped(MonitoredActivity activity) {
			dialog.hide();
		}

		@Override
		public void onActivityDestroyed(MonitoredActivity activity) {
			// Dismisses at once and drops any pending post, so dismissal doesn't run a second time
			// later.
			dismissRunnable.run();
			handler.removeCallbacks(dismissRunnable);
		}

		private final Runnable dismissRunnable = new Runnable() {
			@Override
			public void run() {
				activity.removeListener(ProgressTask.this);

				if (dialog.getWindow() != null)
					dialog.dismiss();
			}
		};

	}

	public static void showProgressAndRun(MonitoredActivity activity,
			String title, String message, Runnable task, Handler handler) {
		ProgressDialog dialog;
		// From Lollipop on, the Holo dialog theme without an action bar is used.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
			dialog = ProgressDialog.show(new ContextThemeWrapper(activity, android.R.style.Theme_Holo_Light_Dialog_NoActionBar), title, message, true, false);
		else
			dialog = ProgressDialog.show(new ContextThemeWrapper(activity, android.R.style.Theme_Holo_Light_Dialog), title, message, true, false);

		new Thread(new ProgressTask(activity, task, dialog, handler)).start();
	}

	public static void closeQuietly(Closeable c) {
		if (c == null) return;

		// Any Throwable from close, errors included, is swallowed; a null argument is ignored.
		try {
			c.close();
		} catch (Throwable t) {
		}
	}
	public static Bitmap rotateBitmap(Bitmap bitmap, float angle) {
		Matrix matrix = new Matrix();
		matrix.postRotate(angle);
		// With filter set to true the result is smoothed, and the returned bitmap is sized to the
		// rotated bounds.
		Bitmap rotatedBitmap = Bitmap.createBitmap(bitmap,
				0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
		return rotatedBitmap;
	}

}
