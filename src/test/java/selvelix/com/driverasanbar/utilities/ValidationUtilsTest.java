/*
 * Tests AppUtils.getEnglishText and the two ValidationUtils checks with ASCII, Persian and
 * Arabic-Indic digits, surrounding spaces, wrong lengths and null.
 */
package selvelix.com.driverasanbar.utilities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Digit conversion and the input checks of the sign-up and onboarding forms. */
public class ValidationUtilsTest {

    @Test
    public void persianAndArabicDigitsBecomeEnglishAndNothingElseChanges() {
        // Both digit ranges in one string map to ASCII, while the spaces, hyphen and Latin letters
        // pass through unchanged.
        assertEquals("0912 345-6789 ab", AppUtils.getEnglishText("\u06f0\u06f9\u06f1\u06f2 \u0663\u0664\u0665-6789 ab"));
        assertNull(AppUtils.getEnglishText(null));
    }

    @Test
    public void mobileIsAnIranianNumberInAnyDigitsAndPrefix() {
        assertTrue(ValidationUtils.isMobile("09121234567"));
        assertTrue(ValidationUtils.isMobile(" \u06f0\u06f9\u06f1\u06f2\u06f1\u06f2\u06f3\u06f4\u06f5\u06f6\u06f7 "));
        assertTrue(ValidationUtils.isMobile("+989121234567"));
        // Ten digits are one short of 9 plus nine digits after the 0 prefix, so no prefix choice
        // fits.
        assertFalse(ValidationUtils.isMobile("0912123456"));
        assertFalse(ValidationUtils.isMobile(null));
    }

    @Test
    public void nationalCodeIsTenDigitsWithTheCheckDigit() {
        // Weights 10 down to 2 over 001234567 sum to 112, which leaves 2 mod 11, so the check
        // digit is 11 - 2 = 9.
        assertTrue(ValidationUtils.hasNationalCode("0012345679"));
        assertTrue(ValidationUtils.hasNationalCode("\u06f2\u06f7\u06f7\u06f0\u06f7\u06f1\u06f9\u06f3\u06f4\u06f3"));
        assertFalse(ValidationUtils.hasNationalCode("0012345678"));
        // Nine digits fail the ten-digit pattern before any sum is taken.
        assertFalse(ValidationUtils.hasNationalCode("012345679"));
        assertFalse(ValidationUtils.hasNationalCode(null));
    }
}
