// Stands in for the Banner library's Transformer (not served by any registry here): page turn animations.
package com.youth.banner;

import android.support.v4.view.ViewPager;
import android.view.View;

public class Transformer {
    /** The page coming in from the right rises from behind: it fades in and grows from three quarters size. */
    public static final ViewPager.PageTransformer DepthPage = new ViewPager.PageTransformer() {
        @Override
        public void transformPage(View page, float position) {
            boolean behind = position > 0 && position < 1;
            float scale = behind ? 0.75f + 0.25f * (1 - position) : 1f;
            page.setAlpha(behind ? 1 - position : 1f);
            page.setTranslationX(behind ? -position * page.getWidth() : 0f);
            page.setScaleX(scale);
            page.setScaleY(scale);
        }
    };
}
