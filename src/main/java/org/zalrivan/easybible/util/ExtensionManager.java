/*
 * Holds the NO_VERSION constant, equal to 0, and a broadcast receiver that reads the intent action
 * and synchronizes on the ExtensionManager class when it receives a broadcast.
 */
package org.zalrivan.easybible.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public final class ExtensionManager {
	public static final int NO_VERSION = 0;

	static {
		new Intent("sample.alkitab.extensions.action.SHOW_VERSE_INFO");
	}

	public static class InvalidateExtensionsReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			intent.getAction();

			synchronized (ExtensionManager.class) {
			}
		}
	}

}
