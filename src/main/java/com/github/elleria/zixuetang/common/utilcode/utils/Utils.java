package com.github.elleria.zixuetang.common.utilcode.utils;

import android.app.Application;

/**
 * Holds the Application that App.onCreate hands in, for the utilities that need a Context.
 */
public class Utils {

    private static Application sApp;

    public static void init(Application app) {
        sApp = app;
    }

    public static Application getApp() {
        return sApp;
    }
}
