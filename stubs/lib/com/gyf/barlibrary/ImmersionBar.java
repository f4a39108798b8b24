// Stands in for ImmersionBar (com.gyf.barlibrary, not served by any registry here): applies the status bar
// colour, its font shade and whether the content keeps clear of it, to the activity's window on init().
// Only what a call names is changed, so a later call keeps what an earlier one set.
package com.gyf.barlibrary;

import android.app.Activity;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.ColorUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

public class ImmersionBar {
    private final Activity activity;
    private Integer color;
    private Boolean darkFont;
    private boolean autoDarkFont;
    private Boolean fitsSystemWindows;

    private ImmersionBar(Activity activity) {
        this.activity = activity;
    }

    public static ImmersionBar with(Activity activity) {
        return new ImmersionBar(activity);
    }

    public ImmersionBar statusBarColor(int colorRes) {
        color = ContextCompat.getColor(activity, colorRes);
        return this;
    }

    /** alpha is the opacity of the colour, from 0 to 1. */
    public ImmersionBar statusBarColor(int colorRes, float alpha) {
        color = ColorUtils.setAlphaComponent(ContextCompat.getColor(activity, colorRes), (int) (alpha * 255));
        return this;
    }

    public ImmersionBar statusBarDarkFont(boolean dark) {
        darkFont = dark;
        return this;
    }

    /** alpha would dim the bar where dark icons are unsupported (below Android 6), which this app never runs on. */
    public ImmersionBar statusBarDarkFont(boolean dark, float alpha) {
        return statusBarDarkFont(dark);
    }

    /** Dark icons on a light bar colour, light icons on a dark one; alpha as in statusBarDarkFont. */
    public ImmersionBar autoStatusBarDarkModeEnable(boolean enable, float alpha) {
        autoDarkFont = enable;
        return this;
    }

    /** Font colour for Meizu's Flyme system only; stock Android has no such setting. */
    public ImmersionBar flymeOSStatusBarFontColor(int colorRes) {
        return this;
    }

    /** true keeps the content below the status bar, false lays it out beneath the bar. */
    public ImmersionBar fitsSystemWindows(boolean fits) {
        fitsSystemWindows = fits;
        return this;
    }

    public void init() {
        Window window = activity.getWindow();
        View decor = window.getDecorView();
        int flags = decor.getSystemUiVisibility();
        if (color != null) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(color);
            if (autoDarkFont) darkFont = ColorUtils.calculateLuminance(color) > 0.5;
        }
        if (darkFont != null) {
            flags = darkFont ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        if (fitsSystemWindows != null) {
            int under = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            flags = fitsSystemWindows ? flags & ~under : flags | under;
        }
        decor.setSystemUiVisibility(flags);
    }
}
