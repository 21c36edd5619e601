/*
 * Checks core utility rules directly, without opening a screen: phone and email validation, md5,
 * the click time gate, and the login state kept in PreferenceUUID.
 */
package com.mellerex.oldphotos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.mellerex.corecommon.preference.PreferenceUUID;
import com.mellerex.corecommon.utils.MyClickUtils;
import com.mellerex.corecommon.utils.RegularUtils;
import com.mellerex.corecommon.utils.Tools;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.shadows.ShadowSystemClock;

public class CoreRulesTest extends AppTestBase {

    /** Phone and email rules, and md5 as lower-case hex. */
    @Test
    public void phoneEmailAndMd5() {
        assertTrue(RegularUtils.isMobileNumber("13812345678") && RegularUtils.isMobileNumber("19900000000"));
        // The rejected phones cover a wrong second digit, ten and twelve digits, a letter, empty
        // input and null.
        for (String bad : new String[]{"12812345678", "1381234567", "138123456789", "1381234567a", "", null}) {
            assertFalse(bad, RegularUtils.isMobileNumber(bad));
        }
        assertTrue(RegularUtils.isEmail("a.b+c@mail.example.com") && RegularUtils.isEmail("x_1@qq.com"));
        // The rejected emails cover a domain with no dot, an empty local part, a space, a
        // one-letter top-level domain, empty input and null.
        for (String bad : new String[]{"a@b", "@mail.com", "a b@mail.com", "a@mail.c", "", null}) {
            assertFalse(bad, RegularUtils.isEmail(bad));
        }
        // This is the standard MD5 digest of "abc", so the expected value also pins lower-case hex
        // output.
        assertEquals("900150983cd24fb0d6963f7d28e17f72", Tools.md5("abc"));
    }

    /** A second tap within 500 ms of the accepted one is refused; at 500 ms it goes ahead. */
    @Test
    public void fastClickGate() {
        // After the reset, one second puts the clock well past the last click, so the first check
        // passes. The 499 ms and 1 ms steps then land just inside and exactly on the 500 ms
        // boundary.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        assertTrue(MyClickUtils.isClickAllowed());
        ShadowSystemClock.advanceBy(Duration.ofMillis(499));
        assertFalse(MyClickUtils.isClickAllowed());
        ShadowSystemClock.advanceBy(Duration.ofMillis(1));
        assertTrue(MyClickUtils.isClickAllowed());
        // An accepted tap restarts the window, so an immediate repeat is refused.
        assertFalse(MyClickUtils.isClickAllowed());
    }

    /** loginIn marks the user logged in; loginOut clears the flag, phone, id and token. */
    @Test
    public void loginStateStore() {
        PreferenceUUID p = PreferenceUUID.getInstence();
        assertFalse(p.isUserLogin());
        p.putUserId("7");
        p.putUserPhone("13812345678");
        p.putToken("tok");
        p.loginIn();
        assertTrue(p.isUserLogin());
        assertEquals("13812345678", p.getUserPhone());
        p.loginOut();
        assertFalse(p.isUserLogin());
        // "||" holds only when all three values are empty strings; a null would show up as "null".
        assertEquals("||", p.getUserPhone() + "|" + p.getUserId() + "|" + p.getToken());
    }
}
