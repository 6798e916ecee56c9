/*
 * Drives the app under Robolectric against a local server (AppHost, MiscRoutes) to check push
 * notifications from JPush and from the vendor agent's PushManager, the push switch, the polling
 * PushService, table syncing and usage logging. Every test starts from newProcess, which pins the
 * server's clock and resets the app's statics, then moves through the screens with home,
 * quotesHome and settings. Pushes are fed in through the two push interfaces. Assertions read what
 * the server recorded per path (waitFor), the notifications shown (notifications) and shared
 * preferences. The helpers until and waitFor advance AppHost in 100 ms steps up to 50 times, so
 * each awaited step gets about 5 s.
 */
package com.talrilia.spotdazong;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Instrumentation;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.SystemClock;
import android.service.notification.StatusBarNotification;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.huawei.android.pushagent.api.PushManager;
import com.talrilia.common.utils.CommonSharedPreferencesManager;
import com.talrilia.spotdazong.activity.basic.StockBaseInfoTableUtil;
import com.talrilia.spotdazong.activity.basic.Utility;
import com.talrilia.spotdazong.network.Network;
import com.talrilia.spotdazong.push.PushService;
import com.talrilia.spotdazong.pushHuaWei.NotificationUtil;
import com.talrilia.spotdazong.util.Util;
import com.talrilia.stubserver.MiscRoutes;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Push notifications, background sync and usage statistics. The push
 * vendors' services are their stand-ins in stubs/sdk: the test plays their side (a notification pushed through JPush,
 * the vendor agent's token and messages), with messages computed from the local server's data.
 */
@RunWith(RobolectricTestRunner.class)
public class PushJobsTest {

    /**
     * Set as the telephony device id in newProcess; the tests expect it back as deviceuid, uid and
     * deviceid in the server's records.
     */
    private static final String IMEI = "860000000000017";

    /** A new process: the statics the app keeps between its screens start as Android would leave them. */
    @Before
    public void newProcess() throws Exception {
        // the server's clock stands at noon yesterday: that day's pushes are all out whatever the hour here, also for
        // the app, which asks for pushes up to its own clock
        System.setProperty("stubserver.now", LocalDate.now().minusDays(1).format(DateTimeFormatter.BASIC_ISO_DATE) + "120000");
        // Records are cleared only after serving starts, so that waitFor in each test sees only
        // the requests of that test.
        AppHost.serve();
        MiscRoutes.clearRecorded();
        // With isInit false, the quotes home runs its first-creation work again in each test: it
        // syncs the tables and registers for push.
        StockRankingHomeActivity.isInit = false;
        StockRankingHomeActivity.instance = null;
        // The sets of shown news ids start empty, as a fresh process's would; the polling test
        // clears PushService's set again to play a later process.
        NotificationUtil.pushNewsIDS.clear();
        PushService.pushNewsIDS.clear();
        // The polling test takes a value above zero as proof that the service has polled.
        PushService.lockErrorRefreash = 0;
        NewsPushContentActivity.pushNewsID = null;
        Utility.tmid = null;
        Utility.isSendDeviced = true;
        Utility.isActive = false;
        Utility.screenHeight = 0;
        Util.isMainActive = false;
        Util.newsIds = null;
        // The default is a phone that JPush registers and that has no vendor agent; single tests
        // flip these before reaching the quotes home.
        JPushInterface.registers = true;
        PushManager.agentInstalled = false;
        // Gives the app a readable device id, so the uid it reports is the known IMEI.
        shadowOf((TelephonyManager) app().getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId(IMEI);
    }

    @After
    public void leaveNoEntryFlag() {
        // Drops the pinned clock, any intent parameters left by a push tap, and the push flags a
        // test changed, so nothing carries into the next test.
        System.clearProperty("stubserver.now");
        Util.setIntentParams(null);
        JPushInterface.registers = true;
        PushManager.agentInstalled = false;
    }

    // ---------------------------------------------------------------- jobs

    @Test
    public void jPushShowsItsPushesInTheAppsLayoutAndTheSwitchStopsAndResumesIt() throws Exception {
        MainActivity home = home();
        quotesHome(home);
        String id = JPushInterface.getRegistrationID(app());
        assertFalse(id.isEmpty());                                              // registered on the quotes home's creation
        // Builder 2 is the one the app registers with its own notification layout;
        // deliverNotification below uses that builder.
        assertEquals(R.layout.my_notification, JPushInterface.getPushNotificationBuilder(2).layoutId);

        // Returns the id of the notification shown, or -1 when push is stopped, as the later
        // assertion checks.
        int shown = JPushInterface.deliverNotification(app(), 2, "示例现货", "沪铜夜盘收涨");
        Notification n = notifications().get(shown);
        assertEquals(R.layout.my_notification, n.contentView.getLayoutId());
        // Inflating the RemoteViews into a real view lets the test read the texts the app put into
        // its layout.
        View views = n.contentView.apply(app(), new FrameLayout(app()));
        assertEquals("示例现货", text(views, R.id.notificationTitle));
        assertEquals("沪铜夜盘收涨", text(views, R.id.notificationText));

        AccountSetActivity set = settings(home);
        touch(set.findViewById(R.id.splitbutton));                              // 资讯推送 off
        // Turning the switch off also stores JPush's registration id as the device's push token.
        assertEquals(id, Utility.tmid);                                         // the registration id is the device's push token
        assertTrue(JPushInterface.isPushStopped(app()));
        assertEquals(-1, JPushInterface.deliverNotification(app(), 2, "示例现货", "不再显示"));
        touch(set.findViewById(R.id.splitbutton));                              // on again
        assertFalse(JPushInterface.isPushStopped(app()));
        assertTrue(JPushInterface.deliverNotification(app(), 2, "示例现货", "恢复显示") >= 0);
    }

    @Test
    public void theVendorsTokenRegistersAndItsNewsPushOpensTheArticle() throws Exception {
        // JPush gets no id here, so the vendor token is the one sent to the server in the
        // /track/aspot.php record.
        JPushInterface.registers = false;                                       // a phone JPush does not reach
        PushManager.agentInstalled = true;                                      // with the vendor's push agent
        quotesHome(home());
        String token = PushManager.token(app());
        Map<String, String> registered = waitFor("/track/aspot.php").get(0);
        assertEquals(token, registered.get("devicetoken"));
        assertEquals("enabled", registered.get("pushbadge"));
        assertEquals(IMEI, registered.get("deviceuid"));
        // The token is also kept in the "HWPushDemo" preferences under deviceToken.
        assertEquals(token, app().getSharedPreferences("HWPushDemo", Context.MODE_PRIVATE).getString("deviceToken", null));

        // The server's push JSON is fed to the app as it is; field() then reads the values the
        // notification must show.
        String push = AppHost.get("/track/hstock.php");                                 // the server's newest pushed article
        PushManager.deliver(app(), push);
        AppHost.run(300);
        // News pushes from the vendor agent are shown under id 110022; strategy pushes use 110023
        // (see aStrategyPushOpensTheWatchListThenTheInstrumentsChart).
        Notification n = notifications().get(110022);
        assertEquals(field(push, "alert"), n.tickerText.toString());
        View views = n.contentView.apply(app(), new FrameLayout(app()));
        assertEquals(field(push, "alert"), text(views, R.id.notificationText));
        // The notification shows only the part after the space, e.g. "2017-05-03 10:30" gives
        // "10:30".
        assertEquals(field(push, "time").split(" ")[1], text(views, R.id.notificationTime));

        Intent tap = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals("pushNews", tap.getStringExtra("intentType"));
        NewsPushContentActivity article = (NewsPushContentActivity) AppHost.start(tap);
        String body = AppHost.get("/news/getcont.php?id=" + field(push, "nid"));
        // (?s) lets . cross line breaks, so the title is found anywhere in the page; without a
        // title tag the whole body stays and the later comparison fails.
        String title = body.replaceAll("(?s).*<title>(.*?)</title>.*", "$1");
        until(() -> title.equals(text(article.getWindow().getDecorView(), R.id.contentTitle)));
        Map<String, String> arrived = waitFor("/mtrack/track").get(0);          // the push's arrival is counted
        // AT0003 is the action the app reports for an arriving push; the switch reports AT0001 and
        // AT0002.
        assertEquals("AT0003", arrived.get("action"));
    }

    @Test
    public void aPushedArticleShowsAgainWhenItsErrorViewIsTapped() throws Exception {
        String push = AppHost.get("/track/hstock.php");
        // The article is chosen by this static, not by the intent, which carries only intentType.
        NewsPushContentActivity.pushNewsID = field(push, "nid");
        NewsPushContentActivity article = (NewsPushContentActivity) AppHost.start(
                new Intent(app(), NewsPushContentActivity.class).putExtra("intentType", "pushNews"));
        String body = AppHost.get("/news/getcont.php?id=" + field(push, "nid"));
        String title = body.replaceAll("(?s).*<title>(.*?)</title>.*", "$1");
        until(() -> title.equals(text(article.getWindow().getDecorView(), R.id.contentTitle)));
        // Called directly, so the error view appears without making a request fail.
        article.showErrorHandler();                                             // as the data service does when a request fails
        AppHost.run(100);
        View retry = article.findViewById(R.id.errorLayout);
        assertEquals(View.VISIBLE, retry.getVisibility());
        retry.performClick();                                                   // 点击重试: the article comes again
        // The retry hides the error view only once the article has loaded again, so the wait
        // covers the reload.
        until(() -> retry.getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, article.findViewById(R.id.contentLayout).getVisibility());
        assertEquals(title, text(article.getWindow().getDecorView(), R.id.contentTitle));
    }

    @Test
    public void thePollingServiceNotifiesTheServersNewPush() throws Exception {
        home();
        // Created by hand and never bound; it starts polling from onCreate and shows a found push
        // under id 4321.
        PushService service = Robolectric.buildService(PushService.class).create().get(); // nothing in the app starts it: the host does
        String push = AppHost.get("/track/hstock.php");
        try {
            until(() -> notifications().containsKey(4321));
        } finally {
            // Stopped in finally, so a failed wait cannot leave the timer polling into later
            // tests.
            service.stopRefresh("");                                            // its timer would go on polling
        }
        Notification n = notifications().get(4321);
        assertEquals(field(push, "alert"), n.tickerText.toString());
        View views = n.contentView.apply(app(), new FrameLayout(app()));
        assertEquals(field(push, "alert"), text(views, R.update_id.tvProcess));
        // The service also stores the article's nid in the static that NewsPushContentActivity
        // opens.
        assertEquals(field(push, "nid"), NewsPushContentActivity.pushNewsID);
        Intent tap = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(NewsPushContentActivity.class.getName(), tap.getComponent().getClassName());
        assertEquals("pushNews", tap.getStringExtra("intentType"));
        assertEquals("AT0003", waitFor("/mtrack/track").get(0).get("action"));
    }

    @Test
    public void thePushSwitchSetsTheServersStateAndTheStoredFlag() throws Exception {
        MainActivity home = home();
        quotesHome(home);
        AccountSetActivity set = settings(home);
        View push = set.findViewById(R.id.splitbutton);

        touch(push);                                                            // off
        Map<String, String> off = waitFor("/track/aspot.php").get(0);
        // Turning push off tells the server "disabled" together with the JPush registration id and
        // clears the stored flag.
        assertEquals("disabled", off.get("pushbadge"));
        assertEquals(JPushInterface.getRegistrationID(app()), off.get("devicetoken"));
        assertFalse(pushFlag());
        Map<String, String> counted = waitFor("/mtrack/track").get(0);
        assertEquals("AT0002", counted.get("action"));
        // The usage record names the switch as its source; turning on reports AT0001.
        assertEquals("switch off", counted.get("source"));

        // Without clearing, waitFor would return the "off" records again instead of the "on" ones.
        MiscRoutes.clearRecorded();
        touch(push);                                                            // on
        assertEquals("enabled", waitFor("/track/aspot.php").get(0).get("pushbadge"));
        assertTrue(pushFlag());
        assertEquals("AT0001", waitFor("/mtrack/track").get(0).get("action"));
    }

    @Test
    public void theQuotesHomeLoadsTheServersTablesWhichTheSearchUses() throws Exception {
        MainActivity home = home();
        quotesHome(home);
        // Waits for a row that only the server's table has, so the bundled table alone cannot
        // satisfy it.
        until(() -> StockBaseInfoTableUtil.stockList.stream().anyMatch(row -> row.contains("\"沪铜连三\"")));
        String futures = app().getSharedPreferences("StockBaseInfo_STR", 0).getString("StockBaseInfo_STR", "");
        assertTrue(futures.contains("\"CUL3\""));                                // only the server's table lists it
        // The spot table is synced and stored under its own preferences name, next to the futures
        // table.
        assertTrue(app().getSharedPreferences("SPOTBaseInfo_STR", 0).getString("SPOTBaseInfo_STR", "").contains("\"NI\""));
        assertTrue(app().getSharedPreferences("StockBaseInfo_STR", 0).getLong("StockBaseInfo_TIMESTAMP", 0) > 1377840911000L);

        home.findViewById(R.id.zixuan_main_Linear).performClick();             // the watch list's search
        GridActivity grid = AppHost.until(GridActivity.class);
        grid.findViewById(R.id.no_add).performClick();
        LocalSearchActivity search = AppHost.until(LocalSearchActivity.class);
        ((TextView) search.findViewById(R.id.searchTextView)).setText("HTLS");
        AppHost.run(300);
        // The search for "HTLS" must match exactly one instrument, and it must be the one only the
        // server lists.
        assertEquals(1, search.getSearchList().size());
        assertTrue(search.getSearchList().get(0).toString(), search.getSearchList().get(0).toString().contains("CUL3"));
    }

    @Test
    public void usageRecordsReachTheServerUnderTheUserIdItGave() throws Exception {
        home();
        // The first run asks the server for a user key under the device's IMEI.
        Map<String, String> asked = waitFor("/userkey").get(0);
        assertEquals(IMEI, asked.get("uid"));
        // Asks the server for the key for the same uid and app, which must be the key the app then
        // reports under and stores.
        String key = AppHost.get("/userkey?mos=Android&uid=" + IMEI + "&app=" + asked.get("app"));
        Map<String, String> first = waitFor("/mobile/log.aspx").get(0);
        assertEquals(key, first.get("userkey"));
        assertEquals("1", first.get("switch"));
        // switch 1 reports coming to the foreground; enter 1 marks the first use, 0 a later one.
        assertEquals("1", first.get("enter"));                                   // first use
        assertEquals(IMEI, first.get("deviceid"));
        assertEquals(key, CommonSharedPreferencesManager.readPreferencesUserId(app()));
        // The first use also reports the push state, which starts as enabled.
        assertEquals(IMEI, waitFor("/track/gstock.php").get(0).get("deviceuid")); // the first use's push state
        assertEquals("enabled", MiscRoutes.recorded("/track/gstock.php").get(0).get("pushbadge"));
    }

    // ---------------------------------------------------------------- rules

    @Test
    public void aStrategyPushOpensTheWatchListThenTheInstrumentsChart() throws Exception {
        PushManager.agentInstalled = true;
        quotesHome(home());
        // A push with hid, name and code is a strategy push: its tap goes to the watch list, which
        // opens the chart of hid.
        PushManager.deliver(app(), "{\"aps\":{\"name\":\"沪铜\",\"code\":\"CU1705\",\"hid\":\"shfe3CU1705\","
                + "\"alert\":\"策略买入沪铜\",\"time\":\"2017-05-03 10:30\",\"mis\":\"91\"}}");
        AppHost.run(300);
        Notification n = notifications().get(110023);
        assertEquals("策略买入沪铜", n.tickerText.toString());
        Intent tap = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(GridActivity.class.getName(), tap.getComponent().getClassName());
        assertEquals("pushCLH", tap.getStringExtra("intentType"));
        AppHost.start(tap);
        StockRTImageActivity chart = AppHost.until(StockRTImageActivity.class);
        assertNotNull("the watch list goes on to the chart", chart);
        // The chart gets the push's hid as its inner code and the push's name as its title.
        assertEquals("shfe3CU1705", chart.getInnerCode());
        assertEquals("沪铜", chart.getStockName());
    }

    @Test
    public void aNewsPushShowsOnceAndNotAtAllWithThePushSwitchOff() throws Exception {
        PushManager.agentInstalled = true;
        MainActivity home = home();
        quotesHome(home);
        String push = AppHost.get("/track/hstock.php");
        PushManager.deliver(app(), push);
        AppHost.run(300);
        assertTrue(notifications().containsKey(110022));
        // Clearing the shade means a second notification from the repeat delivery would be seen.
        manager().cancelAll();
        PushManager.deliver(app(), push);                                       // the same article again
        AppHost.run(300);
        assertTrue(notifications().isEmpty());
        // The shown nid is persisted in "talrilia_newspush", which lets a later process skip it
        // too.
        assertEquals(field(push, "nid"), app().getSharedPreferences("talrilia_newspush", 0).getAll().values().iterator().next());

        touch(settings(home).findViewById(R.id.splitbutton));                   // 资讯推送 off
        waitFor("/track/aspot.php");
        // Clearing both the in-memory ids and the persisted ones leaves the switch as the only
        // thing that can suppress the third delivery.
        NotificationUtil.pushNewsIDS.clear();
        app().getSharedPreferences("talrilia_newspush", 0).edit().clear().commit();
        PushManager.deliver(app(), push);                                       // a push the device has not shown
        AppHost.run(300);
        assertTrue(notifications().isEmpty());
    }

    @Test
    public void theVendorsTokenIsNotSentWhenJPushHasAnId() throws Exception {
        PushManager.agentInstalled = true;                                      // JPush registers too
        quotesHome(home());
        // Gives any token request time to happen, so the empty record list means it was never
        // sent.
        AppHost.run(1000);
        assertEquals(PushManager.token(app()), Utility.tmid);                   // kept as the device's token,
        assertTrue(MiscRoutes.recorded("/track/aspot.php").isEmpty());          // but not sent
    }

    @Test
    public void withPushSwitchedOffTheVendorsTokenWaitsForTheSwitch() throws Exception {
        JPushInterface.registers = false;
        PushManager.agentInstalled = true;
        MainActivity home = home();
        // Turned off before any token exists, so the server gets "disabled" without a vendor
        // token.
        touch(settings(home).findViewById(R.id.splitbutton));                   // 资讯推送 off before any token
        assertEquals("disabled", waitFor("/track/aspot.php").get(0).get("pushbadge"));
        MiscRoutes.clearRecorded();
        quotesHome(home);
        AppHost.run(1000);
        assertEquals(PushManager.token(app()), Utility.tmid);
        // The token is kept as the device's token while push is off but is not reported.
        assertTrue(MiscRoutes.recorded("/track/aspot.php").isEmpty());

        touch(settings(home).findViewById(R.id.splitbutton));                   // on
        Map<String, String> on = waitFor("/track/aspot.php").get(0);
        assertEquals("enabled", on.get("pushbadge"));
        // Turning push on sends the vendor token that was held back, with "enabled".
        assertEquals(PushManager.token(app()), on.get("devicetoken"));
    }

    @Test
    public void theSwitchComesBackWithoutANetworkOrWhenTheServerFails() throws Exception {
        MainActivity home = home();
        quotesHome(home);
        AccountSetActivity set = settings(home);
        View push = set.findViewById(R.id.splitbutton);

        String server = Network.serverBase;
        // A request to this port is refused, so the switch's request fails.
        Network.serverBase = "http://127.0.0.1:1";                              // nothing listens there
        try {
            touch(push);
            assertFalse(pushFlag());
            // The flag first goes off, then the failure turns it and the switch's checked field
            // back on.
            until(() -> pushFlag());                                            // the failed request sets it back on
            assertTrue(ReflectionHelpers.<Boolean>getField(push, "checked"));
        } finally {
            Network.serverBase = server;
        }
        assertTrue(MiscRoutes.recorded("/track/aspot.php").isEmpty());

        // With no active network the switch does not change the flag and sends nothing.
        shadowOf((ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        touch(push);
        AppHost.run(500);
        assertTrue(pushFlag());                                                 // nothing changes offline
        assertTrue(ReflectionHelpers.<Boolean>getField(push, "checked"));
        assertTrue(MiscRoutes.recorded("/track/aspot.php").isEmpty());
    }

    @Test
    public void thePollingServiceDoesNotShowAnArticleAgainEvenInANewProcess() throws Exception {
        home();
        PushService service = Robolectric.buildService(PushService.class).create().get();
        try {
            until(() -> notifications().containsKey(4321));
            manager().cancelAll();
            // The service has to find the earlier article in what it stored, since its in-memory
            // ids are empty.
            PushService.pushNewsIDS.clear();                                    // a new process reads the shown ids back
            PushService.lockErrorRefreash = 0;                                  // 180 s later
            service.startPushService();
            // Waits for a poll that happens after the reset, so the empty shade below follows from
            // that poll.
            until(() -> PushService.lockErrorRefreash > 0);                     // it polled again
            AppHost.run(1000);
        } finally {
            service.stopRefresh("");
        }
        assertTrue(notifications().isEmpty());
    }

    @Test
    public void aTableNotNewerThanTheCachedCopyIsNotLoadedAgain() throws Exception {
        MainActivity home = home();
        quotesHome(home);
        until(() -> StockBaseInfoTableUtil.stockList.stream().anyMatch(row -> row.contains("\"沪铜连三\"")));
        long loaded = app().getSharedPreferences("StockBaseInfo_STR", 0).getLong("StockBaseInfo_TIMESTAMP", 0);
        // Writes the bundled seed table over the cached copy, so a reload from the server would be
        // visible.
        String seed = app().getResources().getStringArray(R.array.futurebaseinfotable)[0];
        app().getSharedPreferences("StockBaseInfo_STR", 0).edit().putString("StockBaseInfo_STR", seed).commit();

        // Returning from the background makes the app ask for the table again; the server answers
        // that it has not changed.
        toTheBackgroundAndBack(home);                                           // the server answers 304
        AppHost.run(2000);
        assertEquals(seed, app().getSharedPreferences("StockBaseInfo_STR", 0).getString("StockBaseInfo_STR", ""));
        assertEquals(loaded, app().getSharedPreferences("StockBaseInfo_STR", 0).getLong("StockBaseInfo_TIMESTAMP", 0));
        // The stock list comes from the cached seed, so the server-only row is gone and the stored
        // copy and its timestamp stay as they were.
        assertFalse(StockBaseInfoTableUtil.stockList.stream().anyMatch(row -> row.contains("\"沪铜连三\"")));
        assertTrue(StockBaseInfoTableUtil.stockList.stream().anyMatch(row -> row.contains("\"镍\""))); // spot kept too
    }

    @Test
    public void laterResumesAndPausesReportUnderTheStoredIdWithoutAskingAgain() throws Exception {
        MainActivity home = home();
        waitFor("/userkey");
        String key = waitFor("/mobile/log.aspx").get(0).get("userkey");
        AppHost.run(1000);
        MiscRoutes.clearRecorded();
        // The activity's Instrumentation drives its pause and resume callbacks the way the system
        // does.
        Instrumentation host = ReflectionHelpers.getField(home, "mInstrumentation");
        host.callActivityOnPause(home);
        Map<String, String> pause = waitFor("/mobile/log.aspx").get(0);
        // A pause is reported with switch 0 under the stored key.
        assertEquals("0", pause.get("switch"));
        assertEquals(key, pause.get("userkey"));
        MiscRoutes.clearRecorded();
        host.callActivityOnResume(home);
        Map<String, String> resume = waitFor("/mobile/log.aspx").get(0);
        assertEquals("1", resume.get("switch"));
        assertEquals("0", resume.get("enter"));                                 // not the first use
        assertEquals(key, resume.get("userkey"));
        // Later resumes reuse the stored user key and do not ask the server again.
        assertTrue(MiscRoutes.recorded("/userkey").isEmpty());
    }

    // ---------------------------------------------------------------- helpers

    private static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Starts the app from the launcher to the home screen (a first run passes the guide). */
    private static MainActivity home() throws Exception {
        // On a first run the launch ends on the guide screen, so until finds no home screen and
        // the app is launched again.
        AppHost.launch();
        MainActivity home = AppHost.until(MainActivity.class);
        if (home == null) {
            AppHost.launch();
            home = AppHost.until(MainActivity.class);
        }
        assertNotNull(home);
        return home;
    }

    /** The home screen's 即时行情 tile; its first creation syncs the tables and registers for push. */
    private static StockRankingHomeActivity quotesHome(MainActivity home) throws Exception {
        // The quotes home's first creation registers for push and starts the table sync; the 1500
        // ms wait lets that work run.
        home.findViewById(R.id.shishihangqing_Linear).performClick();
        StockRankingHomeActivity quotes = AppHost.until(StockRankingHomeActivity.class);
        assertNotNull(quotes);
        AppHost.run(1500);
        return quotes;
    }

    /** The home screen's 设置 tile. */
    private static AccountSetActivity settings(MainActivity home) throws Exception {
        home.findViewById(R.id.shezhi_main_Linear).performClick();
        // Returns null when the settings screen does not appear in time.
        return AppHost.until(AccountSetActivity.class);
    }

    /** A tap (down and up in place) on a view. */
    private static void touch(View view) {
        // Down at (5, 5) and up 50 ms later at the same point reach the view's own touch handling,
        // as a real tap does.
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 5, 5, 0));
    }

    /** The user goes to the launcher and comes back to the screen. */
    private static void toTheBackgroundAndBack(Activity screen) {
        // The app finds itself in the system's process list: marked as background during pause and
        // stop, then foreground before restart.
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo(app().getPackageName(), 0, null);
        process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_BACKGROUND;
        shadowOf((ActivityManager) app().getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(List.of(process));
        Instrumentation host = ReflectionHelpers.getField(screen, "mInstrumentation");
        host.callActivityOnPause(screen);
        host.callActivityOnStop(screen);
        // Set back to foreground before the restart callbacks, so the app sees it has come back.
        process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
        host.callActivityOnRestart(screen);
        host.callActivityOnStart(screen);
        host.callActivityOnResume(screen);
    }

    private static boolean pushFlag() {
        // The flag counts as on until something writes it, so a fresh install reads true.
        return app().getSharedPreferences("news_push", Context.MODE_PRIVATE).getBoolean("push_on", true);
    }

    private static NotificationManager manager() {
        return (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /** The notifications shown, by id. */
    private static Map<Integer, Notification> notifications() {
        // Keyed by notification id; a later notification with the same id replaces an earlier one
        // in the map.
        Map<Integer, Notification> shown = new HashMap<>();
        for (StatusBarNotification s : shadowOf(manager()).getActiveNotifications()) {
            shown.put(s.getId(), s.getNotification());
        }
        return shown;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** A string field of a push {"aps":{...}}. */
    private static String field(String push, String name) {
        // The greedy leading .* takes the last occurrence of the name; with no match replaceAll
        // returns the push unchanged. For {"aps":{"nid":"42"}} and "nid" it gives 42.
        return push.replaceAll(".*\"" + name + "\":\"([^\"]*)\".*", "$1");
    }

    /** What the server recorded for a path, once it has recorded something (5 s at most). */
    private static List<Map<String, String>> waitFor(String path) throws Exception {
        // Returns every record for the path; the tests read the first one, so earlier records must
        // be cleared when a later request matters.
        until(() -> !MiscRoutes.recorded(path).isEmpty());
        return MiscRoutes.recorded(path);
    }

    private static void until(BooleanSupplier done) throws Exception {
        // Up to 50 steps of 100 ms; the final assertion fails the test if the condition still does
        // not hold.
        for (int i = 0; i < 50 && !done.getAsBoolean(); i++) {
            AppHost.run(100);
        }
        assertTrue(done.getAsBoolean());
    }

}
