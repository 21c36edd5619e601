/*
 * Exercises the feedback, settings and about screens through their views by id and checks the
 * toasts, the activities they start and the feedback the test server recorded. Both feedback tests
 * go through send, which opens a fresh FeedbackActivity, types the suggestion and email and taps
 * submit without waiting, so each caller then waits, settles or reads the toast itself. Server
 * records are matched against the user id PreferenceUUID holds after newUser.
 */
package com.mellerex.oldphotos;

import static com.mellerex.oldphotos.HomeTest.opens;
import static org.junit.Assert.*;

import android.app.Activity;
import android.widget.TextView;

import com.mellerex.corecommon.preference.PreferenceUUID;
import com.mellerex.oldphotos.mvp.ui.activity.AboutUsActivity;
import com.mellerex.oldphotos.mvp.ui.activity.FeedbackActivity;
import com.mellerex.oldphotos.mvp.ui.activity.HtmlActivity;
import com.mellerex.oldphotos.mvp.ui.activity.LoginActivity;
import com.mellerex.oldphotos.mvp.ui.activity.SettingActivity;

import java.util.Map;

import org.junit.Test;

public class SettingsTest extends AppTestBase {
    /**
     * Fifteen characters long, so TEXT.substring(0, 14) in feedbackRules is exactly one short of
     * the length the toast asks for.
     */
    private static final String TEXT = "修复后的照片颜色偏暗希望改进。";
    private static final String MAIL = "user@mail.example.com";

    /**
     * Each call launches its own page, so feedbackRules can check the two rejected pages
     * separately with isFinishing.
     */
    private static FeedbackActivity send(String text, String email) {
        FeedbackActivity a = launch(FeedbackActivity.class, intent(FeedbackActivity.class));
        ((TextView) a.findViewById(R.id.et_suggest)).setText(text);
        ((TextView) a.findViewById(R.id.et_email)).setText(email);
        tap(a.findViewById(R.id.tv_submit));
        return a;
    }

    /** 15 characters and a valid email reach the server; "反馈成功" and the page closes. */
    @Test
    public void feedback() {
        newUser();
        FeedbackActivity a = send(TEXT, MAIL);
        // The toast and the server record are read only once the page is finishing, which the test
        // takes as the sign that the submission has come back.
        waitFor(a::isFinishing);
        assertEquals("反馈成功", lastToast());
        // Map.of equality means the recorded entry must have exactly these three keys and values,
        // while contains lets the list hold other entries too.
        assertTrue(server.feedbacks().contains(Map.of("user_id", PreferenceUUID.getInstence().getUserId(),
                "con", TEXT, "email", MAIL)));
    }

    /** Feedback rules: 14 characters or a bad email toast and send nothing. */
    @Test
    public void feedbackRules() {
        newUser();
        Activity a = send(TEXT.substring(0, 14), MAIL);
        assertEquals("请填写15个字以上的问题描述", lastToast());
        Activity b = send(TEXT, "user@mail");
        assertEquals("请填写正确的联系方式", lastToast());
        // Lets pending work run, so a request sent despite an error toast would reach the server
        // before the checks below.
        settle();
        assertFalse(a.isFinishing() || b.isFinishing());
        String id = PreferenceUUID.getInstence().getUserId();
        assertTrue(server.feedbacks().stream().noneMatch(f -> id.equals(f.get("user_id"))));
    }

    /** About opens AboutUsActivity, cancellation toasts, exit logs out to LoginActivity and closes. */
    @Test
    public void settings() {
        // Logging in first gives the exit tap a login to clear, which the assertFalse after exit
        // then checks.
        PreferenceUUID.getInstence().loginIn();
        SettingActivity a = launch(SettingActivity.class, intent(SettingActivity.class));
        tap(a.findViewById(R.id.tv_about));
        opens(nextStarted(a), AboutUsActivity.class);
        tap(a.findViewById(R.id.tv_cancellation));
        assertEquals("账号已注销", lastToast());
        tap(a.findViewById(R.id.tv_exit));
        assertFalse(PreferenceUUID.getInstence().isUserLogin());
        opens(nextStarted(a), LoginActivity.class);
        assertTrue(a.isFinishing());
    }

    /** The version shows, the tenth tap toasts the channel, the two links open their pages. */
    @Test
    public void about() {
        AboutUsActivity a = launch(AboutUsActivity.class, intent(AboutUsActivity.class));
        TextView v = a.findViewById(R.id.tv_version);
        assertEquals("V1.0.1", v.getText().toString());
        // k runs from 1 to 9, so nine taps happen here and the single tap below is the tenth.
        for (int k = 1; k < 10; k++) {
            tap(v);
        }
        assertNull(lastToast());
        tap(v);
        assertEquals("chan_id:1,channel:official", lastToast());
        tap(a.findViewById(R.id.tv_privacy));
        // Only the path ending is checked, so any host in the URL passes.
        assertTrue(opens(nextStarted(a), HtmlActivity.class).getStringExtra("htmlUrl").endsWith("/api/agreement/privacy"));
        tap(a.findViewById(R.id.tv_user));
        assertTrue(opens(nextStarted(a), HtmlActivity.class).getStringExtra("htmlUrl").endsWith("/api/agreement/user"));
    }
}
