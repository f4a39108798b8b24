package com.github.elleria.zixuetang.common.utilcode.widget.largeImageView;

/**
 * Holds the listener type that ILargeImageView takes; no file loads images through it yet.
 */
public class BlockImageLoader {

    public interface OnImageLoadListener {
    }
}
