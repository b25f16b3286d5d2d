/*
 * Resolves ids through Resources.getIdentifier in the app's own package, so callers can name a
 * resource without a compiled R field.
 */
package com.skyme.util;

import android.content.Context;

/**
 * Looks up the app's resources by name at run time.
 */
public class ResUtils {

	/** The id of the app's resource of that name and type, or 0 when there is none. */
	public static int getResId(Context context, String name, String type) {
		return context.getResources().getIdentifier(name, type, context.getPackageName());
	}
}
