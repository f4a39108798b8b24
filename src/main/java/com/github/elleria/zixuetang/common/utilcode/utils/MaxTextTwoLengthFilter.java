package com.github.elleria.zixuetang.common.utilcode.utils;

import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;

/**
 * Caps the text at maxLength, where a Chinese character counts as two and any other character as
 * one. Input that would pass the cap is cut at the last character that still fits.
 */
public class MaxTextTwoLengthFilter implements InputFilter {

    private final int maxLength;

    public MaxTextTwoLengthFilter(Context context, int maxLength) {
        this.maxLength = maxLength;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // Length of what stays of dest once the replaced range [dstart, dend) is gone.
        int kept = length(dest, 0, dstart) + length(dest, dend, dest.length());
        int keep = start;
        while (keep < end && kept + weight(source.charAt(keep)) <= maxLength) {
            kept += weight(source.charAt(keep));
            keep++;
        }
        return keep == end ? null : source.subSequence(start, keep);
    }

    private static int length(CharSequence s, int from, int to) {
        int len = 0;
        for (int i = from; i < to; i++) {
            len += weight(s.charAt(i));
        }
        return len;
    }

    private static int weight(char c) {
        return c >= '\u4e00' && c <= '\u9fa5' ? 2 : 1;
    }
}
