/*
 * Starts whatever activity the manifest names as launcher, through Robolectric's full setup, and
 * checks that a screenshot of it could be taken. The class is read from the package manager's
 * launch intent, so the test follows the manifest instead of naming an activity.
 */
package com.mellerex.oldphotos;

import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Starts the app: the manifest's launcher activity against the stand-in server, leaving target/screenshots/start.png. */
public class StartApp extends AppTestBase {
    @Test
    public void start() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity activity = Robolectric.buildActivity(Class.forName(launcher.getComponent().getClassName())
                .asSubclass(Activity.class), launcher).setup().get();
        // Lets pending work run before the screenshot is taken.
        settle();
        assertNotNull(screenshot(activity, "start"));
    }
}
