package com.weldedex;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.weldedex.model.UserInfo;
import com.weldedex.tools.OverallSituation;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import backend.RouterServer;

/** Starts the backend stand-in for a test and waits for replies on the main looper. */
public final class TestSupport {

	private TestSupport() {
	}

	private static Map<Field, Object> defaults;

	/** A fresh stand-in, signed out, with the app's global state as at start (statics outlive a test). */
	public static RouterServer startBackend() {
		UserInfo.getInstance().clear();
		resetGlobals();
		RouterServer server = RouterServer.start(0);
		OverallSituation.SERVER = "http://127.0.0.1:" + server.port();
		return server;
	}

	private static void resetGlobals() {
		try {
			if (defaults == null) {
				defaults = new HashMap<>();
				for (Field f : OverallSituation.class.getFields()) {
					if (!Modifier.isFinal(f.getModifiers())) {
						defaults.put(f, f.get(null));
					}
				}
			}
			for (Map.Entry<Field, Object> e : defaults.entrySet()) {
				e.getKey().set(null, e.getValue());
			}
		} catch (IllegalAccessException e) {
			throw new AssertionError(e);
		}
	}

	/** Runs the main looper until the condition holds (replies arrive from the network thread). */
	public static void waitFor(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 10000;
		while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
		assertTrue("timed out", condition.getAsBoolean());
	}
}
