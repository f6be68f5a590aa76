package com.fenvozo.stovesdkcore;

import android.os.Environment;

public class StoveDefine {
	// StoveFile keeps its files under this directory.
	public static final String SDCARD_PATH = Environment.getExternalStorageDirectory().getAbsolutePath();
}
