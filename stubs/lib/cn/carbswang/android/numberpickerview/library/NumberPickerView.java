// Stands in for NumberPickerView (cn.carbswang.android.numberpickerview, not served by any registry here): Android's
// NumberPicker over a list of shown texts, whose value is the index of the chosen one.
package cn.carbswang.android.numberpickerview.library;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.NumberPicker;

public class NumberPickerView extends NumberPicker {
    public NumberPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Shows these texts, the first one chosen; values run from 0 to their count less one. */
    public void refreshByNewDisplayedValues(String[] displayedValues) {
        setDisplayedValues(null);
        setMinValue(0);
        setMaxValue(displayedValues.length - 1);
        setDisplayedValues(displayedValues);
        setValue(0);
    }

    /** The text of the chosen value. */
    public String getContentByCurrValue() {
        return getDisplayedValues()[getValue()];
    }
}
