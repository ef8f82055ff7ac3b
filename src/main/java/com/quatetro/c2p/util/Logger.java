/*
 * Debug logging tagged with the context's simple class name; messages are dropped whenever
 * BuildConfig.DEBUG is false.
 */
package com.quatetro.c2p.util;

import android.content.Context;
import android.util.Log;

import com.quatetro.c2p.BuildConfig;

public class Logger {
	private String tag;

	public Logger(Context context) {
		tag = context.getClass().getSimpleName();
	}

	public void debug(String message) {
		if (BuildConfig.DEBUG) {
			Log.d(tag, message);
		}
	}
}
