/*
 * Stateless validators. One checks an ID number with a digit pattern, a strict birth-date parse
 * and, for the 18-digit form, a weighted-sum check character. Regexes check mobile numbers and
 * email addresses, and isValidContext tests whether a Context can still be used.
 */
package cn.com.seldavik.utils;

import android.app.Activity;
import android.content.Context;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.regex.Pattern;

/**
 * @Description: 身份证、手机号、邮箱等校验
 **/
public class ConfirmationUtil {
    /**
     * One weight for each of the first 17 digits; the weighted sum mod 11 picks the expected last
     * character from ID_CHECK_CODES.
     */
    private static final int[] ID_WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    /**
     * Indexed by sum % 11: remainder 0 expects '1', 2 expects 'X' and 10 expects '2'.
     */
    private static final String ID_CHECK_CODES = "10X98765432";
    /**
     * Exactly 11 digits: a 1, then 3 to 9, then nine more digits, with no spaces or country
     * prefix.
     */
    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");
    private static final Pattern EMAIL = Pattern.compile("^[\\w.+-]+@[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)*\\.[A-Za-z]{2,}$");

    /**
     * 身份证号校验：18 位（出生日期与校验码）或 15 位（出生日期）
     */
    public static boolean personIdValidation(String idCard) {
        if (idCard == null) {
            return false;
        }
        // Upper-casing lets a lowercase x check character match.
        String id = idCard.trim().toUpperCase(Locale.ROOT);
        if (id.matches("[1-9]\\d{14}")) {
            // 15-digit form: the yyMMdd at positions 6 to 11 gets the century 19, so "800101"
            // becomes "19800101". No check character is verified.
            return isDate("19" + id.substring(6, 12));
        }
        // 18-digit form: the birth date at positions 6 to 13 must be a real date that is not in
        // the future.
        if (!id.matches("[1-9]\\d{16}[\\dX]") || !isDate(id.substring(6, 14))) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            // Subtracting '0' gives the digit value, which holds because the regex already
            // guaranteed that the first 17 characters are digits.
            sum += (id.charAt(i) - '0') * ID_WEIGHTS[i];
        }
        // Worked example: a sum of 168 gives 168 % 11 = 3, so the 18th character must be '9'.
        return ID_CHECK_CODES.charAt(sum % 11) == id.charAt(17);
    }

    private static boolean isDate(String yyyyMMdd) {
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.ROOT);
        // Strict parsing rejects dates such as 19800230 instead of rolling them over into March.
        format.setLenient(false);
        try {
            // Future dates fail. Today passes, since its midnight is not later than now.
            return format.parse(yyyyMMdd).getTime() <= System.currentTimeMillis();
        } catch (ParseException e) {
            return false;
        }
    }

    public static boolean isMobileNO(String mobile) {
        return mobile != null && MOBILE.matcher(mobile).matches();
    }

    public static boolean isEmail(String email) {
        return email != null && EMAIL.matcher(email).matches();
    }

    /**
     * 上下文可用：非空，且若为 Activity 则未结束、未销毁
     */
    public static boolean isValidContext(Context context) {
        if (context == null) {
            return false;
        }
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            // Activity.isDestroyed exists only from API 17 on.
            return !activity.isFinishing() && !activity.isDestroyed();
        }
        return true;
    }
}
