/*
 * Checks MainActivity's start-up against the test server: the consent dialog, the tabs, device
 * registration, re-creation, the remote guide, the update dialog and the HTML page. Most tests
 * launch from the manifest's launcher intent, tap confirm on the consent dialog through
 * startConfirmed, then waitFor an asynchronous result such as a stored token, a started activity
 * or a toast. consents lists every PrivacyPolicyDialog shown in the test, including dismissed
 * ones, so its indices follow launch order. storedIdAndTokenAreKept drives MainPresenter directly
 * with a proxy view that records in calls the name of each method called on it.
 */
package com.mellerex.oldphotos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.mellerex.corecommon.preference.PreferenceUUID;
import com.mellerex.corecommon.utils.StringUtils;
import com.mellerex.oldphotos.dialog.PrivacyPolicyDialog;
import com.mellerex.oldphotos.http.HttpAPI;
import com.mellerex.oldphotos.mvp.contract.MainContract;
import com.mellerex.oldphotos.mvp.presenter.MainPresenter;
import com.mellerex.oldphotos.mvp.ui.activity.GuideActivity;
import com.mellerex.oldphotos.mvp.ui.activity.HtmlActivity;
import com.mellerex.oldphotos.mvp.ui.activity.MainActivity;
import com.mellerex.oldphotos.mvp.ui.fragment.HomeFragment;
import com.mellerex.oldphotos.mvp.ui.fragment.MineFragment;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

public class StartUpTest extends AppTestBase {
    /**
     * Names of the view methods the presenter called, in call order; a field so the proxy's
     * handler lambda can add to it.
     */
    private final List<String> calls = new ArrayList<>();
    private MainContract.IMainView view;

    /** The launcher asks for consent (links, refuse, remembered confirm), then shows Home and Mine. */
    @Test
    public void launcherAsksConsentThenShowsTabs() {
        MainActivity first = launch(MainActivity.class, launcher());
        Dialog consent = consents().get(0);
        assertTrue(consent.isShowing());
        TextView text = consent.findViewById(R.id.tv_content);
        // Only the first two clickable spans are used, and the test expects them in the order
        // privacy, then user.
        ClickableSpan[] links = ((Spanned) text.getText()).getSpans(0, text.length(), ClickableSpan.class);
        String[] pages = {"privacy", "user"};
        for (int i = 0; i < 2; i++) {
            links[i].onClick(text);
            // The link click starts HtmlActivity from the dialog's host activity, so the started
            // intent is read from first.
            Intent page = nextStarted(first);
            assertEquals(HtmlActivity.class.getName(), page.getComponent().getClassName());
            assertEquals("http://photos.example/api/agreement/" + pages[i], page.getStringExtra("htmlUrl"));
        }
        // Refusing finishes the activity; the dismissed dialog stays in consents, so index 1 below
        // belongs to the second launch.
        tap(consent.findViewById(R.id.tv_cancel));
        assertTrue(first.isFinishing());

        // The second launch shows a new consent dialog, and confirming it hides that dialog and
        // keeps the activity running.
        MainActivity second = startConfirmed();
        assertFalse(consents().get(1).isShowing() || second.isFinishing());
        MainActivity main = launch(MainActivity.class, launcher());
        // The third launch adds no consent dialog, so the count stays at 2 and the confirm from
        // the second launch is remembered.
        assertEquals(2, consents().size());
        ViewPager pager = main.findViewById(R.id.vp_main);
        // The fragment manager is expected to hold Home at index 0 and Mine at index 1, matching
        // the pager pages 0 and 1.
        assertTrue(main.getSupportFragmentManager().getFragments().get(0) instanceof HomeFragment);
        assertTrue(main.getSupportFragmentManager().getFragments().get(1) instanceof MineFragment);
        assertEquals(0, pager.getCurrentItem());
        tap(main.findViewById(R.id.tv_tab_mine));
        assertEquals(1, pager.getCurrentItem());
        assertTrue(main.findViewById(R.id.tv_tab_mine).isSelected());
    }

    /** After consent the IP look-up and registration store a user id and a token the server knows. */
    @Test
    public void startRegistersDevice() {
        // Cleared so the waitFor below only passes once a fresh IP look-up has set it; the server
        // answers that look-up with the caller's address, which is loopback here.
        HttpAPI.ip = "";
        startConfirmed();
        PreferenceUUID prefs = PreferenceUUID.getInstence();
        waitFor(() -> !StringUtils.isEmpty(prefs.getToken()) && "127.0.0.1".equals(HttpAPI.ip));
        assertEquals("127.0.0.1", server.registeredIp);
        // coins returns -1 for a token the server never issued, so any value of 0 or more shows
        // the stored token is known to it.
        assertTrue(server.coins(prefs.getToken()) >= 0);
        assertFalse(StringUtils.isEmpty(prefs.getUserId()));
    }

    /** Rule: re-creating MainActivity on the Mine tab neither crashes nor registers or opens the guide again. */
    @Test
    public void recreationDoesNotStartUpAgain() {
        // Built through a controller instead of launch so that recreate can be called on it later.
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class, launcher()).setup();
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm));
        // Waits for both the stored token and a started activity before the first start-up is
        // taken as finished.
        waitFor(() -> !StringUtils.isEmpty(PreferenceUUID.getInstence().getToken())
                && shadowOf(c.get()).peekNextStartedActivity() != null);
        // Drops the activity started during the first start-up, so the assertNull below only sees
        // what re-creation starts.
        nextStarted(c.get());
        tap(c.get().findViewById(R.id.tv_tab_mine));
        // Cleared so that a second registration after recreate would set it again and fail the
        // assertNull below.
        server.registeredIp = null;
        c.recreate();
        settle();
        assertNull(nextStarted(c.get()));
        assertNull(server.registeredIp);
        assertEquals(1, ((ViewPager) c.get().findViewById(R.id.vp_main)).getCurrentItem());
        c.get().updateAndroidInfo(null); // a registration answer reaching the restored Mine tab: no crash
    }

    /** Rule: MainPresenter keeps a stored user id and token over the ones registration returns. */
    @Test
    public void storedIdAndTokenAreKept() {
        PreferenceUUID.getInstence().putUserId("42");
        PreferenceUUID.getInstence().putToken("stored");
        // A dynamic proxy stands in for the view: every call, whatever its method, adds the method
        // name to calls and returns null.
        view = (MainContract.IMainView) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{MainContract.IMainView.class}, (p, m, a) -> {
                    calls.add(m.getName());
                    return null;
                });
        // An empty ip string is passed; the test only looks at what registration leaves in
        // PreferenceUUID.
        new MainPresenter(view).androidInfo("");
        // Waits for the presenter's success callback, after which the stored values are compared
        // with the ones set above.
        waitFor(() -> calls.contains("updateAndroidInfo"));
        assertEquals("42", PreferenceUUID.getInstence().getUserId());
        assertEquals("stored", PreferenceUUID.getInstence().getToken());
    }

    /** Rule: a registration request that fails (a stored token no HTTP header can carry) reaches updateAndroidInfoError. */
    @Test
    public void failedRegistrationIsReported() {
        // Non-ASCII characters cannot be sent in an HTTP header, so the registration request
        // carrying this token fails before any answer arrives.
        PreferenceUUID.getInstence().putToken("令牌");
        startConfirmed();
        waitFor(() -> "设备注册失败，请检查网络".equals(lastToast()));
    }

    /** Jobs 3 and 22: remote config is_guide 1 starts GuideActivity, which shows its page. */
    @Test
    public void configOpensGuide() {
        MainActivity main = startConfirmed();
        // Any started activity ends the wait; the next lines then require it to be GuideActivity.
        waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent started = nextStarted(main);
        assertEquals(GuideActivity.class.getName(), started.getComponent().getClassName());
        GuideActivity guide = launch(GuideActivity.class, started);
        // The guide's page is expected to be the first child of the content view and a TextView.
        TextView page = (TextView) ((ViewGroup) guide.findViewById(android.R.id.content)).getChildAt(0);
        assertTrue(page.isShown() && page.getText().toString().startsWith("老照片修复"));
    }

    /** The server's version 4 (app is 3) shows the update dialog titled with the new version. */
    @Test
    public void newerVersionIsShown() {
        startConfirmed();
        // The version check answers asynchronously, so the test waits until an AlertDialog has
        // been shown at all.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("发现新版本 V1.0.2", shadowOf(dialog).getTitle().toString());
    }

    /** HtmlActivity loads exactly the URL of its htmlUrl extra. */
    @Test
    public void htmlPageLoadsItsUrl() {
        String url = "http://photos.example/api/index/vest";
        HtmlActivity html = launch(HtmlActivity.class, intent(HtmlActivity.class).putExtra("htmlUrl", url));
        // Robolectric's WebView shadow records the last URL passed to loadUrl, so this compares
        // the loaded URL with the extra as given.
        assertEquals(url, shadowOf((WebView) html.findViewById(R.id.webview)).getLastLoadedUrl());
    }

    /**
     * Resolves the launch intent from the package manager and fails at once if the manifest's
     * launcher is no longer MainActivity.
     */
    private static Intent launcher() {
        Context app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /**
     * Robolectric's list of every dialog shown in the current test, in show order and including
     * dismissed ones, filtered to the consent dialog.
     */
    private static List<Dialog> consents() {
        return ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof PrivacyPolicyDialog)
                .collect(Collectors.toList());
    }

    /**
     * Taps confirm on the most recently shown dialog, which must be the consent dialog that this
     * launch showed.
     */
    private static MainActivity startConfirmed() {
        MainActivity main = launch(MainActivity.class, launcher());
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm));
        return main;
    }
}
