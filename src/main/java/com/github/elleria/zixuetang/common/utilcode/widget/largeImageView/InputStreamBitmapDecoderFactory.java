/*
 * Builds a region decoder from a stream that is supplied once, at construction.
 */
package com.github.elleria.zixuetang.common.utilcode.widget.largeImageView;

import android.graphics.BitmapRegionDecoder;

import java.io.IOException;
import java.io.InputStream;

public class InputStreamBitmapDecoderFactory implements BitmapDecoderFactory {
    /**
     * The factory never closes this stream, so whoever created it still owns it.
     */
    private InputStream inputStream;

    public InputStreamBitmapDecoderFactory(InputStream is) {
        this.inputStream = is;
    }

    @Override
    public BitmapRegionDecoder made() throws IOException {
        // With isShareable false, the decoder copies the input data instead of keeping a shallow
        // reference to it.
        return BitmapRegionDecoder.newInstance(inputStream, false);
    }
}
