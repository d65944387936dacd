package selvelix.com.driverasanbar.utilities;

import java.util.regex.Pattern;

/**
 * Input checks. Both accept Persian or Arabic-Indic digits as well as ASCII ones.
 */
public final class ValidationUtils {
    /** An Iranian mobile number: 09xxxxxxxxx, optionally written with +98, 0098 or 98 instead of 0. */
    private static final Pattern MOBILE = Pattern.compile("^(\\+98|0098|98|0)?9\\d{9}$");
    private static final Pattern TEN_DIGITS = Pattern.compile("^\\d{10}$");

    private ValidationUtils() {
    }

    public static boolean isMobile(String mobile) {
        return mobile != null && MOBILE.matcher(AppUtils.getEnglishText(mobile.trim())).matches();
    }

    /**
     * A national code: ten digits whose last one is the check digit of the first nine.
     */
    public static boolean hasNationalCode(String nationalCode) {
        if (nationalCode == null) return false;
        String code = AppUtils.getEnglishText(nationalCode.trim());
        if (!TEN_DIGITS.matcher(code).matches()) return false;
        int sum = 0;
        for (int i = 0; i < 9; i++) {
            sum += (code.charAt(i) - '0') * (10 - i);
        }
        int remainder = sum % 11;
        int check = remainder < 2 ? remainder : 11 - remainder;
        return code.charAt(9) - '0' == check;
    }
}
