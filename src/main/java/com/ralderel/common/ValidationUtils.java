/*
 * Checks an 18-character resident ID number in three stages: the format by regex, the birth date
 * by strict parsing, and then the weighted check character.
 */
package com.ralderel.common;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class ValidationUtils {
    private static final int[] WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final String CHECK_CHARS = "10X98765432";

    /**
     * An 18-character resident ID number: 17 digits, a real birth date at 7-14 (yyyyMMdd, not in
     * the future) and the ISO 7064 MOD 11-2 check character (a digit or X) last.
     */
    public static boolean isIdNumber(String id) {
        if (id == null || !id.matches("\\d{17}[\\dX]")) {
            return false;
        }
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
        // Non-lenient parsing rejects dates such as month 13 or February 30 instead of rolling
        // them into a later date.
        format.setLenient(false);
        try {
            Date birth = format.parse(id.substring(6, 14));
            if (birth.after(new Date())) {
                return false;
            }
        } catch (ParseException e) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (id.charAt(i) - '0') * WEIGHTS[i];
        }
        // Each of the first 17 digits is multiplied by its weight, and the sum mod 11 indexes
        // CHECK_CHARS; for example, a sum of 13 leaves 2, which requires X as the last character.
        return id.charAt(17) == CHECK_CHARS.charAt(sum % 11);
    }
}
