/*
 * Serves as the Robolectric base for the app tests, running each with native graphics and a fixed
 * 360x640 dp xhdpi screen. A static initializer starts the API server once per JVM and publishes
 * its baseUrl through the HttpAPI.SERVER_SETTING system property before any test body runs.
 * Network answers arrive on background threads and reach the UI only when the main looper is
 * idled, so the helpers drive the looper by hand while waiting, settling and tapping.
 */
package com.mellerex.oldphotos;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;

import com.mellerex.corecommon.preference.PreferenceUUID;
import com.mellerex.corecommon.utils.MyClickUtils;
import com.mellerex.oldphotos.http.HttpAPI;
import com.mellerex.oldphotos.model.entity.InfoEntity;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import apistub.ApiServer;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/** Starts the stand-in API server once, points the app at it, and gives the tests a few helpers. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public abstract class AppTestBase {
    protected static ApiServer server;

    static {
        try {
            server = ApiServer.start(0);
        } catch (Exception e) {
            // A server that cannot start fails class initialisation, so every test errors out
            // instead of running with no server.
            throw new IllegalStateException(e);
        }
        System.setProperty(HttpAPI.SERVER_SETTING, server.baseUrl());
    }

    /** Each test is a new process: no tap has been accepted yet. */
    @Before
    public void resetClickGate() throws Exception {
        // lastClickTime is a static field of MyClickUtils, set here with a null receiver, and
        // would otherwise carry one test's last tap into the next within the same JVM.
        Field last = MyClickUtils.class.getDeclaredField("lastClickTime");
        last.setAccessible(true);
        last.setLong(null, 0);
    }

    /** A fresh device user of the stand-in server, stored as the app stores it; returns its token. */
    protected static String newUser() {
        // Calls the registration endpoint directly with empty arguments and blocks for the answer,
        // then stores the user id and token through the same PreferenceUUID setters the app reads.
        InfoEntity info = HttpAPI.getInstence().getServiceApi().androidInfo("", "", "", "", "", "", "",
                "", "", "", "", "", "").blockingFirst().getData();
        PreferenceUUID.getInstence().putUserId(info.getUser_id());
        PreferenceUUID.getInstence().putToken(info.getToken());
        return info.getToken();
    }

    /** Runs the main looper until done holds (HTTP answers arrive from background threads). */
    protected static void waitFor(BooleanSupplier done) {
        // Polls against a 15-second wall-clock limit, idling the looper and sleeping 10 ms between
        // checks so background threads can progress. A final idle delivers anything posted after
        // the last check, and the assert fails the test on timeout.
        long deadline = System.currentTimeMillis() + 15_000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("timed out waiting", done.getAsBoolean());
    }

    /** Lets in-flight requests finish without a condition to wait for. */
    protected static void settle() {
        // Runs 50 rounds of idle plus a 10 ms sleep, about half a second of wall time, for checks
        // that something did not happen.
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            sleep(10);
        }
    }

    private static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            // Restores the interrupt flag instead of dropping it.
            Thread.currentThread().interrupt();
        }
    }

    /** A user's tap: past the double-tap gate, then the click. */
    protected static void tap(View view) {
        // One second of looper time also moves the clock past the 500 ms double-tap window, so the
        // click is not refused. The assert fails when the view has no click listener.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(view.performClick());
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static String lastToast() {
        return ShadowToast.getTextOfLatestToast();
    }

    protected static Intent nextStarted(Activity activity) {
        // Pops the next started intent, so successive calls return successive launches and then
        // null.
        return shadowOf(activity).getNextStartedActivity();
    }

    protected static <T extends Activity> T launch(Class<T> type, Intent intent) {
        // setup() drives create, start, post-create, resume and visible, so the activity returned
        // is in the foreground.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    protected static Intent intent(Class<?> type) {
        return new Intent(RuntimeEnvironment.getApplication(), type);
    }

    protected static File screenshot(Activity activity, String name) throws Exception {
        View decor = activity.getWindow().getDecorView();
        // Draws the laid-out decor view into a bitmap of its own size, which has real pixels under
        // native graphics mode, and saves it as a PNG under target/screenshots in the working
        // directory.
        Bitmap shot = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(shot));
        File out = new File(System.getProperty("user.dir"), "target/screenshots/" + name + ".png");
        out.getParentFile().mkdirs();
        try (FileOutputStream stream = new FileOutputStream(out)) {
            assertTrue(shot.compress(Bitmap.CompressFormat.PNG, 100, stream));
        }
        return out;
    }
}
