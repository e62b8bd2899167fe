// Replacement for the com.android.pc IOC EventBus: post() hands the event to every registered subscriber's public
// onEvent*(T) method whose parameter type accepts it; onEvent*MainThread runs on the main thread, the others on the posting thread.
package com.android.pc.ioc.event;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class EventBus {
	private static final EventBus defaultBus = new EventBus();
	private final List<Object> subscribers = new CopyOnWriteArrayList<Object>();

	public static EventBus getDefault() {
		return defaultBus;
	}

	/** 重复注册无影响 */
	public synchronized void register(Object subscriber) {
		if (!subscribers.contains(subscriber))
			subscribers.add(subscriber);
	}

	public synchronized void unregister(Object subscriber) {
		subscribers.remove(subscriber);
	}

	public void post(Object event) {
		for (Object s : subscribers)
			for (Method m : s.getClass().getMethods())
				if (m.getName().startsWith("onEvent") && m.getParameterTypes().length == 1
						&& m.getParameterTypes()[0].isInstance(event))
					deliver(s, m, event);
	}

	private void deliver(final Object s, final Method m, final Object event) {
		Looper main = Looper.getMainLooper();
		if (!m.getName().endsWith("MainThread") || Looper.myLooper() == main) {
			invoke(s, m, event);
			return;
		}
		new Handler(main).post(new Runnable() {
			public void run() {
				if (subscribers.contains(s))
					invoke(s, m, event);
			}
		});
	}

	private static void invoke(Object s, Method m, Object event) {
		try {
			m.setAccessible(true);
			m.invoke(s, event);
		} catch (InvocationTargetException e) {
			Log.e("EventBus", "Could not dispatch event " + event.getClass() + " to " + s.getClass(), e.getCause());
		} catch (IllegalAccessException e) {
			throw new IllegalStateException(e);
		}
	}
}
