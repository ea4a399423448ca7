package com.obdevo.tv.business.otto;

import com.obdevo.tv.AppInitializer;
import com.squareup.otto.Bus;
import com.squareup.otto.ThreadEnforcer;

/**
 * The file manager's event bus; events are delivered on the main thread, whatever thread posts
 * them.
 */
public class EventBus {
	private static Bus bus = new Bus(ThreadEnforcer.ANY);

	public static void register(Object subscriber) {
		bus.register(subscriber);
	}

	public static void unregister(Object subscriber) {
		bus.unregister(subscriber);
	}

	public static void post(final Object event) {
		AppInitializer.runOnMainThread(new Runnable() {
			@Override
			public void run() {
				bus.post(event);
			}
		});
	}
}
