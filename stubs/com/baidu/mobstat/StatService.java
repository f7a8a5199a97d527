/*
 * Stand-in for Baidu's app statistics SDK (not served by any registry reachable here): the events
 * the app counts go nowhere.
 */
package com.baidu.mobstat;

import android.content.Context;

import java.util.Map;

public class StatService {
    public static void onEvent(Context context, String eventId, String label, int count, Map<String, String> attributes) {
    }
}
