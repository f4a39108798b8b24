package com.github.elleria.zixuetang.common.utilcode.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;

/**
 * An EditText that shows a phone number in groups of 3, 4 and 4 digits ("138 0013 8000") while it
 * is typed. getPhoneText() gives the number without the spaces.
 */
public class PhoneEditText extends AppCompatEditText implements TextWatcher {

    public PhoneEditText(Context context) {
        super(context);
        addTextChangedListener(this);
    }

    public PhoneEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        addTextChangedListener(this);
    }

    public PhoneEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        addTextChangedListener(this);
    }

    public String getPhoneText() {
        return getText().toString().replace(" ", "");
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        String text = s.toString();
        String digits = text.replace(" ", "");
        StringBuilder formatted = new StringBuilder();
        for (int i = 0; i < digits.length(); i++) {
            if (i == 3 || i == 7) {
                formatted.append(' ');
            }
            formatted.append(digits.charAt(i));
        }
        if (formatted.toString().equals(text)) {
            return;
        }
        // The cursor stays behind the same number of digits as before the spaces moved.
        int cursor = Math.min(Math.max(getSelectionEnd(), 0), text.length());
        int digitsBefore = text.substring(0, cursor).replace(" ", "").length();
        // Runs this watcher once more, which then finds the text already formatted.
        s.replace(0, s.length(), formatted);
        int pos = 0;
        for (int seen = 0; pos < formatted.length() && seen < digitsBefore; pos++) {
            if (formatted.charAt(pos) != ' ') {
                seen++;
            }
        }
        setSelection(pos);
    }
}
