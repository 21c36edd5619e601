/*
 * Exercises SMS login end to end, plus one server rule and one presenter rule. The main test
 * reaches LoginActivity through the Mine tab and builds it from the launched intent. Each step is
 * checked against the API server's record of issued codes. newPhone gives each run its own
 * 139-prefixed 11-digit number, so codes recorded by earlier tests do not match.
 */
package com.mellerex.oldphotos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.mellerex.corecommon.preference.PreferenceUUID;
import com.mellerex.corecommon.utils.StringUtils;
import com.mellerex.oldphotos.http.HttpAPI;
import com.mellerex.oldphotos.model.base.ResponseData;
import com.mellerex.oldphotos.model.entity.CodeEntity;
import com.mellerex.oldphotos.mvp.ui.activity.LoginActivity;
import com.mellerex.oldphotos.mvp.ui.activity.MainActivity;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class LoginTest extends AppTestBase {

    /** From Mine's name, a bad phone is refused, the SMS code counts down, a wrong code fails, the right one logs in. */
    @Test
    public void loginWithSmsCode() {
        PreferenceUUID.getInstence().setAgreePrivacy();
        MainActivity main = launch(MainActivity.class, intent(MainActivity.class));
        tap(main.findViewById(R.id.tv_tab_mine));
        tap(main.findViewById(R.id.tv_username));
        Intent started;
        // Start-up may have launched other activities first, so intents are popped until one names
        // LoginActivity.
        do {
            started = nextStarted(main);
        } while (!LoginActivity.class.getName().equals(started.getComponent().getClassName()));
        // Robolectric does not start the intent on its own, so the login screen is built from it
        // here.
        LoginActivity login = launch(LoginActivity.class, started);
        EditText phone = login.findViewById(R.id.et_phone);
        EditText code = login.findViewById(R.id.et_code);
        TextView send = login.findViewById(R.id.tv_send_code);
        // A number starting with 12 fails the local phone rule, so no code is requested, and the
        // last assert confirms the server recorded none.
        phone.setText("12345678901");
        tap(send);
        assertEquals("请填写正确的手机号", lastToast());

        String number = newPhone();
        phone.setText(number);
        tap(send);
        waitFor(() -> "验证码已发送".equals(lastToast()));
        assertNotNull(server.smsCode(number));
        // The label is read right after the send; three seconds of looper time must change it
        // while the button stays disabled.
        String countdown = send.getText().toString();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(countdown.matches("\\d+秒后重发") && !send.isEnabled());
        assertNotEquals(countdown, send.getText().toString());

        // A wrong code must leave the screen open, and only the code the server recorded finishes
        // it.
        code.setText("0");
        tap(login.findViewById(R.id.tv_login));
        waitFor(() -> "验证码错误".equals(lastToast()));
        assertFalse(login.isFinishing());
        code.setText(server.smsCode(number));
        tap(login.findViewById(R.id.tv_login));
        waitFor(login::isFinishing);
        PreferenceUUID prefs = PreferenceUUID.getInstence();
        assertTrue(prefs.isUserLogin());
        assertEquals(number, prefs.getUserPhone());
        // Login stored a token the server recognises for coins, along with the phone and a
        // non-empty id.
        assertTrue(server.coins(prefs.getToken()) >= 0);
        assertFalse(StringUtils.isEmpty(prefs.getUserId()));
        assertNull(server.smsCode("12345678901"));
    }

    /** Rule: the server refuses an SMS code request whose sign is wrong. */
    @Test
    public void badSmsSignIsRefused() {
        String number = newPhone();
        // Calls the API directly with sign "bad" and the current time. Code 1002 is the refusal,
        // and no code is recorded for the number.
        ResponseData<CodeEntity> answer = HttpAPI.getInstence().getServiceApi()
                .sendSms(number, "bad", String.valueOf(System.currentTimeMillis())).blockingFirst();
        assertEquals(1002, answer.getCode());
        assertNull(server.smsCode(number));
    }

    /** Rule (BasePresenter): an answer arriving after the screen is destroyed is dropped, without a crash. */
    @Test
    public void destroyedScreenGetsNoAnswer() {
        ActivityController<LoginActivity> screen = Robolectric.buildActivity(LoginActivity.class,
                intent(LoginActivity.class)).setup();
        ((EditText) screen.get().findViewById(R.id.et_phone)).setText(newPhone());
        // The clock is moved first so the click gate lets the click through.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(screen.get().findViewById(R.id.tv_send_code).performClick());
        // Destroying the screen right after the click leaves the send request in flight, and
        // settle gives its answer time to return.
        screen.pause().stop().destroy();
        settle();
        // No toast at all shows the answer never reached the destroyed view.
        assertNull(lastToast());
    }

    private static String newPhone() {
        // Takes nanoTime modulo 10^8 zero-padded to eight digits; a remainder of 4217 gives
        // 13900004217.
        return String.format("139%08d", System.nanoTime() % 100_000_000);
    }
}
