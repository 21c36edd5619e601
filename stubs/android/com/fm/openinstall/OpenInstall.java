// Stand-in for OpenInstall of the attribution SDK io.openinstall:openinstall (not served by Maven
// Central): only reportEffectPoint, which records the report in memory instead of sending it.
package com.fm.openinstall;

import java.util.ArrayList;
import java.util.List;

public class OpenInstall {
    private static final List<String> EVENTS = new ArrayList<>();

    /** A copy of what was reported, e.g. "effect:pay_success:2". */
    public static synchronized List<String> events() {
        return new ArrayList<>(EVENTS);
    }

    public static synchronized void reportEffectPoint(String pointId, long value) {
        EVENTS.add("effect:" + pointId + ":" + value);
    }
}
