/*
 * Stand-in for the Umeng analytics SDK's MobclickAgent (the served jar, com.umeng.umsdk:analytics 8.0.0, fails to
 * load under Robolectric: its common SDK is missing or fails bytecode verification). It keeps the calls the app
 * makes — page resumes and pauses and named events — in memory instead of sending them anywhere.
 */
package com.umeng.analytics;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class MobclickAgent {
    /** Every call received, in order: "resume:<class>", "pause:<class>" or "event:<id>". */
    public static final List<String> calls = new ArrayList<String>();

    public static synchronized void onResume(Context context) {
        calls.add("resume:" + context.getClass().getSimpleName());
    }

    public static synchronized void onPause(Context context) {
        calls.add("pause:" + context.getClass().getSimpleName());
    }

    public static synchronized void onEvent(Context context, String eventId) {
        calls.add("event:" + eventId);
    }
}
