/*
 * One shared default Gson instance, created when the class loads.
 */
package com.fenvozo.stovesdkcore.utils;

import com.google.gson.Gson;

public class StoveGson {
	public static final Gson gson = new Gson();
}
