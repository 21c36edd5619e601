// Stand-in for MobclickAgent of the analytics SDK com.umeng.umsdk:common (not served by Maven
// Central): only the calls the app makes; it records them in memory instead of sending them.
package com.umeng.analytics;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class MobclickAgent {
    private static final List<String> EVENTS = new ArrayList<>();

    private static synchronized void record(String event) {
        EVENTS.add(event);
    }

    /** A copy of what was recorded, e.g. "pageStart:设置", "resume:SettingActivity", "event:pay_btn_click". */
    public static synchronized List<String> events() {
        return new ArrayList<>(EVENTS);
    }

    public static void onPageStart(String page) {
        record("pageStart:" + page);
    }

    public static void onPageEnd(String page) {
        record("pageEnd:" + page);
    }

    public static void onResume(Context context) {
        record("resume:" + context.getClass().getSimpleName());
    }

    public static void onPause(Context context) {
        record("pause:" + context.getClass().getSimpleName());
    }

    public static void onEvent(Context context, String eventId) {
        record("event:" + eventId);
    }
}
