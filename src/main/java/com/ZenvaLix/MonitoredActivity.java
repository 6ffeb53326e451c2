/*
 * AppCompatActivity base that relays its create, start, stop and destroy callbacks to registered
 * listeners, builds an analytics Tracker lazily and installs MultiDex when the base context is
 * attached. Each relay runs after the matching super call, so listeners see the activity already
 * in that state, and a listener only hears callbacks that happen after it was added.
 */
package com.ZenvaLix;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.multidex.MultiDex;
import android.support.v7.app.AppCompatActivity;

import com.PixeristFX.R;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

import java.util.ArrayList;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class MonitoredActivity extends AppCompatActivity {

	/**
	 * Each listener is held at most once; addListener checks contains, which uses equals.
	 */
	private final ArrayList<LifecycleListener> listeners = new ArrayList<LifecycleListener>();
	private Tracker tracker;

	public interface LifecycleListener {
		public void onActivityCreated (MonitoredActivity activity);

		public void onActivityDestroyed (MonitoredActivity activity);

		public void onActivityStarted (MonitoredActivity activity);

		public void onActivityStopped (MonitoredActivity activity);
	}

	/**
	 * No-op implementation to extend when only some callbacks are needed.
	 */
	public static class EmptyLifecycleListener implements LifecycleListener {
		@Override
		public void onActivityCreated (MonitoredActivity activity) {
		}

		@Override
		public void onActivityDestroyed (MonitoredActivity activity) {
		}

		@Override
		public void onActivityStarted (MonitoredActivity activity) {
		}

		@Override
		public void onActivityStopped (MonitoredActivity activity) {
		}
	}

	public void addListener (LifecycleListener listener) {
		if (listeners.contains(listener)) return;
		listeners.add(listener);
	}

	public void removeListener (LifecycleListener listener) {
		listeners.remove(listener);
	}

	@Override
	protected void onCreate (Bundle savedInstanceState) {
		// Loads AsyncTask early so it is initialised on the main thread
		try {
			Class.forName("android.os.AsyncTask");
		} catch (Throwable ignored) {
		}
		// Listeners are called after super, so the activity is already created when onActivityCreated
		// runs.
		super.onCreate(savedInstanceState);
		// Listeners must not add or remove listeners from inside a callback: changing the list
		// during this for-each loop throws ConcurrentModificationException.
		for (LifecycleListener listener : listeners) {
			listener.onActivityCreated(this);
			MultiDex.install(this);
		}
	}

	@Override
	protected void onDestroy () {
		super.onDestroy();
		for (LifecycleListener listener : listeners)
			listener.onActivityDestroyed(this);
	}

	@Override
	protected void onStart () {
		super.onStart();
		for (LifecycleListener listener : listeners)
			listener.onActivityStarted(this);
	}

	@Override
	protected void onStop () {
		super.onStop();
		for (LifecycleListener listener : listeners)
			listener.onActivityStopped(this);
	}

	/**
	 * Synchronized so concurrent first calls create only one Tracker; later calls return it.
	 */
	synchronized public Tracker getTracker () {
		if (tracker == null) {
			GoogleAnalytics analytics = GoogleAnalytics.getInstance(this);
			tracker = analytics.newTracker(R.xml.global_tracker);
		}
		return tracker;
	}

	@Override
	protected void attachBaseContext (Context base) {
		super.attachBaseContext(base);
		// Installing here makes classes from secondary dex files loadable before onCreate runs.
		MultiDex.install(this);
	}
}
