/*
 * Holds app-wide constants: a build-type tag read by TestUtils, an app folder on external storage
 * and the app's private files directory, each path ending in a separator.
 */
package com.github.elleria.zixuetang.common.utilcode.business;

import android.os.Environment;

import com.github.elleria.zixuetang.App;

import java.io.File;

/**
 * 全局常量
 */

public class Global {
    public static final String BUILD_TYPE = "release";
    public static final String DIR = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "zixuetang" + File.separator;//zixuetang
    public static final String DIR_DATA = App.Companion.getContext().getApplicationContext().getFilesDir().getAbsolutePath() + File.separator;
}
