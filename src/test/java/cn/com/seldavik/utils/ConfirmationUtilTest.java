/*
 * Checks the format rules of ConfirmationUtil. Identity numbers pass in the 18-character form with
 * a valid date and check character, either case of X, and in the 15-digit form. A wrong check
 * character, an impossible date, 17 characters, an empty string and null all fail. Mobile numbers
 * need eleven digits and an accepted prefix. Emails need a dotted domain.
 */
package cn.com.seldavik.utils;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class ConfirmationUtilTest {

    @Test
    public void idCardNeedsValidDateAndCheckCode() {
        assertTrue(ConfirmationUtil.personIdValidation("11010519491231002X"));
        assertTrue(ConfirmationUtil.personIdValidation("11010519491231002x"));
        assertTrue(ConfirmationUtil.personIdValidation("440305199003071527"));
        assertTrue(ConfirmationUtil.personIdValidation("110105491231002"));
        // Differs from the valid number above only in its last character, so only the check-code
        // test can reject it.
        assertFalse(ConfirmationUtil.personIdValidation("440305199003071528"));
        // The date part reads February 30, so the date test rejects it even though the length is
        // right.
        assertFalse(ConfirmationUtil.personIdValidation("440305199002301524"));
        assertFalse(ConfirmationUtil.personIdValidation("11010519491231002"));
        assertFalse(ConfirmationUtil.personIdValidation(""));
        assertFalse(ConfirmationUtil.personIdValidation(null));
    }

    @Test
    public void phoneAndEmailFormats() {
        assertTrue(ConfirmationUtil.isMobileNO("13812345678"));
        // Eleven digits, but the "12" prefix is rejected, while "13" is accepted; the next case
        // has a valid prefix and only ten digits.
        assertFalse(ConfirmationUtil.isMobileNO("12812345678"));
        assertFalse(ConfirmationUtil.isMobileNO("1381234567"));
        assertTrue(ConfirmationUtil.isEmail("li.si@police.example.cn"));
        assertFalse(ConfirmationUtil.isEmail("li.si@example"));
        assertFalse(ConfirmationUtil.isEmail("13812345678"));
    }
}
