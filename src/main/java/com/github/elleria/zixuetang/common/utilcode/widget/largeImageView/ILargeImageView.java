/*
 * Declares what a large-image view must offer. It accepts a drawable resource, a bitmap, or a
 * decoder factory with an optional placeholder. It reports whether the image has loaded and its
 * width and height. It exposes a scale to read and set, and a load listener to register and query.
 */
package com.github.elleria.zixuetang.common.utilcode.widget.largeImageView;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.annotation.DrawableRes;

interface ILargeImageView {
    void setImage(@DrawableRes int res);

    void setImage(Bitmap bitmap);

    void setImage(BitmapDecoderFactory factory);

    void setImage(BitmapDecoderFactory factory, Drawable placeholder);

    void setImageDrawable(Drawable placeholder);

    boolean hasLoad();

    int getImageWidth();

    int getImageHeight();

    float getScale();

    void setScale(float scale);

    void setOnImageLoadListener(BlockImageLoader.OnImageLoadListener listener);

    BlockImageLoader.OnImageLoadListener getOnImageLoadListener();
}
