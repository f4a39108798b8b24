// Stands in for RxTool's RxRegTool (not served by any registry here): checks a mainland mobile number.
package com.vondear.rxtool;

import java.util.regex.Pattern;

public class RxRegTool {
    /** True for an 11-digit mainland mobile number: 1, then 3 to 9, then nine digits. */
    public static boolean isMobileExact(CharSequence input) {
        return input != null && Pattern.matches("1[3-9]\\d{9}", input);
    }
}
