/*
 * Checks the Mine tab for a freshly registered user against the API server: the texts it shows,
 * the screen each row opens, and how a VIP exchange changes it. recorder builds a
 * java.lang.reflect.Proxy view that logs calls instead of acting on them.
 */
package com.mellerex.oldphotos;

import static com.mellerex.oldphotos.HomeTest.opens;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.TextView;

import com.mellerex.corecommon.preference.PreferenceUUID;
import com.mellerex.oldphotos.http.HttpAPI;
import com.mellerex.oldphotos.mvp.presenter.MinePresenter;
import com.mellerex.oldphotos.mvp.ui.activity.FeedbackActivity;
import com.mellerex.oldphotos.mvp.ui.activity.HtmlActivity;
import com.mellerex.oldphotos.mvp.ui.activity.LoginActivity;
import com.mellerex.oldphotos.mvp.ui.activity.MainActivity;
import com.mellerex.oldphotos.mvp.ui.activity.PayInfoActivity;
import com.mellerex.oldphotos.mvp.ui.activity.RecordActivity;
import com.mellerex.oldphotos.mvp.ui.activity.SettingActivity;
import com.mellerex.oldphotos.mvp.ui.fragment.MineFragment;

import java.lang.reflect.Proxy;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class MineTest extends AppTestBase {
    /**
     * Keeps the last proxy made by recorder.
     */
    private static Object view;

    /** A view of the given type that notes each call as "name" or "name:text". */
    @SuppressWarnings("unchecked")
    static <T> T recorder(Class<T> type, List<String> calls) {
        view = Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (p, m, args) -> {
            // Each call is logged as the method name, plus ":" and the first argument when that
            // argument is a String. Every call returns null, so only methods with void or object
            // results can be recorded.
            calls.add(m.getName() + (args != null && args[0] instanceof String ? ":" + args[0] : ""));
            return null;
        });
        return (T) view;
    }

    private static String text(MainActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** ID, login state, coins, VIP button and links; a permanent VIP code hides the button. */
    @Test
    public void mine() {
        newUser();
        PreferenceUUID.getInstence().setAgreePrivacy();
        // Built without an intent, unlike launch, and kept as a controller so the test can pause
        // and resume the activity later.
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity a = c.get();
        tap(a.findViewById(R.id.tv_tab_mine));
        // Waits for the new user's coin text and for a start-up launch, then clears launches so
        // each row tap below is matched with exactly one intent.
        waitFor(() -> text(a, R.id.tv_coins).equals("剩余金币:7") && shadowOf(a).peekNextStartedActivity() != null);
        settle();
        shadowOf(a).clearNextStartedActivities();
        assertEquals("ID:" + PreferenceUUID.getInstence().getUserId(), text(a, R.id.tv_id));
        assertEquals("点击账号登录", text(a, R.id.tv_username));
        assertEquals("立即开通", text(a, R.id.tv_open));
        // ids[k] must open to[k], so the two arrays are read in step.
        int[] ids = {R.id.ll_record, R.id.ll_problem, R.id.ll_feedback, R.id.ll_set, R.id.tv_open, R.id.tv_username};
        Class<?>[] to = {RecordActivity.class, HtmlActivity.class, FeedbackActivity.class, SettingActivity.class,
                PayInfoActivity.class, LoginActivity.class};
        for (int k = 0; k < ids.length; k++) {
            tap(a.findViewById(ids[k]));
            opens(nextStarted(a), to[k]);
        }
        PreferenceUUID.getInstence().putUserPhone("13800138000");
        PreferenceUUID.getInstence().loginIn();
        // The code is redeemed over the API directly, so the screen learns of it only when it
        // loads again.
        assertEquals(200, HttpAPI.getInstence().getServiceApi().getExchangevip("VIPLIFE2024C").blockingFirst().getCode());
        // Pausing and resuming triggers the reload that the next wait depends on.
        c.pause().resume();
        View open = a.findViewById(R.id.tv_open);
        waitFor(() -> open.getVisibility() == View.GONE);
        assertEquals("13800138000", text(a, R.id.tv_username));
        tap(a.findViewById(R.id.tv_username));
        // With a phone and the logged-in flag stored, the name shows the phone and tapping it
        // starts no login screen.
        assertNull(nextStarted(a));
    }

    /** An invalid code toasts the server's message; a valid one makes the user VIP and the Mine tab shows it at once. */
    @Test
    public void exchangeVip() {
        String token = newUser();
        PreferenceUUID.getInstence().setAgreePrivacy();
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        tap(a.findViewById(R.id.tv_tab_mine));
        waitFor(() -> text(a, R.id.tv_open).equals("立即开通"));
        // Index 1 of the FragmentManager's list is the live Mine fragment, so a presenter aimed at
        // it delivers its answers to the real view.
        MinePresenter p = new MinePresenter((MineFragment) a.getSupportFragmentManager().getFragments().get(1));
        p.getExchangevip("NOSUCHCODE");
        waitFor(() -> "兑换码无效".equals(lastToast()));
        assertFalse(server.isVip(token));
        p.getExchangevip("VIP30D2024B");
        waitFor(() -> text(a, R.id.tv_open).equals("立即续费"));
        // After this exchange the second text holds a date written as four, two and two digits.
        assertTrue(server.isVip(token) && text(a, R.id.tv_text2).matches("\\d{4}-\\d{2}-\\d{2}"));
    }
}
