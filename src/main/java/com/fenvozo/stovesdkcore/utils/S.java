/*
 * Every lookup goes through getId, which resolves a resource name and type against the
 * application's package at run time rather than through R constants. An unknown name yields 0. The
 * id getters return that 0 as it is. getColor, getColorStateList and getString then ask Resources
 * for id 0, which throws Resources.NotFoundException.
 */
package com.fenvozo.stovesdkcore.utils;

import android.content.Context;
import android.content.res.ColorStateList;

/**
 * Finds the SDK's resources by name in the application's package.
 */
public class S {

	private static int getId(Context context, String name, String type) {
		return context.getResources().getIdentifier(name, type, context.getPackageName());
	}

	public static int getStringId(Context context, String name) {
		return getId(context, name, "string");
	}

	public static int getDrawableId(Context context, String name) {
		return getId(context, name, "drawable");
	}

	public static int getLayoutId(Context context, String name) {
		return getId(context, name, "layout");
	}

	public static int getIdsId(Context context, String name) {
		return getId(context, name, "id");
	}

	public static int getColor(Context context, String name) {
		return context.getResources().getColor(getId(context, name, "color"));
	}

	public static ColorStateList getColorStateList(Context context, String name) {
		return context.getResources().getColorStateList(getId(context, name, "color"));
	}

	public static String getString(Context context, String name) {
		return context.getString(getStringId(context, name));
	}
}
