/*
 * Checks phone and email strings against precompiled patterns; null gives false instead of
 * throwing.
 */
package com.mellerex.corecommon.utils;

import java.util.regex.Pattern;

public class RegularUtils {
    /** Mainland mobile number: 11 digits, 1 then 3-9. */
    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");
    /**
     * Word characters and .%+- before the @, dot-separated labels after it, ending in a label of
     * two or more letters.
     */
    private static final Pattern EMAIL = Pattern.compile("^[\\w.%+-]+@[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)*\\.[A-Za-z]{2,}$");

    public static boolean isMobileNumber(String phone) {
        return phone != null && MOBILE.matcher(phone).matches();
    }

    public static boolean isEmail(String email) {
        return email != null && EMAIL.matcher(email).matches();
    }
}
