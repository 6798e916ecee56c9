/*
 * Robolectric tests that drive the app the way a user would. Each test boots the app to its home
 * screen through home(), then reaches a screen by tapping views with AppHost.tap or by starting an
 * intent directly. It then checks titles, visibility and the WebView's last loaded URL, and calls
 * the WebView's client callbacks by hand. Two pieces of static state outlive a single screen: the
 * pick record Utility.yygMap and JYActivityWeb.param, and each test resets the one it depends on.
 * Started activities are read from the application's started-activity queue, which home() clears
 * first.
 */
package com.talrilia.spotdazong;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.view.View;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.talrilia.spotdazong.activity.basic.ActivityRequestContext;
import com.talrilia.spotdazong.activity.basic.SystemRequestCommand;
import com.talrilia.spotdazong.activity.basic.Utility;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Shake for an instrument, and the web screens: earnings ranking, live classroom, simulated account, more products
 * and other apps, mobile trading, the common web page. Under Robolectric a WebView loads nothing: a web screen works
 * when its WebView is handed the URL its code builds, and its page callbacks do their work when called as the page
 * would call them.
 */
@RunWith(RobolectricTestRunner.class)
public class WebJobsTest {

    // ---------------------------------------------------------------- shake for an instrument

    @Test
    public void aShakeAsksTheServerForAPickWhichIsRecordedAndItsChartOpens() throws Exception {
        // shakingScreen registers an accelerometer, boots the home screen and empties the pick
        // record before the screen is built, so the shakes below reach a listening screen.
        ActivityController<ShakingStockActivity> shaking = shakingScreen();
        shake();
        // The pick comes from a server round trip, so awaitStart keeps running the app for up to
        // 10 s instead of checking once.
        Intent chart = awaitStart();
        assertNotNull("a pick opens its chart", chart);
        // The chart intent carries the pick as a Serializable under "initRequest", the same key
        // BlogActivity is started with further down.
        ActivityRequestContext pick = (ActivityRequestContext) chart.getSerializableExtra("initRequest");
        // the pick is a row of the server's instruments (key,market,code,name,...), recorded under today's date
        assertTrue(instrumentRows().contains(pick.getInnerCode() + "," + pick.getStockCode() + "," + pick.getStockName()));
        // Exactly one entry exists because shakingScreen cleared the map before this shake.
        assertEquals(1, Utility.yygMap.size());
        // The entry is keyed by stock code and holds the day in BASIC_ISO_DATE form, yyyyMMdd
        // without separators.
        assertEquals(LocalDate.now().format(DateTimeFormatter.BASIC_ISO_DATE), Utility.yygMap.get(pick.getStockCode()));
        // The captured intent is opened directly to see what the chart screen makes of the pick.
        Activity screen = AppHost.start(chart);
        String name = pick.getStockName(); // the title cuts a name of a pick, which carries no mark, to 4 characters
        // A six-character name shows its first four characters; a name of four or fewer shows
        // whole.
        assertEquals(name.length() > 4 ? name.substring(0, 4) : name, text(screen, R.id.toptext));
        assertEquals(pick.getStockCode(), text(screen, R.id.topstocktext));
        shaking.pause();
    }

    @Test
    public void shakeRulesTheSixthPickADayTheEmptyAnswerAndNoNetwork() throws Exception {
        // The sensor is registered and the map cleared inside shakingScreen, so yesterday's
        // entries must be put in after it.
        ActivityController<ShakingStockActivity> shaking = shakingScreen();
        // five picks of yesterday do not count today
        String yesterday = LocalDate.now().minusDays(1).format(DateTimeFormatter.BASIC_ISO_DATE);
        for (String code : new String[] {"A", "B", "C", "D", "E"}) {
            Utility.yygMap.put(code, yesterday);
        }
        for (int i = 1; i <= 5; i++) {
            shake();
            assertNotNull("pick " + i + " opens its chart", awaitStart());
            // The size equals i, not 5 + i, so yesterday's entries are gone from the map by the
            // first pick of today.
            assertEquals(i, Utility.yygMap.size());
            shaking.pause().resume();   // back from the chart: the sensor listens again
        }
        // the sixth pick of the day is dropped and the limit dialog shows
        shake();
        // The wait is long enough that a late chart start would still be caught by the next check.
        AppHost.run(2000);
        // No started intent means no chart was asked for.
        assertNull(shadowOf(app()).getNextStartedActivity());
        assertEquals(app().getString(R.string.shakingstockInfo), dialogMessage());
        // The dropped pick is not recorded, so the count stays at the limit of five.
        assertEquals(5, Utility.yygMap.size());

        // an empty answer (the service's reply with no content) has its own message and re-arms the sensor
        Intent reply = new Intent(shaking.get().toString());
        // Only requestID is set and no content extra is added, which makes this the empty answer
        // for the shake command.
        reply.putExtra("requestID", R.string.COMMAND_LAYOUT_YYG);
        app().sendBroadcast(reply);
        AppHost.run(300);
        assertEquals(app().getString(R.string.shakingnullInfo), dialogMessage());
        // The listener is registered again after the empty answer, so a later shake is heard.
        assertTrue(shadowOf(sensors()).hasListener(shaking.get()));

        // without a network a shake only tells so and asks nothing
        shadowOf((android.net.ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(null);
        shake();
        AppHost.run(1000);
        assertEquals(app().getString(R.string.networkInfo), ShadowToast.getTextOfLatestToast());
        // The no-network path also leaves the sensor listening.
        assertTrue(shadowOf(sensors()).hasListener(shaking.get()));
        shaking.pause();
    }

    // ---------------------------------------------------------------- earnings ranking

    @Test
    public void earningsRankingOpensFromTheHomeTileAndTheMoreMenuAndShowsTheUrlItIsHanded() throws Exception {
        MainActivity home = home();
        // AppHost.tap clicks the view and returns the screen it opens.
        Activity ranking = AppHost.tap(home, R.id.shouyipaihangbang_Linear);
        assertTrue(ranking instanceof EarningsRankingWebActivity);
        assertEquals("收益排行榜", text(ranking, R.id.toptext));
        // the more menu of another screen: 更多 → 收益排行
        Activity classroom = AppHost.tap(home, R.id.zhiboketang_Linear);
        classroom.findViewById(R.id.btnmore).performClick();
        assertTrue(AppHost.tap(classroom, R.id.btnsy) instanceof EarningsRankingWebActivity);
        // no code names the page's address: the screen loads the url its opener hands over
        String url = "http://opener.example/ranking.aspx";
        // The address travels as the "url" extra and is loaded unchanged.
        Activity handed = AppHost.start(new Intent(app(), EarningsRankingWebActivity.class).putExtra("url", url));
        assertEquals(url, loaded(handed, R.id.webview));
    }

    // ---------------------------------------------------------------- live classroom

    @Test
    public void liveClassroomLoadsItsChatroomsAndItsBarFollowsThePage() throws Exception {
        Activity classroom = AppHost.tap(home(), R.id.zhiboketang_Linear);
        assertTrue(classroom instanceof ZBKTWebActivity);
        WebView web = (WebView) classroom.findViewById(R.id.webview);
        String home = "http://165.spotportal.example/spotapp/live/chatrooms.aspx";
        // The classroom loads its chatroom list at once, before any page callback.
        assertEquals(home, shadowOf(web).getLastLoadedUrl());
        // a board page shows back, posting and the forum list; a post page the review button; home hides back again
        shadowOf(web).getWebViewClient().onPageStarted(web, "http://165.spotportal.example/spotapp/live/board_3.aspx", null);
        assertTrue(shown(classroom, R.id.back) && shown(classroom, R.id.posting) && shown(classroom, R.id.forumnamelist));
        assertFalse(shown(classroom, R.id.review));
        shadowOf(web).getWebViewClient().onPageStarted(web, "http://165.spotportal.example/spotapp/live/post_9.aspx", null);
        assertTrue(shown(classroom, R.id.review));
        assertFalse(shown(classroom, R.id.posting) || shown(classroom, R.id.forumnamelist));
        // Going back to the first address hides back and review and keeps the title visible.
        shadowOf(web).getWebViewClient().onPageStarted(web, home, null);
        assertFalse(shown(classroom, R.id.back) || shown(classroom, R.id.review));
        assertTrue(shown(classroom, R.id.toptext));
    }

    @Test
    public void aPagesAlertConfirmAndPromptBecomeTheAppsDialogs() throws Exception {
        Activity classroom = AppHost.tap(home(), R.id.zhiboketang_Linear);
        WebView web = (WebView) classroom.findViewById(R.id.webview);
        WebChromeClient chrome = shadowOf(web).getWebChromeClient();
        // A one-element array lets the lambda record which result last reached the page's
        // receiver.
        JsResult[] answered = new JsResult[1];
        // The receiver is called when a result is confirmed or cancelled, so answered[0] shows
        // which dialog has answered the page.
        JsResult.ResultReceiver page = result -> answered[0] = result;

        JsResult alert = new JsResult(page);
        // Returning true means the client handles the alert itself, so the WebView shows no dialog
        // of its own.
        assertTrue(chrome.onJsAlert(web, "u", "已提交", alert));
        assertEquals("已提交", dialogMessage());
        // No button is clicked before this check, so the alert is confirmed as soon as its dialog
        // is shown.
        assertTrue(answered[0] == alert && alert.getResult());
        // the page's no-network alert becomes the app's network toast
        chrome.onJsAlert(web, "u", "当前没有可用网络，请检查网络设置", new JsResult(page));
        assertEquals(app().getString(R.string.networkInfo), ShadowToast.getTextOfLatestToast());

        JsResult confirm = new JsResult(page);
        chrome.onJsConfirm(web, "u", "确认退出？", confirm);
        assertEquals("确认退出？", dialogMessage());
        // Cancel sits on the neutral button, not the negative one.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        AppHost.run(100);
        assertTrue("取消 answers the page's confirm() with false", shadowOf(confirm).wasCancelled());

        JsPromptResult prompt = new JsPromptResult(page);
        chrome.onJsPrompt(web, "u", "昵称", "游客", prompt);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The dialog's custom view is an EditText prefilled with the prompt's default value.
        EditText input = (EditText) shadowOf(dialog).getView();
        assertEquals("游客", input.getText().toString());
        input.setText("老王");
        // The positive button confirms the prompt with whatever the field holds at that moment.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHost.run(100);
        assertTrue(answered[0] == prompt && prompt.getResult());
        assertEquals("老王", prompt.getStringResult());
    }

    // ---------------------------------------------------------------- simulated trading account

    @Test
    public void simulatedAccountLoadsTheAccountFormFromTheTileAndTheMoreMenu() throws Exception {
        MainActivity home = home();
        Activity account = AppHost.tap(home, R.id.monizhanghu_Linear);
        assertTrue(account instanceof TradeHomeActivity);
        assertEquals("模拟交易", text(account, R.id.toptext));
        // The account form's address is fixed, with type=2 in its query.
        assertEquals("http://trade.example/spotapp/CreateAccount.aspx?type=2", loaded(account, R.id.webview));
        account.findViewById(R.id.btnmore).performClick();
        // The more menu's btnmnjy entry opens the same account screen again.
        assertTrue(AppHost.tap(account, R.id.btnmnjy) instanceof TradeHomeActivity);
    }

    @Test
    public void aWebScreensLinksLoadInPlaceButThePortalHomeOpensTheBrowser() throws Exception {
        Activity account = AppHost.tap(home(), R.id.monizhanghu_Linear);
        WebView web = (WebView) account.findViewById(R.id.webview);
        String next = "http://trade.example/spotapp/CreateAccount.aspx?type=2&step=2";
        // Returning true means the client takes the link itself; a link of the same site is loaded
        // into this WebView, so the last loaded URL moves to it.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, next));
        assertEquals(next, shadowOf(web).getLastLoadedUrl());
        // The portal home address is handed to an ACTION_VIEW intent instead of being loaded.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://165.finance-portal.example/"));
        Intent browser = shadowOf(app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("http://165.finance-portal.example/", browser.getDataString());
        // The WebView stays on the page it was showing.
        assertEquals(next, shadowOf(web).getLastLoadedUrl());
    }

    // ---------------------------------------------------------------- more products and other apps

    @Test
    public void otherAppsFromSettingsLoadsTheAppListWhoseDownloadLinksGoToTheBrowser() throws Exception {
        Activity settings = AppHost.tap(home(), R.id.shezhi_main_Linear);
        // Other apps is reached from the settings screen's otherApp view.
        Activity apps = AppHost.tap(settings, R.id.otherApp);
        assertTrue(apps instanceof OtherAppDownActivity);
        assertEquals("更多推荐", text(apps, R.id.toptext));
        // night=0 is sent in the list's address.
        assertEquals("http://test.m.portal.example/3g/hxapks.php?appname=TalriliaNewsHD&night=0", loaded(apps, R.id.webview));
        WebView web = (WebView) apps.findViewById(R.id.webview);
        String apk = "http://test.m.portal.example/3g/apks/report.apk?start=com.talrilia.report";
        // This .apk link names a start package that is not installed, so it goes to the browser;
        // the next test covers the installed case and a link with no start.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, apk));
        Intent browser = shadowOf(app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals(apk, browser.getDataString());

        // 更多产品 (no view in the tree opens it; started as its own intent): the products page in the app's font
        Activity products = AppHost.start(new Intent(app(), MoreTalriliaProductsWebActivity.class));
        assertEquals("更多产品", text(products, R.id.toptext));
        // day is 1 only when DAYNIGHT_MODE is 1, any other mode gives 0; size comes from
        // Util.getWebFontStr.
        assertEquals("http://products.example/ui/h5/download.html?day=" + (Utility.DAYNIGHT_MODE == 1 ? 1 : 0)
                + "&size=" + com.talrilia.spotdazong.util.Util.getWebFontStr() + "&client=android", loaded(products, R.id.webview));
    }

    @Test
    public void anAppLinkStartsTheInstalledAppAndOtherLinksLoadInThePage() throws Exception {
        Activity apps = AppHost.tap(AppHost.tap(home(), R.id.shezhi_main_Linear), R.id.otherApp);
        WebView web = (WebView) apps.findViewById(R.id.webview);
        PackageInfo installed = new PackageInfo();
        installed.packageName = "com.talrilia.weibo";
        // Registering the package with the shadow package manager makes it look installed, so the
        // link below starts it.
        shadowOf(app().getPackageManager()).installPackage(installed);
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web,
                "http://test.m.portal.example/3g/apks/weibo.apk?start=com.talrilia.weibo"));
        Intent started = shadowOf(app()).getNextStartedActivity();
        // The component is the start package plus the class "<package>.TalriliaActivity".
        assertEquals("com.talrilia.weibo/com.talrilia.weibo.TalriliaActivity", started.getComponent().flattenToString());
        // an .apk link without an app to start does nothing; a page link loads in place
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://test.m.portal.example/3g/a.apk"));
        // An .apk link with no start parameter is consumed, yet nothing is started.
        assertNull(shadowOf(app()).getNextStartedActivity());
        String page = "http://test.m.portal.example/3g/hxapks.php?appname=TalriliaNewsHD&page=2";
        // The return value is not checked here; only the load in place is.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, page);
        assertEquals(page, shadowOf(web).getLastLoadedUrl());
    }

    // ---------------------------------------------------------------- mobile trading

    @Test
    public void mobileTradingKeepsTheLastQueryHidesTheMenuOnBusinessDelegateAndNaviOpensTheQuotes() throws Exception {
        // JYActivityWeb.param is static and survives between openings, so it is reset to make the
        // first opening load the bare login address.
        JYActivityWeb.param = null;   // a fresh start of the app
        MainActivity home = home();
        Activity trading = AppHost.tap(home, R.id.shoujijiaoyi_Linear);
        assertTrue(trading instanceof JYActivityWeb);
        WebView web = (WebView) trading.findViewById(R.id.webview);
        assertEquals("https://spot.example/spotapp/Login.aspx", shadowOf(web).getLastLoadedUrl());
        // the page logs in and goes on to the business delegate page: loaded in place, and there the menu hides
        String delegate = "https://spot.example/spotapp/BusinessDelegate.aspx?broker=12&sid=ab3";
        // After login the delegate link is taken by the client and loaded in place.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, delegate));
        assertEquals(delegate, shadowOf(web).getLastLoadedUrl());
        // The menu is hidden only once the page finishes loading with the delegate address.
        shadowOf(web).getWebViewClient().onPageFinished(web, delegate);
        assertFalse(shown(trading, R.id.menul));
        // a Navi.aspx link opens the quotes home instead of loading
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://spot.example/spotapp/Navi.aspx"));
        assertEquals(delegate, shadowOf(web).getLastLoadedUrl());
        assertEquals(StockRankingHomeActivity.class.getName(),
                shadowOf(app()).getNextStartedActivity().getComponent().getClassName());
        // the next time the login page keeps the last query string, and its menu shows
        Activity again = AppHost.tap(home, R.id.shoujijiaoyi_Linear);
        WebView web2 = (WebView) again.findViewById(R.id.webview);
        // The delegate's query "broker=12&sid=ab3" is put after Login.aspx, so
        // ...BusinessDelegate.aspx?q becomes Login.aspx?q.
        assertEquals("https://spot.example/spotapp/Login.aspx?broker=12&sid=ab3", shadowOf(web2).getLastLoadedUrl());
        // The menu shows when the finished page is the login page rather than the delegate page.
        shadowOf(web2).getWebViewClient().onPageFinished(web2, shadowOf(web2).getLastLoadedUrl());
        assertTrue(shown(again, R.id.menul));
    }

    // ---------------------------------------------------------------- common web page, WebActivity

    @Test
    public void theLoginScreensLinksOpenTheCommonWebPageWithTheirTitleAndAddress() throws Exception {
        // The login screen is reached from settings through loginTv.
        Activity login = AppHost.tap(AppHost.tap(home(), R.id.shezhi_main_Linear), R.id.loginTv);
        assertTrue(login instanceof LoginMobActivity);
        Activity page = AppHost.tap(login, R.id.forPasswd);
        assertTrue(page instanceof CommonWebviewActivity);
        assertEquals("找回密码", text(page, R.id.toptext));
        // The common page uses the webview2 id, not webview as the other web screens do.
        assertEquals("http://reg.spotclient.example/regwap2012/getpasswordforclient.aspx", loaded(page, R.id.webview2));
        // The sinalogo link opens the same common screen with its own address.
        assertEquals("http://weibo.com/u/1000000001", loaded(AppHost.tap(login, R.id.sinalogo), R.id.webview2));
    }

    @Test
    public void theBoardsRealNameButtonOpensWebActivity() throws Exception {
        // home() is called only so the app is served and launched; its screen is not used.
        home();
        // as a chart's share → 和讯 opens the board
        ActivityRequestContext board = SystemRequestCommand.getBlogRequestContext(R.string.COMMAND_BLOG,
                "AU1706", "shfe2AU1706", "沪金", "");
        Bundle extras = new Bundle();
        extras.putSerializable("initRequest", board);
        BlogActivity blog = (BlogActivity) AppHost.start(new Intent(app(), BlogActivity.class).putExtras(extras));
        // pubFail is called directly with the code the board page answers for a user without
        // real-name verification.
        blog.pubFail(6);   // the board page's answer to a post by a user without real-name verification
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("实名认证", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHost.run(100);
        // the board hands over no address (none is named anywhere in the code), so the page stays empty
        Activity web = AppHost.next();
        assertTrue(web instanceof WebActivity);
        // A null last URL means the WebView was never asked to load anything.
        assertNull(shadowOf((WebView) web.findViewById(R.id.webview2)).getLastLoadedUrl());
    }

    // ---------------------------------------------------------------- helpers

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    private static SensorManager sensors() {
        return (SensorManager) app().getSystemService(Context.SENSOR_SERVICE);
    }

    /** The app started to its home screen (the first run passes the guide). */
    private static MainActivity home() throws Exception {
        // The server is started before the launch so the app's first requests are answered.
        AppHost.serve();
        AppHost.launch();
        MainActivity home = AppHost.until(MainActivity.class);
        // If the first launch never reaches MainActivity, for example because the guide is shown
        // on the first run, one more launch is tried; a second null is returned as it is.
        if (home == null) {
            AppHost.launch();
            home = AppHost.until(MainActivity.class);
        }
        // The queue is emptied so each test's getNextStartedActivity sees only what that test
        // triggers.
        AppHost.run(500);
        shadowOf(app()).clearNextStartedActivities();
        return home;
    }

    /**
     * The shake screen on a phone with an accelerometer, after the home screen has bound the app's service. Nothing in
     * the tree opens it (GridEventImpl.onClickGrid case 6 has no grid), so it is started by its own intent.
     */
    private static ActivityController<ShakingStockActivity> shakingScreen() throws Exception {
        // The accelerometer is registered before the screen is built, and shake() later looks up
        // this same default sensor.
        shadowOf(sensors()).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        home();
        Utility.yygMap.clear();   // a fresh install has no picks
        ActivityController<ShakingStockActivity> shaking = Robolectric.buildActivity(ShakingStockActivity.class,
                new Intent(app(), ShakingStockActivity.class)).setup();
        AppHost.run(300);
        return shaking;
    }

    /** A shake: the phone still, then swung right, left and right, 150 ms apart. */
    private static void shake() throws Exception {
        // Along x the readings go 0, 20, -20, 20, so after the first the swings are 20, 40 and 40;
        // y and z stay at zero.
        for (float x : new float[] {0, 20, -20, 20}) {
            // The event goes to every registered listener, so a screen that has stopped listening
            // receives nothing.
            shadowOf(sensors()).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                    .setSensor(sensors().getDefaultSensor(Sensor.TYPE_ACCELEROMETER))
                    .setValues(new float[] {x, 0, 0}).build());
            // Each reading is 150 ms of app time after the last, so one shake takes about 600 ms.
            AppHost.run(150);
        }
    }

    /** Runs the app until it asks to start an activity (or 10 s). */
    private static Intent awaitStart() throws Exception {
        // 40 rounds of 250 ms give the 10 s limit; null means nothing was started within it.
        for (int i = 0; i < 40; i++) {
            AppHost.run(250);
            Intent started = shadowOf(app()).getNextStartedActivity();
            if (started != null) {
                return started;
            }
        }
        return null;
    }

    /** "key,code,name" of each instrument in the local server's data (stubs/server/data/instruments.csv). */
    private static java.util.List<String> instrumentRows() throws Exception {
        java.util.List<String> rows = new java.util.ArrayList<>();
        // The path is relative to the working directory the tests run in.
        for (String line : Files.readAllLines(Paths.get("stubs/server/data/instruments.csv"))) {
            String[] f = line.split(",");
            // Lines starting with # and lines with three or fewer fields are skipped, so every row
            // kept has fields 0 to 3.
            if (!line.startsWith("#") && f.length > 3) {
                rows.add(f[0] + "," + f[2] + "," + f[3]);
            }
        }
        return rows;
    }

    private static String dialogMessage() {
        // Reads the most recently shown dialog, so if no new dialog appeared the check still sees
        // an earlier one.
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static boolean shown(Activity screen, int id) {
        // Only VISIBLE counts, so both INVISIBLE and GONE give false.
        return screen.findViewById(id).getVisibility() == View.VISIBLE;
    }

    private static String loaded(Activity screen, int webViewId) {
        // Null means this WebView was never asked to load a URL.
        return shadowOf((WebView) screen.findViewById(webViewId)).getLastLoadedUrl();
    }
}
