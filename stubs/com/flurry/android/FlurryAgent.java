/*
 * Stand-in for the Flurry analytics SDK, which is not rebuilt here: the served Flurry packages
 * lack the onStartSession(Context, String) that GameActivity calls. It records nothing and sends
 * nothing.
 */
package com.flurry.android;

import android.content.Context;

public final class FlurryAgent {

	private FlurryAgent() {
	}

	public static void onStartSession(Context context, String apiKey) {
	}

	public static void onEndSession(Context context) {
	}
}
