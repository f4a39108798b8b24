/*
 * Defers building a BitmapRegionDecoder until a caller asks for one. Building it may throw
 * IOException.
 */
package com.github.elleria.zixuetang.common.utilcode.widget.largeImageView;

import android.graphics.BitmapRegionDecoder;

import java.io.IOException;

public interface BitmapDecoderFactory {
    BitmapRegionDecoder made() throws IOException;
}
