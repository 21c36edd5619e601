package com.mellerex.oldphotos;

import static org.junit.Assert.assertNotNull;

import com.mellerex.oldphotos.mvp.ui.activity.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Starts the app: the launcher against the stand-in server, leaving target/screenshots/start.png. */
public class StartApp extends AppTestBase {
    @Test
    public void start() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        assertNotNull(screenshot(activity, "start"));
    }
}
