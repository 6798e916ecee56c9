package com.talrilia.spotdazong;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.talrilia.spotdazong.activity.basic.Utility;
import com.talrilia.spotdazong.apkdownload.ApkDownloadService;
import com.talrilia.spotdazong.network.Network;
import com.talrilia.spotdazong.service.basic.SystemBasicLocalDataService;
import com.talrilia.stubserver.StrategyRoutes;
import com.talrilia.stubserver.StubServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Assert;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's host here: the local server on a loopback port with the app's setting pointing at it, activities started
 * as Android would start them from the intents the app sends, and the main looper run.
 */
public class AppHost {
    /**
     * Zero means the server has not started yet. Once set, the port lasts for the rest of the JVM,
     * so every test class shares one server.
     */
    private static int port;

    /** Starts the local server once, points the app at it, and gives the device a Wi-Fi connection. */
    public static synchronized void serve() throws Exception {
        if (port == 0) {
            // Port 0 asks for any free port, and the port actually bound is the one kept.
            port = StubServer.start(0);
        }
        // This is set on every call, not only the first, so each test starts with the app pointing
        // at the local server.
        Network.serverBase = "http://127.0.0.1:" + port;
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        // The type name is set through the field so that getTypeName reports WIFI as well as
        // getType.
        ReflectionHelpers.setField(wifi, "mTypeName", "WIFI");
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(wifi);
    }

    /**
     * A first run against the local server: the launcher intent shows the guide, and the app started again from the
     * launcher opens the home screen.
     */
    public static MainActivity home() throws Exception {
        serve();
        launch();
        Assert.assertNotNull(until(NewbieGuideActivity.class));
        launch();
        MainActivity home = until(MainActivity.class);
        Assert.assertNotNull(home);
        return home;
    }

    /** The login state a new process starts with: no user, no login under way, the strategy club's billing unpaid. */
    public static void loggedOut() {
        Utility.userinfo = null;
        Utility.loginType = 0;
        Utility.isCLHloginBt = 0;
        LoginMobActivity.isLogining = false;
        StrategyRoutes.setPaymentAccepted(false);
    }

    /** Starts an activity from an intent, as the system does, to its resumed state. */
    public static Activity start(Intent intent) throws Exception {
        // The intent must name a component; an implicit intent throws NullPointerException here.
        Class<?> cls = Class.forName(intent.getComponent().getClassName());
        @SuppressWarnings({"unchecked", "rawtypes"})
        ActivityController<? extends Activity> controller = Robolectric.buildActivity((Class) cls, intent);
        // setup() takes the activity through create, start, postCreate and resume, and makes it
        // visible.
        return controller.setup().get();
    }

    /**
     * Starts the launcher activity; from then on binding the app's services hands over their own binders, as Android
     * does (Robolectric's default is null). Their onBind starts threads that need Splash's setup, so it comes after.
     */
    public static Activity launch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Activity splash = start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        for (Class<? extends Service> service : List.of(SystemBasicLocalDataService.class, ApkDownloadService.class)) {
            Intent intent = new Intent(app, service);
            // Each launch creates the services again and registers fresh binders for these exact
            // intents.
            shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent, intent.getComponent(),
                    Robolectric.setupService(service).onBind(intent));
        }
        return splash;
    }

    /** Runs the main looper for the given time, with real time passing for the app's threads. */
    public static void run(long millis) throws InterruptedException {
        // Wall-clock time is used, not the looper's clock, because the app's own threads only
        // progress as real time passes. Each turn advances the looper 50 ms and sleeps 50 ms, so
        // run(250) is about five turns.
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
        }
        // A last idle runs whatever was posted during the final sleep.
        ShadowLooper.idleMainLooper();
    }

    /** Starts the activity that the app asked the system to start last, or returns null. */
    public static Activity next() throws Exception {
        Intent intent = null;
        Intent started;
        // This drains every queued start. Intents without a component, such as a dial or a web
        // view, are dropped. Of the explicit ones only the last is started and the earlier ones
        // are discarded.
        while ((started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            if (started.getComponent() != null) {
                intent = started;
            }
        }
        return intent == null ? null : start(intent);
    }

    /** Runs the app until the condition holds (or 15 s have passed). */
    public static void waitFor(BooleanSupplier done) throws Exception {
        // Sixty turns of 250 ms give the 15 s limit. The condition is checked before each turn, so
        // a condition that already holds runs nothing. A timeout returns silently, so the caller
        // has to check the condition again.
        for (int i = 0; i < 60 && !done.getAsBoolean(); i++) {
            run(250);
        }
    }

    /** Runs the app until it asks the system to start a screen; returns that intent (null after 15 s). */
    public static Intent nextIntent() throws Exception {
        for (int i = 0; i < 60; i++) {
            run(250);
            // Only the oldest queued intent is returned and any others stay queued. Unlike next(),
            // this also returns an intent without a component.
            Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (started != null) {
                return started;
            }
        }
        return null;
    }

    /** Runs the app, starting what it asks to start, until an activity of the given class is up (or null in 15 s). */
    public static <T extends Activity> T until(Class<T> cls) throws Exception {
        for (int i = 0; i < 60; i++) {
            run(250);
            // Screens of other classes started along the way are left running. A null here only
            // means nothing was asked for during this turn.
            Activity next = next();
            if (cls.isInstance(next)) {
                return cls.cast(next);
            }
        }
        return null;
    }

    /** The local server's reply to a path, read as UTF-8 (to compare what the screens show with it). */
    public static String get(String pathAndQuery) throws Exception {
        try (InputStream in = new URL(Network.serverBase + pathAndQuery).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** Taps a view and starts the screen the app asked for. */
    public static Activity tap(Activity screen, int id) throws Exception {
        // An id missing from the screen makes findViewById return null, and this line throws.
        screen.findViewById(id).performClick();
        run(300);
        return next();
    }

    /** The JSON object inside a reply of the form callback({...}). */
    public static JSONObject wrapped(String body) throws Exception {
        // This takes the text between the first '(' and the last ')': "cb({\"a\":1})" gives
        // {"a":1}. A body without parentheses makes substring throw.
        return new JSONObject(body.substring(body.indexOf('(') + 1, body.lastIndexOf(')')));
    }

    /** One row of the server's quote list for a market path, in the given columns. */
    public static JSONArray quote(String market, String key, String columns) throws Exception {
        JSONObject o = wrapped(get("/" + market + "/quotelist?code=" + key + "&column=" + columns));
        // This is the first element of the first element of Data; an empty Data throws
        // JSONException.
        return o.getJSONArray("Data").getJSONArray(0).getJSONArray(0);
    }

    /** The first list view in a view tree. */
    public static ListView listIn(View v) {
        if (v instanceof ListView) {
            return (ListView) v;
        }
        // The search is depth-first in child order, and the loop condition also ends it at once
        // for a view that is not a group.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            ListView l = listIn(((ViewGroup) v).getChildAt(i));
            if (l != null) {
                return l;
            }
        }
        return null;
    }
}
