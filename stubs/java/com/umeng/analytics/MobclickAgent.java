/*
 * Stand-in for Umeng's com.umeng.analytics.MobclickAgent (the served analytics 8.0.0 with
 * common 2.0.0 does not load under Robolectric: its classes fail the JVM's bytecode verifier).
 * It keeps every event it is told, in order, in the list EVENTS, each as one line: the event id,
 * then the attributes sorted by key in braces if any, then the value if any, e.g.
 * "Locate {city=北京, type=tip}" or "Filter {from=好工作} 3". Nothing is sent anywhere.
 */
package com.umeng.analytics;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class MobclickAgent {
    public static final List<String> EVENTS = Collections.synchronizedList(new ArrayList<String>());

    public static void onEvent(Context context, String eventId) {
        EVENTS.add(eventId);
    }

    public static void onEvent(Context context, String eventId, Map<String, String> map) {
        EVENTS.add(line(eventId, map));
    }

    public static void onEventValue(Context context, String eventId, Map<String, String> map, int value) {
        EVENTS.add(line(eventId, map) + " " + value);
    }

    private static String line(String eventId, Map<String, String> map) {
        return eventId + (map == null ? "" : " " + new TreeMap<String, String>(map));
    }
}
