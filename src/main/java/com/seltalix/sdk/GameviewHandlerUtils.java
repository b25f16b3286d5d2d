/*
 * Keeps one process-wide callback in a static field; each set replaces the last, and null clears
 * it.
 */
package com.seltalix.sdk;

/**
 * Holds the share callback that the game registers before it starts {@link ShareActivity}.
 */
public class GameviewHandlerUtils {
	private static ShareCallBack shareCallBack;

	public static ShareCallBack getShareCallBack() {
		return shareCallBack;
	}

	public static void setShareCallBack(ShareCallBack callBack) {
		shareCallBack = callBack;
	}
}
